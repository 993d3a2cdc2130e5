/*
 * Click listener that asks the image pager activity to save its image.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ContentViewPageToggleListener implements View.OnClickListener {

    final ContentIMGViewPage page;

    ContentViewPageToggleListener(ContentIMGViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.saveImage();
    }
}
