/*
 * A draggable LinearLayout that inflates the float window layout by resource name and follows the
 * finger across the screen. On touch-down it records where inside the view the finger landed. Each
 * move takes the finger's screen position minus the status bar height, subtracts that offset,
 * writes the result into the LayoutParams given by setParams, and asks WindowManager to relayout.
 * setParams must come before any move, since updatePosition writes into those params. The inner
 * view's declared size goes into static fields, so the last instance built sets them for every
 * instance.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import cn.evledex.automail.util.ResourceUtil;
import cn.evledex.automail.util.ResourceType;

/**
 * 小窗口
 */
public class FloatWindowSmallView extends LinearLayout implements View.OnClickListener{

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float rawX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float rawY;
	
	
	/**
	 * 手指落下原始位置横坐标
	 */
	private float downRawX;
	
	
	/**
	 * 手指落下原始位置纵坐标
	 */
	private float downRawY;
	

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float touchOffsetX;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float touchOffsetY;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	
	public FloatWindowSmallView(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		
		// Layout and id are looked up by name through ResourceUtil; inflating with this as root
		// attaches the children directly to this view.
		int viewId = ResourceUtil.getResourceId(context,"automailsdk_float_window",ResourceType.Layout);
		
		LayoutInflater.from(context).inflate(viewId, this);
		
		View view = findViewById(ResourceUtil.getResourceId(context,"float_window_layout",ResourceType.Id));
		
		// These are the sizes declared in the layout, so they are negative constants when the
		// layout uses match_parent or wrap_content rather than a fixed size.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}
	
	
	/**
	 * 更新小悬浮窗的在屏幕中的位置
	 */
	private void updatePosition() {
		// Example: finger at raw (300, 500), status bar 60, so rawY is 440; with a touch offset of
		// (20, 30) the window moves to x 280, y 410.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams); // 更新位置
	}
	
	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means not yet found, so a failed lookup is retried on every call and the method
		// keeps returning 0.
		if (statusBarHeight == 0) {
			try {
				// Reads the status_bar_height resource id from the platform's internal dimension
				// class by reflection; any failure is printed and leaves the height at 0, so y
				// positions are then not adjusted.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时，把相关的值置为当前按下的坐标值，作为移动时的参考值
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			// The down position is kept apart from rawX/rawY, which every move overwrites.
			downRawX = event.getRawX();
			// Y values are stored with the status bar height taken off, in the same form that
			// updatePosition writes into layoutParams.y.
			downRawY = event.getRawY() - getStatusBarHeight();
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			if (downRawX == rawX) {
			} else {
			}
			break;
		default:
			break;
		}
		// Returning true for every event, the down included, makes this view receive the moves and
		// the up of the same gesture.
		return true;
	}
	
	
	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public void setParams(WindowManager.LayoutParams params) {
		// Only the reference is kept; each move changes x and y on this same params object.
		layoutParams = params;
	}
	
}
