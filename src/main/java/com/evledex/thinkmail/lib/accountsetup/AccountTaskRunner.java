/*
 * Starts account-setup work on new background threads: each call creates a task thread and returns
 * at once, and the task reports to the given AccountTaskCallback from that thread. getInstance
 * returns one shared runner and ignores its context.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;

/**
 * 邮箱账号相关任务执行，证书获取（CertificateFetchTask），配置校验（CheckServerTask），配置创建（SetupAccountTask）<br>
 * 
 */
public class AccountTaskRunner
{
	private static final AccountTaskRunner instance = new AccountTaskRunner();
	
	private AccountTaskRunner()
	{
	}
	
	public final static AccountTaskRunner getInstance(Context context)
	{
		return instance;
	}
	
	public void setupAccount(Context context, Account account, AccountTaskCallback callback)
	{
		new SetupAccountTask(this, context, account, callback).start();
	}
	
	public void checkServer(Account account, AccountTaskCallback callback)
	{
		new CheckServerTask(this, account, callback).start();
	}
	
	public void fetchCertificates(Context context, Account account, AccountTaskCallback callback)
	{
		new CertificateFetchTask(this, context, account, callback).start();
	}
}
