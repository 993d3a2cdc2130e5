/*
 * Toggle for the Sina Weibo binding button, driven by the sinaWeibo value in the given
 * SharedPreferences.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.evledex.subscribe.utils.ShareUtils;

class SinaBindClickListener implements View.OnClickListener {
	final SharedPreferences preferences;
	final BindSinaPreference preference;

	SinaBindClickListener(BindSinaPreference preference,
			SharedPreferences preferences) {
		this.preference = preference;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View view) {
		Button btn = (Button) view;
		int newValue = preferences.getInt("sinaWeibo", 0);
		Context context = this.preference.getContext();
		Log.i("PreferenceDIY", "newValue = " + newValue);

		// A value of 0, also the default when unset, starts authorization that reports through the
		// preference's handler; any other value calls showUnbindDialog with the button and
		// preferences.
		if (newValue == 0) {
			ShareUtils.authorizeSina(context, null, this.preference.handler,
					"contentshare");
		} else {
			this.preference.showUnbindDialog(context, btn, preferences);
		}
	}
}
