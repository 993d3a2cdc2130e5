/*
 * Runnable that reads the stored account and, if one exists, sends a contacts query whose result
 * ContactSyncCallback saves locally. OperationAfterLoginService.startContactSync runs it on a new
 * thread, so the request executes away from the thread that started the service.
 */
package cn.evledex.subscribe.service;

import android.content.Context;

import cn.evledex.framework.contacts.ContactsQueryRequest;
import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.network.task.RequestExecutor;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;

/**
 * 异步联系人同步工具
 * 
 */
class ContactSyncTask implements Runnable {

	final Context context;
	final OperationAfterLoginService owner;

	ContactSyncTask(OperationAfterLoginService owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {

		AccountDao dao = new AccountDao(context);
		NamedEntity account = dao.getAccount();

		// Without a stored account nothing is requested and no local data changes.
		if (account != null) {
			// 获取账号资料
			final String sid = account.title;
			final String session = account.description;

			// 更新本地联系人
			final String baseUrl = "https://card.mail.10086.cn";
			UploadCallback callback = new ContactSyncCallback(this);
			ContactsQueryRequest request = new ContactsQueryRequest(context, baseUrl, sid, session,
					callback);

			RequestExecutor executor = new RequestExecutor(request);
			executor.execute();
		}
	}
}
