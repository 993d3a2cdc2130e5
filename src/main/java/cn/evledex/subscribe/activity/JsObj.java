/*
 * Bridge for a WebView's JavaScript: a page call stores the chosen index on the detail activity,
 * then opens its article viewer.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.evledex.framework.util.DateFormatUtils;

public class JsObj {

	final ContentDetailActivity activity;
	private Context context;

	/**
	 * 构造方法
	 */
	public JsObj(ContentDetailActivity activity,
			Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Js调用方法
	 * 
	 * @param currentIndex
	 * @param articleLink2
	 */
	@JavascriptInterface
	public void open(String currentIndex, String articleLink2) {
		// The index arrives as a string and is parsed with 0 as the default, before the viewer is
		// opened.
		activity.currentIndex = DateFormatUtils.parseIntOrDefault(currentIndex,
				0);
		activity.openArticleViewer();

	}
}
