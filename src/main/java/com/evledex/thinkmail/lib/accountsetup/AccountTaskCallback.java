package com.evledex.thinkmail.lib.accountsetup;

import com.evledex.thinkmail.lib.Account;

/**
 * 邮箱账号相关异步任务监听器。onCertificateFetched，onCheckComplete，onSetupComplete<br>
 * 
 */
public class AccountTaskCallback 
{
	/**
	 * 邮箱配置证书获取完成监听器
	 */
	public void onCertificateFetched(ResultCode errCode, Account result, Exception e)
	{
	}
	
	/**
	 * 邮箱配置校验完成监听器
	 */
	public void onCheckComplete(ResultCode errCode, Account result, Exception e)
	{
	}
    
	/**
	 * 邮箱配置创建完成监听器
	 */
	public void onSetupComplete(ResultCode errCode, Account result, Exception e)
	{
	}
}
