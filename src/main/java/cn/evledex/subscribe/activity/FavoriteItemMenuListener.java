/*
 * Handles the long-press menu on a favorites row: every choice first toasts its title, option 0
 * opens the favorite and option 1 removes it. The imageUrl marker "mag" marks a magazine, which
 * goes through ArticleSyncer and the magazine opener. A null imageUrl marks a plain article, which
 * is updated in favoriteDb. After a removal it updates favorites, the title count, favoriteOffset
 * (one lower per removed row) and the adapter on favoritesActivity.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.model.FavoriteUploadInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.view.ListDialog;

// 收藏列表长按弹出菜单的点击监听器
// 0：打开收藏项，1：取消收藏
class FavoriteItemMenuListener implements AdapterView.OnItemClickListener {

    final FavoritesLongClickListener owner;   // 外部类引用
    final ListDialog dialog;                  // 当前菜单弹窗引用
    final int position;                       // 长按的 item 位置
    final PeriodicalInfo favorite;            // 收藏项
    final FavoriteUploadInfo item;            // 收藏的上传信息
    final String[] titles;                    // 菜单项名称列表

    FavoriteItemMenuListener(FavoritesLongClickListener owner, String[] titles, PeriodicalInfo favorite, ListDialog dialog, FavoriteUploadInfo item, int position) {
        this.owner = owner;
        this.titles = titles;
        this.favorite = favorite;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    // 菜单项点击分发
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long idx) {
        // The index which must be within titles, or this line throws before any action.
        Toast.makeText(owner.favoritesActivity, titles[which], Toast.LENGTH_SHORT).show();

        // Indexes other than 0 and 1 only show the toast and leave the dialog open.
        switch (which) {
            case 0:
                // 打开
                int level = favorite.getLevel();
                // 杂志类型 (imageUrl == "mag")
                String url = favorite.imageUrl;
                if (url == null || !url.equals("mag")) {
                    if (level == 0) {
                        ActivityNavigator.openArticle(owner.favoritesActivity, "MyFavoritesActivity", -1, favorite.getCount(), owner.favoritesActivity.sortState);
                    } else {
                        // Inside this case which is always 0, so openLevelArticle receives 0 as
                        // its last argument.
                        ActivityNavigator.openLevelArticle(owner.favoritesActivity, "MyFavoritesActivity", -1, favorite.getCount(), owner.favoritesActivity.sortState, which);
                    }
                } else {
                    // 杂志
                    ActivityNavigator.openMagazineArticle(owner.favoritesActivity, favorite.periodicalId, favorite.count, 0, false, "MyFavoritesActivity", true, owner.favoritesActivity.sortState, -1);
                }
                dialog.dismiss();
                break;

            case 1:
                // 取消收藏
                try {
                    String url2 = favorite.imageUrl;
                    // A non-null imageUrl other than "mag" skips both storage branches, yet the
                    // row is still dropped from the list below.
                    if (url2 == null) {
                        // 普通文章：更新本地 DB 为“非收藏”
                        ContentValues values = new ContentValues();
                        // The favorite column gets the value parsed from "0", with -1 as the
                        // fallback.
                        values.put("favorite", Integer.valueOf(DateFormatUtils.parseIntOrDefault("0", -1)));
                        // The item id is the favorite's count as a string, with "-1" as the
                        // fallback, and it selects the row through itemid=?.
                        String itemId = DateFormatUtils.formatInt(favorite.getCount(), "-1");
                        owner.favoritesActivity.favoriteDb.update(values, "itemid=?", new String[]{itemId});

                        owner.favoritesActivity.saveToFavorite(item, 0, 0);

                        // 更新标题显示数量
                        owner.favoritesActivity.topBar.setTitle("我的收藏(" + owner.favoritesActivity.favorites.size() + ")");
                    } else if (url2.equals("mag")) {
                        // 杂志：取消收藏
                        new ArticleSyncer(owner.favoritesActivity).setFavorite(favorite.getCount(), "0");
                        // Magazines pass 10 as the last saveToFavorite argument, where plain
                        // articles pass 0.
                        owner.favoritesActivity.saveToFavorite(item, 0, 10);
                    }

                    // 更新 UI 列表
                    owner.favoritesActivity.favorites.remove(position);
                    // The size is read after the removal, so deleting the last item switches to
                    // the empty view.
                    if (owner.favoritesActivity.favorites.size() == 0) {
                        // 列表空了
                        owner.favoritesActivity.emptyView.setVisibility(View.VISIBLE);
                        owner.favoritesActivity.contentLayout.setVisibility(View.GONE);
                        owner.favoritesActivity.topBar.setTitle("我的收藏");
                    } else {
                        // Example: with three favorites, removing one sets the title to 我的收藏(2).
                        owner.favoritesActivity.topBar.setTitle("我的收藏(" + owner.favoritesActivity.favorites.size() + ")");
                    }

                    // 偏移量减一
                    owner.favoritesActivity.favoriteOffset--;

                    // 刷新适配器
                    owner.favoritesActivity.favoriteAdapter.setItems(owner.favoritesActivity.favorites);
                    // The adapter is given the favorites list after the removal, and
                    // notifyDataSetChanged redraws the rows from it.
                    owner.favoritesActivity.favoriteAdapter.notifyDataSetChanged();

                    // This call sits inside the try, so an exception anywhere above prints its
                    // stack trace and leaves the dialog open.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
