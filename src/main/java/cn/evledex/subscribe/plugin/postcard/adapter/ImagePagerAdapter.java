/*
 * Feeds a ViewPager from a fixed list of ImageViews, one per template, loading each template's
 * preview into its view and calling ensureCached for the frame URL of each of its areas. With loop
 * on, the count is Integer.MAX_VALUE and every position maps to page position % pageSize, so one
 * view serves many positions. destroyItem then keeps a view attached while another position near
 * the current item still maps to it.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.image.ImageLoader;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.model.TemplateArea;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	// 滚动的图片视图 pager
	private List<View> pages;
	private Context context;
	/**
	 * Set once from pages at construction; pages must be non-empty before any position is mapped,
	 * or the modulo divides by zero.
	 */
	private int pageSize = 0;
	private boolean loop = false;
	private List<Template> pageData;
	ImageLoader loader;
	
	public ImagePagerAdapter(Context context, List<View> pages, List<Template> data, boolean loop) {
		this.context = context;
		this.pages = pages;
		this.pageData = data;
		this.pageSize = pages.size();
		this.loop = loop;
		this.loader = ImageLoader.getInstance(this.context);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			
			// Example: pageSize 3, current item 10 and offscreen limit 1 give positions 9 to 11;
			// destroying 8 maps to page 2, the same page as 11, so that view stays attached.
			if (loop && isShownNearCurrent((ViewPager) container, position)) {
				return;
			}
			((ViewPager) container).removeView(pages.get(position % pageSize));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans the window the pager keeps alive around the current item, skipping negative indices
	 * and the position being destroyed.
	 */
	private boolean isShownNearCurrent(ViewPager pager, int position) {
		int cur = pager.getCurrentItem();
		int limit = pager.getOffscreenPageLimit();
		for (int i = cur - limit; i <= cur + limit; i++) {
			if (i >= 0 && i != position && i % pageSize == position % pageSize) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages != null ? (loop ? Integer.MAX_VALUE : pages.size()) : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = (ImageView) pages.get(position % pageSize);
		Template tpl = this.pageData.get(position % pageSize);
		String url = tpl.preview;
		if(!TextUtils.isEmpty(url)){
			loader.displayImage(url, iv, true, null);
		}
		List<TemplateArea> areas = tpl.getAreas(); 
		if (areas != null){
			for(TemplateArea area : areas ){
				url = area.frame;
				if(!TextUtils.isEmpty(url)){
					loader.ensureCached(url);
				}
			}
		}
		try{
			View parent = (View) iv.getParent();
			// A view that is already attached, as when another looped position still holds it, is
			// not added again; adding a view that already has a parent would throw.
			if (parent == null){
				((ViewPager) container).addView(iv, 0);
				
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.d("sam", e.getMessage() + " error");
		}

		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
