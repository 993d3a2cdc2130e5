/*
 * Runs MagazineLoader.loadMagazine on its own thread for one magazine, with the start, count and
 * query given at construction, and lets ContentLoadCallback2 pass the outcome back to the detail
 * activity through magazineLoader.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.utils.MagazineLoader;

    class ContentLoadThread2 extends Thread
    {
        final MagazineContentDetailActivity activity;
        final int magazineId;
        final int start;
        final int count;
        final String query;

        ContentLoadThread2(MagazineContentDetailActivity magazinecontentdetailactivity, int i, int j,
                int k, String s1)
        {
            activity = magazinecontentdetailactivity;
            magazineId = i;
            start = j;
            count = k;
            query = s1;
        }

        @Override
        public void run()
        {
            // The callback keeps a reference to this thread so it can reach the activity once
            // loading ends.
            ContentLoadCallback2 contentloadcallback2 = new ContentLoadCallback2(this);
            MagazineLoader.loadMagazine(activity, DateFormatUtils.formatInt(magazineId, "-1"), start, count, query, contentloadcallback2);
        }
    }
