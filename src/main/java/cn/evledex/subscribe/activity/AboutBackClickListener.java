/*
 * Closes the AboutActivity given at construction: each click calls finish() on that activity.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class AboutBackClickListener implements android.view.View.OnClickListener
{

    AboutBackClickListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final AboutActivity activity;
}
