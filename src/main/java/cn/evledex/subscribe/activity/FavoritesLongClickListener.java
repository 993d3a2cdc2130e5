/*
 * On a long press in the favorites list, builds a two-item menu dialog (open, remove from
 * favorites) for the pressed entry. It then hands the entry, its upload form, the dialog and the
 * position to FavoriteItemMenuListener, which acts on the chosen item.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.FavoriteUploadInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.view.ListDialog;

class FavoritesLongClickListener implements AdapterView.OnItemLongClickListener {

	final MyFavoritesActivity favoritesActivity;

	FavoritesLongClickListener(MyFavoritesActivity activity) {
		favoritesActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes favorites directly, with no header offset.
		PeriodicalInfo rss = favoritesActivity.favorites.get(position);
		FavoriteUploadInfo rssUpload = favoritesActivity
				.convertRSSToFavoriteUploadQueueInfo(rss);

		String[] contextMenu = new String[2];
		contextMenu[0] = "打开";
		contextMenu[1] = "取消收藏";

		ListDialog menu = new ListDialog(favoritesActivity, contextMenu);
		menu.setDialogTitle("更多操作");
		menu.setOnItemClickListener(new FavoriteItemMenuListener(this,
				contextMenu, rss, menu, rssUpload, position));
		menu.show();
		// Returning true marks the long press as consumed.
		return true;
	}
}
