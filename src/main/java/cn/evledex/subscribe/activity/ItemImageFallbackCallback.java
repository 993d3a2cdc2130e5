/*
 * Receives the string result of an item request and opens the HTML article screen for that item.
 * The list's magazine title and content list are passed along with the result. Errors are ignored.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.StringCallback;

class ItemImageFallbackCallback implements StringCallback {

	final ListItemClickListener itemClickListener;
	final ArticleEntry item;
	final int position;

	ItemImageFallbackCallback(ListItemClickListener itemClickListener,
			ArticleEntry item, int position) {
		this.itemClickListener = itemClickListener;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onSuccess(String result) {
		Log.i("img_itemid", "after====" + item.itemId);
		// position - 1 applies the same one-row offset that ListItemClickListener uses when
		// looking up the item.
		ActivityNavigator.openMagazineHtmlContent(
				itemClickListener.listActivity, item.sourceId, item.itemId, position - 1,
				false, itemClickListener.listActivity.magazineTitle, true,
				itemClickListener.listActivity.contentInfo, result);
	}

	@Override
	public void onError(String errorMsg) {
	}
}
