/*
 * Click listener that finishes the image pager activity when its view is tapped.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ContentViewPageCloseListener implements View.OnClickListener {

    final ContentIMGViewPage page;

    ContentViewPageCloseListener(ContentIMGViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
