/*
 * Opens the detail screen for a tapped content list row and passes the full page item list and the
 * item's index, so the detail screen can page through them.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

class ContentListItemClickListener implements AdapterView.OnItemClickListener {

    final ContentListActivity activity;

    ContentListItemClickListener(ContentListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View itemView,
                            int position, long id) {
        // Saved per-item scroll positions are cleared before any detail opens, so a later scroll
        // restore finds no saved position and goes to the top.
        ContentListActivity.columnPositions.clear();
        // List positions are one ahead of pageItems indexes: tapping position 3 opens
        // pageItems.get(2) and passes index 2 on.
        PeriodicalInfo item = activity.pageItems.get(position - 1);
        if (activity.requestParams == null) {
            activity.requestParams = new DataResult();
        }
        activity.requestParams.articles = activity.pageItems;
        // Level 0 uses the content detail screen and level 1 the image detail screen; any other
        // level opens nothing.
        if (item.level == 0) {
            ActivityNavigator.openContentDetailWithPosition(activity,
                    "ContentListItemActivity", activity.columnId,
                    item.getCount(), activity.requestParams, position - 1);
        } else if (item.level == 1) {
            ActivityNavigator.openContentImageDetailSimple(activity,
                    "ContentListItemActivity", activity.columnId,
                    item.getCount(), activity.requestParams, position - 1);
        }
    }
}
