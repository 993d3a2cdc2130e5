package cn.evledex.subscribe.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user why a request failed, from the HTTP response code carried in a failure message
 * (0 or below: no reply came back).
 */
public class ResponseErrorHandler {

	public static void handleError(Context context, int responseCode) {
		String text;
		if (responseCode <= 0) {
			text = "网络异常，请检查您的网络";
		} else {
			text = "服务器异常(" + responseCode + ")，请稍后再试";
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
