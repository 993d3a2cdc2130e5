/*
 * Records the category list's scroll position in static fields of ColumnCategoryActivity each time
 * the scroll state changes, so the values outlive this listener.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AbsListView;

class CategoryScrollListener
  implements AbsListView.OnScrollListener
{
  final ColumnCategoryActivity activity;

  CategoryScrollListener(ColumnCategoryActivity columnCategoryActivity)
  {
    this.activity = columnCategoryActivity;
  }

  /**
   * Only state changes are recorded, not each scroll frame.
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public void onScrollStateChanged(AbsListView listView, int scrollState)
  {
    if (listView != null)
    {
    	ColumnCategoryActivity.scrollPosition = listView.getFirstVisiblePosition();
      View firstChild = listView.getChildAt(0);
      // The first child's top is the pixel offset of the partly hidden row, e.g. -40 when 40
      // pixels sit above the list; no child gives 0.
      ColumnCategoryActivity.scrollOffset = (firstChild == null) ? 0 : firstChild.getTop();
    }
  }
}
