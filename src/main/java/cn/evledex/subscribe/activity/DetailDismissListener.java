/*
 * Hides the detail activity's mask whenever the dialog it is attached to is dismissed, whatever
 * caused the dismissal.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

    class DetailDismissListener implements android.content.DialogInterface.OnDismissListener
    {
        final MagazineContentDetailActivity activity;

        DetailDismissListener(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            activity.hideMask();
        }
    }
