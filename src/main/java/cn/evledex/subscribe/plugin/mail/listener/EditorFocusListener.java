/*
 * Focus handler for the edit fields of the two compose screens. For a field tagged "Recipients",
 * it shows the layout's image only while that layout's editor is focused. When such a field loses
 * focus, typed text becomes an address bubble through layout.addItem; if the address is invalid,
 * the field is recorded in the shared lastFocusedEditor and an error is shown. When any field
 * gains focus while an invalid field is pending, focus is sent back to that field and the new
 * field is locked. The empty-text path here and EditorTextWatcher unlock all fields again.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;

public class EditorFocusListener implements OnFocusChangeListener {
	public ComposeRelativeLayout layout;
	public Context context;
	/**
	 * Static, so every instance shares it; it holds the field whose invalid address must be
	 * corrected before focus may stay elsewhere.
	 */
	public static EditText lastFocusedEditor = null;

	public EditorFocusListener(ComposeRelativeLayout layout, Context context) {
		this.layout = layout;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The tag is cast to String, so a non-String tag throws here; a null tag falls to the else
		// branch.
		if ("Recipients".equalsIgnoreCase((String) v
				.getTag())) {
			// The text is read from layout.editText rather than from v.
			String recipient = layout.editText.getText().toString().trim();
			
			// 根据编辑框是否有焦点显示或隐藏图片
			if (layout.getImg() != null) {
				if (layout.editText.isFocused()) {
					layout.getImg().setVisibility(View.VISIBLE);
				} else {
					layout.getImg().setVisibility(View.GONE);
				}
			}
			if (hasFocus) {
				// 如果之前为焦点为设置的edittext需要重新获取焦点
				if (lastFocusedEditor != null
						&& (EditText) v != lastFocusedEditor) {
					// Focus returns to the field with the invalid address, and v is made
					// unfocusable in touch mode, so a tap cannot take focus again until the fields
					// are reset.
					lastFocusedEditor.requestFocus();
					lastFocusedEditor = null;
					((EditText) v).clearFocus();
					((EditText) v).setFocusableInTouchMode(false);
				}
			} else {
				// 当编辑框有内容是，才有必要将其转换为地址条目
				if (recipient == null || "".equals(recipient)) {
					
					// With no text, the cc and bcc rows may collapse; this uses the context stored
					// in MailEditorSetup, not this listener's own.
					MailEditorSetup.showCcBccIfEmpty();
					
					// 当前焦点消失的时候，设置所有的edittext为能够获取焦点状态
					if(context instanceof TKComposeActivity){
						((TKComposeActivity) context).toEditor.setFocusableInTouchMode(true);
						((TKComposeActivity) context).ccEditor
								.setFocusableInTouchMode(true);
						((TKComposeActivity) context).bccEditor
								.setFocusableInTouchMode(true);
						((TKComposeActivity) context).subjectEdit
								.setFocusableInTouchMode(true);
						((TKComposeActivity) context).bodyEdit
								.setFocusableInTouchMode(true);
					}else if(context instanceof ComposeActivity){
						((ComposeActivity) context).toEditor.setFocusableInTouchMode(true);
						((ComposeActivity) context).ccEditor
								.setFocusableInTouchMode(true);
						((ComposeActivity) context).bccEditor
								.setFocusableInTouchMode(true);
						((ComposeActivity) context).subjectEdit
								.setFocusableInTouchMode(true);
						((ComposeActivity) context).contentEdit
								.setFocusableInTouchMode(true);
					}
				} else {
					if ("Recipients"
							.equalsIgnoreCase((String) v.getTag())
							&& !AddressParser.isValidAddress(recipient.trim())) {

						((EditText) v).setSelectAllOnFocus(false);
						// Remembering v makes the next focus gain on another field bounce back
						// here.
						lastFocusedEditor = (EditText) v;
						AddressParser.showFormatError(context);
					} else {
						MailAddressEntry entry = new MailAddressEntry();
						int index = recipient.indexOf("<");
						if (index != -1) {
							String nick = AddressParser.getNickName(recipient);
							entry.name = nick;
							entry.address = recipient;
						} else {
							index = recipient.indexOf("@");
							if (index != -1) {
								String name = recipient.substring(0, index)
										.trim();
								entry.name = name;
								entry.address = name + "<" + recipient + ">";
							} else {
								entry.name = recipient;
								entry.address = recipient;
							}

						}
						// A valid address clears any pending bounce-back.
						if (lastFocusedEditor != null) {
							lastFocusedEditor = null;
						}
						layout.editText.setText("");

						layout.addItem(entry, false);
					}
				}
			}
		} else {
			if (hasFocus) {
				if (lastFocusedEditor != null
						&& (EditText) v != lastFocusedEditor) {
					lastFocusedEditor.requestFocus();
					lastFocusedEditor = null;
					((EditText) v).clearFocus();
					((EditText) v).setFocusableInTouchMode(false);
				}
			}
		}
	}
}
