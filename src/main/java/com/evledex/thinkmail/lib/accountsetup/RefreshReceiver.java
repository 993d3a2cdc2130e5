/*
 * BroadcastReceiver that forwards every received intent to its AccountStateListener's refresh(),
 * ignoring the intent's content.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver
{
	final AccountStateListener owner;

	RefreshReceiver(AccountStateListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		owner.refresh();
	}
}
