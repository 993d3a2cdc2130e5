/*
 * A full-screen pager over a content item's images, with one inflated page view per
 * ContentImageItem passed in the intent. onCreate builds the AsyncImageLoader, and initView binds
 * the pager to a ViewListPagerAdapter over pageViews. onResume measures the screen and, on the
 * first pass only, fills pageViews and loads the image for the starting index. loadPageImage tries
 * two local sources before queuing a download. cacheCurrentPage, recycleDistantPage and
 * preloadAdjacentPage compare currentPosition with a new index to refit, release or preload
 * neighbouring pages. onDestroy recycles the loaded bitmaps and clears the pages.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ScaleDragableTouchListener;
import cn.evledex.subscribe.adapter.ViewListPagerAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.utils.AsyncImageLoader;
import cn.evledex.subscribe.utils.ImageScaleUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.ImageViewForPager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MagazineIMGViewPage extends BaseActivity {

	ViewPager viewPager;
	ImageView closeButton;
	/**
	 * Filled once in loadPages and handed to the pager adapter; every page lookup indexes this
	 * list.
	 */
	List<View> pageViews = new ArrayList<View>();
	List<ContentImageItem> imageItems;
	/**
	 * Page position the cache, release and preload methods compare against the new index to tell
	 * the swipe direction.
	 */
	int currentPosition;
	AsyncImageLoader imageDownloader;
	Integer itemId = null;
	String itemTitle, itemSubtitle, itemFooter;
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_magazine_img_viewpage);
		closeButton = (ImageView) findViewById(R.id.magazine_download_close);
		closeButton.setOnClickListener(new ImageCloseClickListener(MagazineIMGViewPage.this));
		viewPager = (ViewPager) findViewById(R.id.magazine_download_viewpager);
		viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(MagazineIMGViewPage.this));
		viewPager.setOnTouchListener(new ImageTouchListener(MagazineIMGViewPage.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageDownloader = new AsyncImageLoader(MagazineIMGViewPage.this);
	}

	/**
	 * Refits the image of the page at currentPosition to the size of that page's visible
	 * rectangle. This happens only when the index has changed and the image already has a
	 * drawable.
	 */
	final void cacheCurrentPage(int currentIndex) {
		if (currentPosition != currentIndex) {
			View currentView = pageViews.get(currentPosition);
			ImageViewForPager image = (ImageViewForPager) currentView
					.findViewById(R.id.magazine_download_image);
			Drawable drawable = image.getDrawable();
			if (drawable != null) {
				Rect rectangle = new Rect();
				currentView.getLocalVisibleRect(rectangle);
				int width = rectangle.right - rectangle.left;
				int height = rectangle.bottom - rectangle.top;
				ImageScaleUtils.fitImageToView(MagazineIMGViewPage.this, image, drawable,
						width, height);
			}
		}
	}

	/**
	 * Refits every page's drawable with no explicit size, for use after a configuration change.
	 */
	private void refreshImageDrawables() {
		for (View currentView : pageViews) {
			ImageViewForPager image = (ImageViewForPager) currentView
					.findViewById(R.id.magazine_download_image);
			Drawable bitmap = image.getDrawable();
			ImageScaleUtils.fitImageToView(MagazineIMGViewPage.this, image, bitmap, null, null);
		}
	}

	final void recycleDistantPage(int currentIndex) {
		// 释放掉远处的页面
		if (currentPosition != currentIndex) {
			// The page two steps behind the swipe is released: moving from 5 to 4 targets 7, and
			// moving from 3 to 4 targets 1.
			int lastIndex = currentPosition;
			if (currentPosition > currentIndex) {
				lastIndex += 2; // 向左滑：释放右边
			} else {
				lastIndex -= 2; // 向右滑：释放左边
			}

			System.out.println(String.format("position:%s lastIndex:%s targetIndex:%s", currentIndex,
					currentPosition, lastIndex));

			// The index must lie inside the list and must not be the page being shown.
			if (lastIndex > -1 && lastIndex < pageViews.size() && lastIndex != currentIndex) {
				View lastView = pageViews.get(lastIndex);
				ImageViewForPager lastImage = (ImageViewForPager) lastView
						.findViewById(R.id.magazine_download_image);

				lastImage.setImageDrawable(null);
				Drawable bitmap = lastImage.getDrawable();
				if (bitmap != null) {
					Bitmap bit = ((BitmapDrawable) bitmap).getBitmap();
					if (bit != null)
						bit.recycle();
				}
			}
		}
	}

	/**
	 * Gives each page that already has a drawable a fresh ScaleDragableTouchListener built with
	 * that drawable.
	 */
	private void attachTouchListeners() {
		for (View currentView : pageViews) {
			ImageViewForPager image = (ImageViewForPager) currentView
					.findViewById(R.id.magazine_download_image);
			Drawable bitmap = image.getDrawable();
			if (bitmap != null) {
				image.setOnTouchListener(new ScaleDragableTouchListener(MagazineIMGViewPage.this,
						image, bitmap, null));
			}

		}
	}

	private void loadPages() {
		// Later resumes find the list filled and skip loading. A start with no images leaves the
		// list empty, so the next resume tries again.
		if (pageViews.size() <= 0) {
			Intent intent = getIntent();
			int currentIndex = intent.getIntExtra("currentIndex", 0);
			imageItems = (List<ContentImageItem>) intent.getSerializableExtra("contentImageItems");
			int id = intent.getIntExtra("itemId", -1);

			itemTitle = "";
			itemFooter = "";
			itemSubtitle = "";

			ArticleSyncer syncer = new ArticleSyncer(MagazineIMGViewPage.this);
			// With no "itemId" extra, markUnread receives -1.
			syncer.markUnread(id);

			LayoutInflater inflater = LayoutInflater.from(MagazineIMGViewPage.this);
			for (ContentImageItem item : imageItems) {
				View view = inflater.inflate(R.layout.magazine_img_item_view, null);
				pageViews.add(view);
			}

			ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
			adapter.notifyDataSetChanged();

			// The start index is clamped to the list: with 5 images, 8 becomes 4 and -2 becomes 0.
			// With no images it becomes -1, which loadPageImage ignores.
			if (currentIndex >= pageViews.size()) {
				currentIndex = pageViews.size() - 1;
			} else if (currentIndex < 0) {
				currentIndex = 0;
			}
			viewPager.setCurrentItem(currentIndex);

			loadPageImage(currentIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageScaleUtils.initScreenSize(MagazineIMGViewPage.this);
		loadPages();
	}

	/**
	 * Positions outside the list are ignored. A page that already has a drawable only hides its
	 * load bar.
	 */
	final void loadPageImage(int position) {
		if (position < 0 || position >= pageViews.size())
			return;

		FrameLayout layout = (FrameLayout) pageViews.get(position).findViewById(
				R.id.magazine_img_loadbar);
		ImageViewForPager image = (ImageViewForPager) pageViews.get(position).findViewById(
				R.id.magazine_download_image);
		ContentImageItem contentImageItem = imageItems.get(position);

		Drawable bitmap = image.getDrawable();

		if (bitmap == null) {
			try {
				bitmap = ContentStorage.loadFileDrawable(contentImageItem
						.imageUrl.replace("file://", ""));
				if (bitmap != null)
					Log.i("MagazineIMG", "loadImgFromLocalByLocalPath != null");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				try {
					bitmap = ContentStorage.loadImageDrawable(contentImageItem
							.imageUrl);
					if (bitmap != null)
						Log.i("MagazineIMG", "loadImgFromLocal != null");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (bitmap != null) {
				layout.setVisibility(View.GONE);
				image.setImageDrawable(bitmap);
				image.setOnTouchListener(new ScaleDragableTouchListener(MagazineIMGViewPage.this,
						image, bitmap, null));
			} else {
				Log.i("Magazine", "download pureImg mag");
				// The view is tagged with the requested URL before the asynchronous fetch. The
				// callback receives both the load bar and the image view.
				image.setTag(contentImageItem.imageUrl);
				List<String> urls = new ArrayList<String>();
				urls.add(contentImageItem.imageUrl);
				imageDownloader.fetchDrawable(MagazineIMGViewPage.this, urls,
						new ImageLoadCallback3(MagazineIMGViewPage.this, layout, image));
			}
		} else {
			if (bitmap != null) {
				Log.i("MagazineIMG", "local");
			}
			layout.setVisibility(View.GONE);
		}
	}

	final void preloadAdjacentPage(int nextIndex) {
		int targetIndex;
		// Moving from 3 to 2 preloads page 1, and moving from 3 to 4 preloads page 5.
		if (currentPosition > nextIndex) { // 向左滑: 预加载左边的图片
			targetIndex = nextIndex - 1;
		} else {
			targetIndex = nextIndex + 1;
		}

		// 是否有上个图或者下个图，有的话就加载
		if (targetIndex >= 0 && targetIndex < pageViews.size()) {
			loadPageImage(targetIndex);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Each page's bitmap is recycled and its children removed, treating the page root as a
		// FrameLayout. The list is then cleared and a garbage collection is requested.
		if (pageViews != null) {
			Drawable drawable = null;
			for (View view : pageViews) {
				ImageViewForPager image = (ImageViewForPager) view
						.findViewById(R.id.magazine_download_image);
				drawable = image.getDrawable();
				if (drawable != null) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}

				FrameLayout layout = (FrameLayout) view;
				layout.removeAllViews();
			}
			pageViews.clear();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen size is read again before every page is refitted and given a new touch
		// listener.
		ImageScaleUtils.initScreenSize(MagazineIMGViewPage.this);
		refreshImageDrawables();
		attachTouchListeners();
	}

}
