/*
 * Scrolls the detail scroll view to the position saved for its item in the list activity's shared
 * map, or to the top when none is saved. Tapping a list item clears that map.
 */
package cn.evledex.subscribe.activity;

class ContentServiceScrollRestoreRunnable implements Runnable {

    final ContentServiceDetailActivity activity;

    ContentServiceScrollRestoreRunnable(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (ContentListActivity.columnPositions.containsKey(activity.itemId)) {
            activity.scrollView.scrollTo(0,
                    ContentListActivity.columnPositions.get(activity.itemId).intValue());
        } else {
            activity.scrollView.scrollTo(0, 0);
        }
    }
}
