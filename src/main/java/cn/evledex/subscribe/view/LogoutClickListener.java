/*
 * View click handler that asks its LogoutPreference to show the logout dialog, passing the
 * preference's own context.
 */
package cn.evledex.subscribe.view;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

	final LogoutPreference preference;
	
	LogoutClickListener(LogoutPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		this.preference.showLogoutDialog(this.preference.getContext());
	}
}
