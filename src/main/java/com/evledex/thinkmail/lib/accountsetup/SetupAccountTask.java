/*
 * Background thread that verifies the outgoing server by opening and closing a transport, then
 * completes and saves the account and refreshes the app configuration. Errors map to the same
 * ResultCodes as in CheckServerTask and go to onSetupComplete on this thread.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.mail.ClientCertificateException;
import com.evledex.thinkmail.lib.mail.MessagingException;
import com.evledex.thinkmail.lib.mail.Transport;
import com.evledex.thinkmail.lib.mail.ssl.CertificateStore;

class SetupAccountTask extends Thread
{
	final AccountTaskRunner owner;
	
	private final Context context;
	
	private final AccountTaskCallback callback;
	
	private final Account account;
	
	SetupAccountTask(AccountTaskRunner owner, Context context, Account account, AccountTaskCallback callback)
	{
		this.owner = owner;
		this.context = context;
		this.account = account;
		this.callback = callback;
	}

	public void run()
	{
        ResultCode errCode = ResultCode.RESULTCODE_SUCCESS;
        Exception exception = null;
        
		try
		{
			if (context != null && account != null && callback != null)
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	            Transport transport = Transport.getTransport(account);
	            // Closing first starts from a closed transport; the open is the actual check, and
	            // a failure there skips the save below.
	            transport.close();
	            transport.open();
	            transport.close();
	            // These steps run only after a successful open: the description is set to the
	            // email address, the display count to 30, the account is saved and AppConfig is
	            // refreshed.
	            account.setDescription(account.getEmail());	
				account.setDisplayCount(30);
				account.save(AccountRepository.getInstance(context));
				AppConfig.refresh(context);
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
    		callback.onSetupComplete(errCode, account, exception);
	}
}
