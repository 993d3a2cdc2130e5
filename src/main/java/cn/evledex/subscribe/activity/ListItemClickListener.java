/*
 * Opens the tapped article from the magazine content list. It first clears the shared
 * scroll-offset map and publishes the paged list as contentInfo.columns. For picture magazines
 * (pictureFlag "1"), it requests the item's image list when contentType is 0, and otherwise
 * requests the item by id. In both cases a callback opens the viewer. Other magazines open the
 * detail screen at once.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RequestLauncher;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final MagazineContentListActivity listActivity;

	ListItemClickListener(MagazineContentListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions are one ahead of pagedContent indices, so tapping position 1 opens
		// index 0.
		ArticleEntry item = listActivity.pagedContent.get(position - 1);
		// Clearing here makes HtmlScrollRunnable open the next article at the top.
		MagazineContentListActivity.contentIndexMap.clear();
		if (listActivity.contentInfo == null) {
			listActivity.contentInfo = new DataResult();
		}
		// Callbacks and the detail screen receive contentInfo, so its columns must be current
		// before any branch below runs.
		listActivity.contentInfo.columns = listActivity.pagedContent;
		Log.i("img_itemid", "pre====" + item.itemId);
		if ("1".equals(listActivity.pictureFlag)) {
			if (item.contentType == 0) {
				RequestLauncher.requestItemStatusById(listActivity, item.itemId,
						new ContentImagesCallback(this, item));
			} else {
				RequestLauncher.requestItemById(listActivity, item.itemId,
						new ItemImageFallbackCallback(this, item, position));
			}
		} else {
			ActivityNavigator.openMagazineContentDetail(listActivity, item.sourceId,
					item.itemId, position - 1, false, "ContentDetail", true,
					listActivity.contentInfo, position - 1);
		}
	}
}
