/*
 * Click handler that closes the postcard main screen by finishing the activity passed in.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class PostcardMainFinishClickListener implements android.view.View.OnClickListener
{

    final PostcardMainActivity activity;

    PostcardMainFinishClickListener(PostcardMainActivity postcardmainactivity)
    {
        activity = postcardmainactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
