/*
 * Drives image handling in the pager. For each newly selected page it loads that page, preloads
 * adjacent pages, caches the current one and recycles distant ones, in that order.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final MagazineIMGViewPage imageActivity;

	ImagePageChangeListener(MagazineIMGViewPage page) {
		imageActivity = page;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		imageActivity.loadPageImage(position);
		imageActivity.preloadAdjacentPage(position);
		imageActivity.cacheCurrentPage(position);
		imageActivity.recycleDistantPage(position);
		// Updated last, so the four calls above still see the previous position in
		// currentPosition.
		imageActivity.currentPosition = position;
	}

}
