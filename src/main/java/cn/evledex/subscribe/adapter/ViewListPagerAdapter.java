/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * ViewPager and returns that view as its key, which isViewFromObject matches by identity.
 * Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, and destroyItem
 * skips positions past the end of a list that has shrunk.
 */
package cn.evledex.subscribe.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	List<View> pageViews;
	
	public ViewListPagerAdapter(List<View> views) {
		this.pageViews = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position < pageViews.size()) {
			((ViewPager) container).removeView(pageViews.get(position));
		}	
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
