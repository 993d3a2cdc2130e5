/*
 * Shows a swipeable guide of image pages, one per imageIds entry, each on its matching background
 * color. A row of indicator dots follows page changes and also works as buttons to jump to a page.
 * Every touch passes through a GestureDetector first. A left fling on the last page closes the
 * guide and, when the guide is still due, opens the next screen. onCreate also starts a background
 * service by action, asking it to sync when CacheUtils reports first initialisation.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ViewPagerAdapter;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		GestureDetector.OnGestureListener, View.OnClickListener {
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private List<View> pageViews;

	/**
	 * A disabled indicator marks the current page; the others stay enabled and clickable.
	 */
	private ImageView[] indicators;
	private static final int imageIds[] = { 2130837843,
			2130837844, 2130837845 };
	private static final int[] bgcolors = { 0xffefe6d5, 0xffdaebf2,
			0xffe7f6f3, };
	private int selectedIndex;

	GestureDetector gestureDetector;

	/**
	 * Holds the last position from onPageScrolled, or -1 until the pager scrolls. onFling uses it
	 * to tell whether the last page is showing.
	 */
	private int lastPage = -1;
	private boolean fromOther;
	private int minFlingVelocity = 0;
	/**
	 * A fling counts once it moves more than 20 pixels to the left. With a threshold of 0, any
	 * nonzero horizontal speed passes.
	 */
	private int minFlingDistance = 20;

	/**
	 * Expects indicator_group to hold at least as many children as imageIds. Each child's tag is
	 * its page index, which onClick reads back.
	 */
	private void initIndicators() {
		LinearLayout l = (LinearLayout) findViewById(R.id.indicator_group);
		indicators = new ImageView[imageIds.length];
		for (int i = 0; i < imageIds.length; i++) {
			indicators[i] = (ImageView) l.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		selectedIndex = 0;
		indicators[selectedIndex].setEnabled(false);
	}

	private void goToPage(int index) {
		if (index >= 0 && index < imageIds.length) {
			viewPager.setCurrentItem(index);
		}
	}

	private void updateIndicator(int k) {
		// Out-of-range indices and the page already selected are ignored. Otherwise the new dot is
		// disabled and the old one re-enabled.
		if (k < 0 || k > imageIds.length - 1 || selectedIndex == k) {
			return;
		}
		indicators[k].setEnabled(false);
		indicators[selectedIndex].setEnabled(true);
		selectedIndex = k;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every listener callback here returns false, so touches go on to the pager as usual.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// a left swipe on the last page closes the guide
		if (e1.getX() - e2.getX() > minFlingDistance
				&& Math.abs(velocityX) > minFlingVelocity
				&& this.lastPage == imageIds.length - 1) {
			finish();
			// Runs only when the guide was not opened from elsewhere and CacheUtils still says to
			// show it. If LoginActivity.syncCompleted is set, the guide is marked shown and
			// RecommendActivity opens; otherwise the main screen opens. The flag is reset either
			// way.
			if (!fromOther && CacheUtils.isShowGuide(this)) {
				if (LoginActivity.syncCompleted) {
					CacheUtils.setGuideShown(this);
					this.startActivity(new Intent(this,
							RecommendActivity.class));
				} else {
					ActivityNavigator.openMainWithFrom(this, "fromGuide");
				}
				LoginActivity.syncCompleted = false;
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onClick(View v) {
		goToPage((Integer) v.getTag());
		updateIndicator((Integer) v.getTag());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903151);
		Intent i = this.getIntent();
		fromOther = i.getBooleanExtra("comfrom", false);
		gestureDetector = new GestureDetector(this);

		pageViews = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int index = 0; index < imageIds.length; index++) {
			LinearLayout l = (LinearLayout) LayoutInflater.from(this).inflate(
					2130903152, null, false);

			ImageView iv = (ImageView) l.findViewById(R.id.guide_iv);
			iv.setImageResource(imageIds[index]);
			l.setBackgroundColor(bgcolors[index]);

			pageViews.add(l);
		}

		// 绑定适配器
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initIndicators();

		Intent intent = new Intent(
				"cn.evledex.mpost.service.OperationAfterLoginService").setPackage(getPackageName());
		// On first initialisation the service is asked to sync and the init flag is marked done,
		// so later launches start it without needSync.
		if (CacheUtils.isInit(this)) {
			intent.putExtra("needSync", true);
			CacheUtils.setInitDone(this);
		}
		startService(intent);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost page on screen, so it equals the last index only once that page
		// is reached.
		this.lastPage = position;
	}

	@Override
	public void onPageSelected(int index) {
		updateIndicator(index);
	}
}
