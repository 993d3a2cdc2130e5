/*
 * Ends ProductPostcardActivity by calling finish on click, which returns the user to the previous
 * screen in the task.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    FinishClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
