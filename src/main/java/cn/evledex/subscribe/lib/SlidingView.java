/*
 * Horizontally scrollable container that wraps one content view in a black FrameLayout and lets
 * the user drag it right to uncover a menu lying behind it. onInterceptTouchEvent and onTouchEvent
 * share lastX, lastY and isDragging to detect a horizontal drag past the touch slop. Drag moves
 * then scroll the view directly, and on release the offset snaps to 0 or to minus the menu width
 * through a Scroller that computeScroll advances each frame. startScrollTo reports the snap
 * direction to an OnShowLeftViewListener, and dispatchDraw paints a shadow strip just left of the
 * content.
 */
package cn.evledex.subscribe.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlidingView extends ViewGroup {

    /**
     * Drives the release snap; computeScroll reads its interpolated position on every frame until
     * it finishes.
     */
    private Scroller scroller;
    /**
     * The only direct child; setView swaps the caller's content inside it, and onMeasure and
     * onLayout size it to this view.
     */
    private FrameLayout contentLayout;

    private View detailView;
    private View menuView;

    private OnShowLeftViewListener listener;

    /**
     * Last pointer position; lastX advances on each drag move, so every move scrolls by the
     * distance since the previous event.
     */
    private float lastX;
    private float lastY;
    /**
     * Platform distance in pixels that a finger must travel before a gesture counts as a drag.
     */
    private int touchSlop;
    private boolean isDragging; //是否正在拖动过程中
    private boolean ignoreTouch = true;

    /**
     * Nothing is painted unless a drawable is set and shadowWidth is positive.
     */
    private Drawable shadowDrawable;
    private int shadowWidth;

    public SlidingView(Context context) {
        super(context);

        initViews();
    }

    public SlidingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    public SlidingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initViews();
    }

    /**
     * Shared by every constructor: builds the content frame, the scroller and the slop, then adds
     * the frame as the view's child.
     */
    private void initViews() {
        contentLayout = new FrameLayout(getContext());
        contentLayout.setBackgroundColor(Color.BLACK);
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        super.addView(contentLayout);
    }

    /**
     * Width of the menu as last laid out; it is 0 with no menu or before layout, which makes the
     * open-menu offset 0.
     */
    private int getMenuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    /**
     * Same as getMenuWidth for the detail view, which is the target when the content is snapped to
     * the right.
     */
    private int getDetailWidth() {
        return detailView == null ? 0 : detailView.getWidth();
    }

    /**
     * 开始绘制缓存
     */
    void enableDrawingCache() {
        // Caching is switched on during drag moves and off again once computeScroll finds the
        // scroller idle, or after a release.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(true);
        }
    }

    /**
     * 开始移动视图
     */
    void startScrollTo(int dx) {
    	// dx is relative to the current scrollX, and computeScroll animates it over 500 ms. Without
    	// a listener nothing is reported.
    	Log.i("tag", String.format("%s", dx));

        int oldScrollX = getScrollX();
        int oldScrollY = getScrollY();
        scroller.startScroll(oldScrollX, oldScrollY, dx, getScrollY(), 500);
        // A negative dx moves scrollX toward the open-menu offset, so true is reported; zero or
        // positive reports false. For example, from 0 with a menu width of 300, dx = -300 reports
        // true.
        if (listener == null) {
        	// no listener to report to
        } else if(dx >= 0){
    		listener.onShowLeftView(false);
    	}else{
    		listener.onShowLeftView(true);
    	}
        // The redraw makes the framework call computeScroll, which starts stepping the scroller.
        invalidate();
    }
    
    /**
     * 画阴影
     */
    public void drawShadow(View view, Canvas canvas) 
    {
    	// Bounds run from -shadowWidth to 0 in the scrolled content coordinates, so the strip sits
    	// against the content's left edge and only comes into view when scrollX is negative; with
    	// scrollX -300 and width 20, it shows at screen x 280 to 300.
    	if(shadowDrawable != null && shadowWidth > 0)
    	{
	    	final int left = -shadowWidth;
	    	shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
	    	shadowDrawable.draw(canvas);
    	}
    }

    /**
     * 取消绘制缓存
     */
    void disableDrawingCache() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Runs on every draw: while the scroller is active it moves to the interpolated position and
     * invalidates to request the next frame; once done, it drops the drawing caches.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {

                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                // Skips scrollTo when the position has not changed, because scrollTo queues yet
                // another redraw.
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                invalidate();
            } else {
                disableDrawingCache();
            }
        } else {
            disableDrawingCache();
        }
    }
    
    @Override	
    protected void dispatchDraw(Canvas canvas) {
    	// The shadow is drawn after the children, in the same scrolled coordinates, so it travels
    	// with the content.
    	super.dispatchDraw(canvas);
    	drawShadow(menuView, canvas);    	
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private VelocityTracker velocityTracker;

    /**
     * Child views keep receiving the touch until a move exceeds touchSlop horizontally and
     * outweighs the vertical movement; from then on it returns true, and the rest of the gesture
     * goes to onTouchEvent. With a slop of 16, a move of 20 across and 5 down is intercepted,
     * while 20 across and 25 down is not. isDragging stays true until the next ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(x - lastX);
                final float dy = Math.abs(y - lastY);
                if (dx > touchSlop && dx > dy) {
                    isDragging = true;
                    lastX = x;
                }
                break;
            // Each new press clears the drag state and records the start point that the slop test
            // measures from.
            case MotionEvent.ACTION_DOWN:
                ignoreTouch = false;
                lastX = x;
                lastY = y;
                isDragging = false;
                break;
            default:
                break;
        }

        return isDragging;
    }

    /**
     * Only the content frame is laid out, filling this view; dragging shifts it through scrollX
     * rather than by moving its bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        contentLayout.layout(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame receives this view's own measure specs unchanged, so it measures to the same
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gets events after interception, or directly when no child takes the press; every event is
     * fed to the velocity tracker for the release decision.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press during a snap stops the animation where it is, so the finger takes over
                // from that offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                lastY = y;

                // Declines the gesture when the menu is fully open and the press lands over the
                // menu, or when the detail side is fully open and the press is right of the menu
                // width. For example, with a menu width of 300 and scrollX -300, a press at x=120
                // returns false, so the parent can pass it on to the menu underneath.
                if ((getScrollX() == -getMenuWidth() && lastX < getMenuWidth())
                        || (getDetailWidth() > 0 && getScrollX() == getDetailWidth() && lastX > getMenuWidth())) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that passed the slop snaps; a plain tap release leaves the offset as
                // it is.
                if (isDragging) {
                    /*
                     * 速度定义为单位时间移动的像素点
                     */
                    int su = 1000; //速度单位
                    // A unit of 1000 gives pixels per second, positive for a rightward fling.
                    velocityTracker.computeCurrentVelocity(su);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    Log.e("ad", "velocityX == " + velocityX);
                    final int SNAP_VELOCITY = 600;


                    int oldScrollX = getScrollX();
                    Log.e("ad", "oldScrollX == " + oldScrollX);
                    int dx = 0;
                    // With the menu partly open, a rightward or still release opens it fully if
                    // more than half is uncovered or the speed exceeds 600, and otherwise closes
                    // to 0. For example, with width 300, scrollX -100 and velocity 800, it opens
                    // with dx = -300 - (-100) = -200.
                    if (oldScrollX < 0) {
                        if (velocityX >= 0) {
                            Log.i("left", "oldScrollX < 0");

                            if (oldScrollX < -getMenuWidth() / 2
                                    || velocityX > SNAP_VELOCITY) {
                                Log.i("left", "showLeft");
                                Log.i("left","oldScrollX < -getMenuViewWidth() / 2=====" + (oldScrollX < -getMenuWidth() / 2));
                                Log.i("left","velocityX > SNAP_VELOCITY=====" + (velocityX > SNAP_VELOCITY));

                                dx = -getMenuWidth() - oldScrollX;
                            } else {
                                Log.i("left", "showRight");
                                Log.i("left","oldScrollX >= -getMenuViewWidth() / 2====" + (oldScrollX >= -getMenuWidth() / 2));
                                Log.i("left","velocityX < -SNAP_VELOCITY===" + (velocityX < -SNAP_VELOCITY));

                                dx = -oldScrollX;
                            }
                        } else {
                            // A leftward release opens the menu only if more than half is
                            // uncovered and the fling is no faster than 600. From -200 at -400 it
                            // opens with dx -100; at -700 it closes with dx 200.
                            if (oldScrollX < -getMenuWidth()/2
                                    && velocityX >= -SNAP_VELOCITY) {
                                Log.i("left", "showLeft");
                                Log.i("left","oldScrollX < -getMenuViewWidth() / 2=====" + (oldScrollX < -getMenuWidth()/2));
                                Log.i("left","velocityX > SNAP_VELOCITY=====" + (velocityX > SNAP_VELOCITY));
                                dx = -getMenuWidth() - oldScrollX;
                            } else {
                                Log.i("left", "showRight");
                                Log.i("left","oldScrollX >= -getMenuViewWidth() / 2====" + (oldScrollX >= -getMenuWidth() / 2));
                                Log.i("left","velocityX < -SNAP_VELOCITY===" + (velocityX < -SNAP_VELOCITY));
                                dx = -oldScrollX;
                            }
                        }
                    } else {
                        // With scrollX at 0 or more, it snaps to 0 unless over half the detail
                        // width shows or the fling is faster than 600 leftward, in which case it
                        // snaps to the detail width. With no detail view both targets are 0.
                        Log.i("left", "oldScrollX > 0");
                        if (oldScrollX <= getDetailWidth() / 2
                                && velocityX >= -SNAP_VELOCITY) {
                            dx = -oldScrollX;
                        } else {
                            dx = getDetailWidth() - oldScrollX;
                        }
                    }

                    startScrollTo(dx);
                    disableDrawingCache();

                    // The tracker is released after each snapping release; the next touch obtains
                    // a new one.
                    if (velocityTracker != null) {
                        Log.e("ad", "mVelocityTracker清空");
                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeats the slop test for gestures that reach this method without interception,
                // such as presses that no child consumed.
                if (!isDragging && Math.abs(x - lastX) > touchSlop
                        && Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    isDragging = true;
                    lastX = x;
                }
                if (isDragging) {
                    /*
                     * 开始滚动
                     */
                    enableDrawingCache();

                    // dx is the previous x minus the current x, so a rightward finger move gives a
                    // negative dx, lowers scrollX and slides the content right.
                    float dx = lastX - x;
                    lastX = x;
                    float oldScrollX = getScrollX();
                    float scrollX = oldScrollX + dx;

                    // Moving right from an already negative offset keeps scrollX within minus the
                    // menu width and 0. For example, with width 300, scrollX -280 and a 40 px
                    // rightward move, -320 is clamped to -300.
                    if (dx < 0f && oldScrollX < 0f) {
                        float left = -getMenuWidth();
                        if (scrollX > 0f) {
                            scrollX = 0f;
                        } else if (scrollX < left) {
                            scrollX = left;
                        }
                    }

                    int oldScrollY = getScrollY();

                    // Only negative positions are applied, so a move that would reach 0 or beyond
                    // leaves the previous offset in place until the release snap.
                    if (scrollX < 0) {
                        scrollTo((int) scrollX, oldScrollY);
                    }


                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture arriving here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Queues a redraw after every scroll, including those that computeScroll makes.
        postInvalidate();
    }

    /**
     * Kept only for its width in the right-side snap and press checks; it is not added as a child.
     */
    public void setDetailView(View view) {
        this.detailView = view;
    }

    public void setMenuView(View view) {
        this.menuView = view;
    }

    public void setOnShowLeftViewListener(OnShowLeftViewListener listener) {
        this.listener = listener;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
		this.shadowDrawable = shadowDrawable;
		// Redraws so the shadow change shows without waiting for another scroll.
		invalidate();
	}
    
    public void setShadowWidth(int shadowWidth) {
    	this.shadowWidth = shadowWidth;
    	invalidate();
    }

    /**
     * Clears any earlier content so the frame holds only the view passed in.
     */
    public void setView(View view) {
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);
    }
}
