/*
 * Opens the detail screen for one article row. It passes the whole column list, the row position
 * and a count, then clears ContentListActivity's shared static columnPositions and reports the
 * read to analytics.
 */
package cn.evledex.subscribe.plugin.biz.action;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.activity.ContentListActivity;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;

import java.util.List;

public class ContentItemClickListener implements View.OnClickListener {
	private Context context;
	private Article itemInfo;
	private List<ColumnArticles> items;
	private int position;
	private int count;

	public ContentItemClickListener(Context context, Article itemInfo,
			List<ColumnArticles> items, int position, int count) {
		this.context = context;
		this.itemInfo = itemInfo;
		this.items = items;
		this.position = position;
		this.count = count;
	}

	@Override
	public void onClick(View v) {
		Log.i("formatNameAndNumber", "this.bizContentListItemInfo===="
				+ itemInfo.title);
		ActivityNavigator.openContentServiceDetail(context, itemInfo, items, position,
				count);

		// columnPositions is static and shared with ContentListActivity; it is cleared only after
		// the detail screen has been requested.
		ContentListActivity.columnPositions.clear();

		System.out.println(itemInfo.serviceId);
		AnalyticsReporter.reportStartReadService(context, itemInfo.serviceId);
	}
}
