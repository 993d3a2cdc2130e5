/*
 * Builds two-button message dialogs from one layout with a fixed title string. The confirm button
 * runs the caller's listener and the cancel button only dismisses. createMessageDialog takes
 * resource ids and shows the dialog before returning it; createStringDialog takes plain strings
 * and returns the dialog without showing it.
 */
package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evledex.subscribe.R;

public class DialogHelper {

	/**
	 * 创建普通对话框
	 */
	public static Dialog createMessageDialog(Context context,
			int messageResid, String message, int confirmButtonResid,
			int cancelButtonResid, View.OnClickListener oclListener) {
		// Both factories use the app's Dialog style and the same message layout.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_message_view, null);
		dialog.setContentView(view);

		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		// A message resource id of 0 selects the plain message string; any non-zero id is used and
		// the string is ignored.
		if (messageResid == 0) {
			content.setText(message);
		} else {
			content.setText(messageResid);
		}

		Button buttonConfirm = (Button) view
				.findViewById(R.id.dialog_confirm_btn);
		Button buttonCancel = (Button) view
				.findViewById(R.id.dialog_cancel_btn);

		buttonConfirm.setText(confirmButtonResid);
		buttonCancel.setText(cancelButtonResid);

		// The caller's listener is set as is, so pressing confirm does not dismiss the dialog
		// unless that listener does.
		buttonConfirm.setOnClickListener(oclListener);
		buttonCancel.setOnClickListener(new DismissDialogClickListener(dialog));

		// The dialog is already showing when returned; taps outside it cancel it.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	public static Dialog createStringDialog(Context context,
			String message, String confirmButtonResid,
			String cancelButtonResid, View.OnClickListener oclListener) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_message_view, null);
		dialog.setContentView(view);

		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(message);

		Button buttonConfirm = (Button) view
				.findViewById(R.id.dialog_confirm_btn);
		Button buttonCancel = (Button) view
				.findViewById(R.id.dialog_cancel_btn);

		// These setText calls take the button labels as strings, unlike the resource ids in
		// createMessageDialog.
		buttonConfirm.setText(confirmButtonResid);
		buttonCancel.setText(cancelButtonResid);

		buttonConfirm.setOnClickListener(oclListener);
		buttonCancel.setOnClickListener(new DismissDialogClickListenerSecond(
				dialog));

		// No show call here; the caller shows the returned dialog.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

}
