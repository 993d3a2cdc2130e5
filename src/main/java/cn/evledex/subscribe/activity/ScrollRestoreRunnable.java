/*
 * Scrolls the detail view to the position saved for this item in
 * MagazineContentListActivity.contentIndexMap, or to the top if none is saved; for example a
 * stored 350 for the item gives scrollTo(0, 350).
 */
package cn.evledex.subscribe.activity;

    class ScrollRestoreRunnable implements Runnable
    {
        final MagazineContentDetailActivity activity;

        ScrollRestoreRunnable(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void run()
        {
            if (MagazineContentListActivity.contentIndexMap.containsKey(activity.itemId))
            {
                activity.scrollView.scrollTo(0, MagazineContentListActivity.contentIndexMap.get(activity.itemId).intValue());
            }
            else
            {
                activity.scrollView.scrollTo(0, 0);
            }
        }
    }
