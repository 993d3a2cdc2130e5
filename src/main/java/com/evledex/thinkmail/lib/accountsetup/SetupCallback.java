/*
 * Receives configureAccount's result code, account and any exception.
 */
package com.evledex.thinkmail.lib.accountsetup;

import com.evledex.thinkmail.lib.Account;

/**
 * 邮箱创建结果回调
 * 
 */
public class SetupCallback 
{
	public void onResult(ResultCode errCode, Account result, Exception e)
	{
	}
}
