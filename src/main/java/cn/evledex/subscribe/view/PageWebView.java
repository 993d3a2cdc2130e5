/*
 * A WebView that, while clickable, tracks each touch gesture. It records the down position, time
 * and scroll offsets, notes whether the finger moved more than 10 px, and on release logs the
 * distances, duration and scroll change. It reports a clickable view's touches as handled whatever
 * the page did with them. The tap timing limits are static, so all instances share them. zoomIn
 * and zoomOut keep a counter beside the base zoom.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class PageWebView extends WebView {

	private float touchStartX;
	private float touchStartY;
	private int zoomLevel = 0;
	private int startScrollX;
	private int startScrollY;
	float pressX;
	float pressY;
	long pressTime;
	/**
	 * Static: initTapTiming, run by the one-argument constructor, sets minTapDuration and
	 * minSwipeDistance to 200 for every instance.
	 */
	public static long minTapDuration = 100;
	public static long maxTapDuration = 500;
	public static long minSwipeDistance = 100;
	public static long maxSwipeDistance = 500;
	private boolean moved = false;

	public PageWebView(Context context) {
		super(context);
		initTapTiming();
	}

	public PageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initTapTiming() {
		int orientation = 0;
		switch (orientation) {
		case 0:
			minTapDuration = 200;
			minSwipeDistance = 200;
			break;

		case 100:
			minTapDuration = 50;
			minSwipeDistance = 50;
			break;
		}
	}

	private boolean hasMoved(MotionEvent event) {
		float DELTA_MAX = (float) 10.0;
		// Once a gesture has moved it stays moved until the next down, even if the finger returns
		// to its start.
		if (moved) {
			return true;
		}
		if ((DELTA_MAX < Math.abs(event.getX() - this.touchStartX))
				|| (DELTA_MAX < Math.abs(event.getY() - this.touchStartY))) {
			return true;
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean nocare = false;
		// The page handles the event first; the tracking below only records it.
		boolean handle = super.onTouchEvent(event);
		if (isClickable()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.touchStartX = event.getX();
				this.touchStartY = event.getY();
				this.startScrollX = getScrollX();
				this.startScrollY = getScrollY();
				pressX = event.getX();
				pressY = event.getY();
				pressTime = event.getEventTime();
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				moved = hasMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();
				int scrolledToX = getScrollX();
				int scrolledToY = getScrollY();

				float differenceX = Math.abs(pressX - currentX);
				float differenceY = Math.abs(pressY - currentY);

				// Event times count milliseconds since boot, so the duration is not affected by
				// wall clock changes.
				long time = event.getEventTime() - pressTime;

				Log.i("Touch Event:", "time: " + time);
				Log.i("Touch Event:", "differenceX: " + differenceX);
				Log.i("Touch Event:", "downXValue: " + pressX);
				Log.i("Touch Event:", "currentX: " + currentX);
				Log.i("Touch Event:", "DEX: " + (this.startScrollX - scrolledToX));
				Log.i("Touch Event:", "differenceY: " + differenceY);
				Log.i("Touch Event:", "downYValue: " + pressY);
				Log.i("Touch Event:", "currentY: " + currentY);
				Log.i("Touch Event:", "DEY: " + (this.startScrollY - scrolledToY));
				// A gesture counts only if it moved and lasted strictly between the min and max
				// durations, 200 to 500 ms once initTapTiming has run.
				if (this.moved && time < maxTapDuration
						&& time > minTapDuration) {
					if (((pressX < currentX) && (differenceX > minSwipeDistance)
							&& (this.startScrollX == scrolledToX))
							|| ((pressX > currentX) && (differenceX > minSwipeDistance)
									&& (this.startScrollX == scrolledToX))
							|| ((pressY < currentY) && (differenceY > minSwipeDistance)
									&& (this.startScrollY == scrolledToY))
							|| !((pressY > currentY) && (differenceY > minSwipeDistance)
									&& (this.startScrollY == scrolledToY))) {
					}
					break;
				}
				if (!this.moved) {
				}
				break;
			default:
				break;
			}

		}
		// True for any clickable view, so this view keeps its touches even when the page ignores
		// them.
		return handle || isClickable() || nocare;
	}

	@Override
	public boolean zoomIn() {
		// zoomIn lowers the counter and zoomOut raises it by one per call, whether or not the base
		// call succeeds.
		this.zoomLevel--;
		return super.zoomIn();
	}

	@Override
	public boolean zoomOut() {
		this.zoomLevel += 1;
		return super.zoomOut();
	}

}
