/*
 * Background thread that tests the account's incoming server settings through its remote store and
 * maps the outcome to a ResultCode for onCheckComplete, which is called on this thread.
 */
package com.evledex.thinkmail.lib.accountsetup;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.ClientCertificateException;
import com.evledex.thinkmail.lib.mail.MessagingException;
import com.evledex.thinkmail.lib.mail.ssl.CertificateStore;

class CheckServerTask extends Thread
{
	final AccountTaskRunner owner;
	
	private final AccountTaskCallback callback;
	
	private final Account account;
	
	CheckServerTask(AccountTaskRunner owner, Account account, AccountTaskCallback callback)
	{
		this.owner = owner;
		this.account = account;
		this.callback = callback;
	}

	public void run()
	{
        ResultCode errCode = ResultCode.RESULTCODE_SUCCESS;
        Exception exception = null;
        
		try
		{
			if (account != null && callback != null)
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				account.getRemoteStore().checkSettings();
			}
			else
			{
				errCode = ResultCode.RESULTCODE_EMTPY;
			}
		}
		catch (MessagingException e)
		{
			errCode = ResultCode.RESULTCODE_FAIL;
			exception = e;
		}
		catch (ClientCertificateException e)
		{
			// A client-certificate error becomes RESULTCODE_GETCERT only when CertificateStore
			// holds a last chain, which CertificateFetchTask can then save; otherwise it becomes
			// RESULTCODE_FAIL.
			if (CertificateStore.getLastCertificateChain() != null)
				errCode = ResultCode.RESULTCODE_GETCERT;
			else
				errCode = ResultCode.RESULTCODE_FAIL;
			exception = e;
		}
		catch (Exception e)
		{
			errCode = ResultCode.RESULTCODE_EXCEPTION;
			exception = e;
		}
        
        if (callback != null)
    		callback.onCheckComplete(errCode, account, exception);
	}
}
