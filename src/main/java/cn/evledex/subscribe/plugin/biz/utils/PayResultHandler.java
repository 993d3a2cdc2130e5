/*
 * Static helper for an Activity's result handling. For request code 0 with RESULT_OK, it prints
 * the "para" extra returned by the pay app and calls the page's showPayResult JavaScript function.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class PayResultHandler {
	// 判断返回结果
	public static void handleActivityResult(int requestCode, int resultCode,
			Intent data, Activity activity, WebView webView) {
		// Any other request code, or a result that is not OK, does nothing.
		if (requestCode == 0 && resultCode == activity.RESULT_OK)
			// 一定要用到RESULT_OK这个值用来判断返回结果了
			switch (requestCode) {
			case 0:// 这个值是告诉程序，我是和0这个请求绑定的。

				// Assumes the result Intent carries extras; the string is only printed, not passed
				// to the page.
				String payOkStr = data.getExtras().getString("para");
				System.out.println("PAY>>>>>" + payOkStr);// 返回的结果

				webView.loadUrl("javascript:showPayResult()");
				break;
			case 1:
				String returnStatus = data.getExtras().getString("para");
				if (returnStatus.equals("005")) {
				} else if (returnStatus.equals("006")) {
				} else if (returnStatus.equals("004")) {
				} else if (returnStatus.equalsIgnoreCase("003")) {
				}
				break;
			}
	}
}
