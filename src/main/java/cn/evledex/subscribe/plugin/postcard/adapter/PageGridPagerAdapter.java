/*
 * Splits drawable names into pages of six and builds every page up front as a GridView backed by a
 * DrawableNameAdapter. Each grid gets a click handler that reports the chosen resource id to the
 * listener. The ViewPager then only attaches and detaches these prebuilt views by position.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import cn.evledex.subscribe.plugin.postcard.activity.ImageResourceCallback;
import mail139.mpost.R;

import java.util.ArrayList;
import java.util.List;

public class PageGridPagerAdapter extends PagerAdapter {
	String[] names;
	private List<View> pageViews = new ArrayList<View>();
	private LayoutInflater inflater;
	Context context;
	ImageResourceCallback listener;

	public PageGridPagerAdapter(Context context, String[] names, ImageResourceCallback listener) {
		this.context= context;
		this.pageViews.clear();
		this.names = names;
		this.listener = listener;
		inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        // six drawables per page
        int pages = names.length % 6 > 0 ? names.length / 6 + 1: names.length / 6;
        for (int i=0; i < pages ; i++) {
	        View view;
	          
	        view = inflater.inflate(R.layout.drawable_grid, null);
	        GridView gridview = (GridView) view.findViewById(R.id.drawableGridView);
	        gridview.setAdapter(new DrawableNameAdapter(this.context, getPageNames(i)));
	        gridview.setOnItemClickListener(new ItemClickHandler(this));
	        
	        this.pageViews.add(view);
        }
	}
	
	/**
	 * Returns names at indices pageNo*6 through pageNo*6+5, stopping at the end of the array; page
	 * 2 of 13 names yields only index 12.
	 */
	private List<String> getPageNames(int pageNo){
        int total = names.length;
        List<String> result = new ArrayList<String>();
        for(int i = 0; i < 6; i++){
        	int index = pageNo * 6 + i;
    		if(index < total){
        	    result.add(names[index]);
    		} else {
    			break;
    		}
        }
        
        return result;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.pageViews.get(position));
	}

	@Override
	public int getCount() {
		// Repeats the constructor's page arithmetic, so the count matches pageViews; null names
		// give 0, though the constructor itself needs names to be non-null.
		return names != null ?
				( names.length %6 > 0 ? names.length/6 + 1 : names.length/6 )
				: 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.pageViews.get(position), 0);
		return this.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
