/*
 * A preference row drawn with a logout button layout and titled with the stored account's user
 * name. Each bind finds the button and attaches a LogoutClickListener. showLogoutDialog asks for
 * confirmation, with cancel and confirm handlers that both receive this preference.
 */
package cn.evledex.subscribe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;

public class LogoutPreference extends Preference {

	private Button logoutButton;
	private SharedPreferences.Editor prefsEditor;

	public LogoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.logout_button);
		// The account is read once, when the preference is built, so a later account change does
		// not update the title.
		setTitle(new AccountDao(getContext()).getAccount().userName + "@139.com");
		Log.i("PreferenceDIY", "PreferenceDIY");
	}

	final void showLogoutDialog(Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setTitle("确认退出")
				.setMessage("确认要退出云邮局吗?")
				.setNegativeButton(R.string.label_btn_cancel,
						new LogoutCancelListener(this))
				.setPositiveButton("确认", new LogoutConfirmListener(this));
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	@Override
	protected void onBindView(View view) {
		logoutButton = (Button) view.findViewById(R.id.bn_logout);
		// A fresh editor is taken on every bind, replacing the earlier one.
		prefsEditor = getSharedPreferences().edit();
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		super.onBindView(view);
	}

}
