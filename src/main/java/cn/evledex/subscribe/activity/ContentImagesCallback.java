/*
 * Takes the image URLs returned for one article, wraps each in a ContentImageItem, and opens the
 * magazine image pager for that article from the list activity. A null result does nothing, and
 * errors are ignored, so in those cases nothing opens.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.ImageListResultCallback;

class ContentImagesCallback implements ImageListResultCallback {

	final ListItemClickListener itemClickListener;
	final ArticleEntry item;

	ContentImagesCallback(ListItemClickListener itemClickListener,
			ArticleEntry item) {
		this.itemClickListener = itemClickListener;
		this.item = item;
	}

	@Override
	public void onSuccess(List<String> result) {
		if (result != null) {
			ArrayList<ContentImageItem> imgs = new ArrayList<ContentImageItem>();
			// URL order is kept. A non-null but empty result still opens the pager, with an empty
			// list.
			for (String url : result) {
				ContentImageItem con = new ContentImageItem();
				con.imageUrl = url;
				imgs.add(con);
			}

			Log.i("img_itemid", "after====" + item.itemId);
			// The pager opens at position 0 with blank title fields. The list activity, not this
			// callback, serves as the context.
			ActivityNavigator.openMagazineImageViewPager(
					itemClickListener.listActivity, 0, 0, "", "", "", imgs,
					item.itemId);

		}
	}

	@Override
	public void onError(String errorMsg) {
	}
}
