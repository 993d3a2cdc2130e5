/*
 * Scroll listener that saves the list's first visible position and that row's offset whenever the
 * scroll state changes.
 */
package cn.evledex.subscribe.activity;

import android.widget.AbsListView;

class FromConnectScrollListener implements AbsListView.OnScrollListener {
    FromConnectScrollListener(FromConnectActivity activity){
        this.activity = activity;
    }

    final FromConnectActivity activity;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // These are static fields, so every instance of the activity shares the values.
        FromConnectActivity.scrollPosition = view.getFirstVisiblePosition();
        // The offset is the first visible child's top relative to the list; an empty list has no
        // child 0, so the offset becomes 0.
        FromConnectActivity.scrollOffset = (view.getChildAt(0) == null) ? 0 : view.getChildAt(0).getTop();
    }
}
