/*
 * Background thread that, when an account is stored, puts a fresh SubscribeDbAdapter on the
 * receiver's dataManager field, replacing any earlier one. It then calls the receiver's
 * deleteObserver if the database reports no sync flag. Without an account it does nothing.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.NamedEntity;

class RefreshRssThread extends Thread {
	final TimerRefreshRSSRecevier receiver;
	public Context context;

	public RefreshRssThread(TimerRefreshRSSRecevier receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		AccountDao accdao = new AccountDao(context);
		NamedEntity nameEntity = accdao.getAccount();

		if (nameEntity != null) {

			receiver.dataManager = new SubscribeDbAdapter(context);
			if (receiver.dataManager.hasSyncFlag() == false)
				receiver.deleteObserver();

		}
	}

}
