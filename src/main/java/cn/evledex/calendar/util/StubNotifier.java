/*
 * Entry points for showing messages, with every body empty, so each call returns without showing
 * anything.
 */
package cn.evledex.calendar.util;

import android.content.Context;

/**
 * 提示消息类，当前为空实现
 */
public class StubNotifier {
	public static void showMessageId(Context context, int messageId){

    }
	public static void showMessage(Context context, String message){

    }
	
	public static void showErrorId(Context context, int messageId){

    }
	public static void showWarningId(Context context, int messageId){

	}
}
