/*
 * Mirrors the pager's selected page in the indicator images. Only onPageSelected acts: it disables
 * the indicator whose index matches the page and enables all others.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PageIndicatorScrollListener implements ViewPager.OnPageChangeListener {
    final ProductPostcardActivity activity;
    final ImageView[] indicators;

    PageIndicatorScrollListener(ProductPostcardActivity activity, ImageView[] indicators) {
        this.activity = activity;
        this.indicators = indicators;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (indicators != null) {
            for (int i = 0; i < indicators.length; i++) {
                // For four indicators and position 0, the first is disabled and the other three
                // enabled. A position past the last index enables every indicator.
                indicators[i].setEnabled(position != i);
            }
        }
    }
}
