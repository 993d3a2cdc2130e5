/*
 * On each page selection, updates the counter text, loads the page's image and its neighbor's,
 * refreshes the favorite icon and scale, and recycles a distant page. It then stores the index and
 * reapplies control visibility.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.view.ViewPager;

class ContentViewPagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ContentIMGViewPage page;

    ContentViewPagePageChangeListener(ContentIMGViewPage page) {
        this.page = page;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based: position 0 of 12 pages reads 1/12.
        page.pageCounter.setText((position + 1) + "/" + page.pageViews.size());
        page.loadPageImage(position);
        page.preloadNeighbor(position);
        page.updateFavoriteIcon(position);
        page.scaleImageAt(position);
        page.recycleDistantPage(position);
        page.currentIndex = position;
        // Visibility is reapplied so a newly selected page matches the current textHidden state.
        if (page.textHidden) {
            page.hideControls();
        } else {
            page.showControls();
        }
    }
}
