package cn.evledex.subscribe.view;

import android.os.Handler;
import android.os.Message;

import cn.evledex.subscribe.R;

/**
 * Message 1 (authorization done) stores the Sina Weibo binding as set and switches the button
 * and summary to the bound texts.
 */
class BindSinaHandler extends Handler {
	final BindSinaPreference preference;

	BindSinaHandler(BindSinaPreference preference) {
		this.preference = preference;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			preference.getSharedPreferences().edit().putInt("sinaWeibo", 1).commit();
			if (preference.bindButton != null) {
				preference.bindButton.setText(R.string.btn_unbindsina);
			}
			preference.setSummary(R.string.preference_unbindsina_summary);
		}
		super.handleMessage(msg);
	}
}
