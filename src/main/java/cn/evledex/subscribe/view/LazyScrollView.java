/*
 * A ScrollView that passes scroll offset changes to a LazyScrollListener and, after a fling, posts
 * a delayed message to a ScrollHandler. bindContent must run after the child is added and before
 * any touch, since onTouchEvent feeds every event to the detector it creates. setOnScrollListener
 * must run before scrolling, as onScrollChanged calls the listener without a check.
 */
package cn.evledex.subscribe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView implements GestureDetector.OnGestureListener {

	LazyScrollListener scrollChangedListener;
	View contentView;
	private Handler scrollHandler;
	private GestureDetector gestureDetector;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("HandlerLeak")
	private void initGestureHandler() {
		// The view is its own gesture listener; only onFling acts.
		gestureDetector = new GestureDetector(this);
		scrollHandler = new ScrollHandler(this);
	}

	public void bindContent() {
		contentView = this.getChildAt(0);
		if (contentView != null) {
			initGestureHandler();
		}
	}

	protected int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Negative velocity, finger moving up, sends message 1 after 100 ms; positive sends 2
		// after 200 ms; zero sends nothing.
		if (velocityY < 0) {
			Message message = scrollHandler.obtainMessage(1);
			scrollHandler.sendMessageDelayed(message, 100);
		} else if (velocityY > 0) {
			Message message = scrollHandler.obtainMessage(2);
			scrollHandler.sendMessageDelayed(message, 200);
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {

		// The detector only observes; the result of super decides whether the event is used.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setOnScrollListener(LazyScrollListener listener) {
		this.scrollChangedListener = listener;
	}
}
