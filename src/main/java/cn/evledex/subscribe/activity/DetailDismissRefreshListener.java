/*
 * Same dismissal handling as DetailDismissListener: when its dialog goes away for any reason, the
 * detail activity's mask is hidden, and nothing else is done.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

    class DetailDismissRefreshListener
            implements android.content.DialogInterface.OnDismissListener
    {
        final MagazineContentDetailActivity activity;

        DetailDismissRefreshListener(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            activity.hideMask();
        }
    }
