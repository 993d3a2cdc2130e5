/*
 * Loads the next page of favorites when a list stops scrolling at its last row; the activity given
 * must be a MyFavoritesActivity, or the cast in the idle branch throws.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.evledex.subscribe.activity.MyFavoritesActivity;

public class FavoriteScrollListener implements OnScrollListener {
    public Activity activity;

    public FavoriteScrollListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Only an idle stop counts: with 20 rows, a last visible position of 19 equals 20
                // - 1 and loads more, while stopping at 18 does nothing.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    int lastNum = view.getLastVisiblePosition();
                    ((MyFavoritesActivity) activity).loadMoreFavorites();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
    }
}
