package com.evledex.thinkmail.lib.accountsetup;

import com.evledex.thinkmail.lib.Account;

/**
 * 邮箱账号相关异步任务监听器<br>
 * 
 */
public class ActionCallback 
{
	/**
	 * 邮箱任务完成监听器
	 */
	public void onResult(ResultCode errCode, Account result, Exception e)
	{
	}
}
