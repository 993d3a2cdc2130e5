/*
 * Confirm action for unbinding Sina Weibo: clears the stored token, resets the sinaWeibo value,
 * and restores the button label and summary.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.ShareUtils;

class SinaLogoutClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final SharedPreferences preferences;
	final Button button;
	final BindSinaPreference preference;

	SinaLogoutClickListener(BindSinaPreference preference, Context context,
			SharedPreferences preferences, Button button) {
		this.preference = preference;
		this.context = context;
		this.preferences = preferences;
		this.button = button;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.i("logout_time", "begin");
		ShareUtils.clearSinaToken(this.context, this.preferences);

		// Only writes into the preference's editor; nothing here commits it, so the stored value
		// changes once that editor is committed.
		this.preference.editor.putInt("sinaWeibo", 0);
		// Label and summary go back to the unbound wording.
		this.button.setText(R.string.user_header_bind_sina_button);
		this.preference.setSummary(R.string.bind_sina_status_disabled);
		Log.i("logout_time", "end");
	}
}
