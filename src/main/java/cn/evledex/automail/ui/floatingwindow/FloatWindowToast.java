/*
 * Builds and controls a full-screen overlay that shows a spinning progress image and lets touches
 * pass through. The constructor inflates the float window layout by resource name, hands it to a
 * Toast only to take the same view back, and prepares centred, translucent TYPE_TOAST window
 * parameters that keep the screen on. show adds that view to the WindowManager and starts an
 * endless rotation of the progress image; dismiss cancels the rotation, drops queued handler
 * messages and removes the view. FloatWindowManager drops an instance once it is dismissed and
 * builds a new one for the next show.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evledex.automail.util.ResourceUtil;
import cn.evledex.automail.util.ResourceType;

public class FloatWindowToast {

	/**
	 * 布局文件的View
	 */
	private View view;

	/**
	 * 浮动窗口参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 窗口管理器
	 */
	private WindowManager windowManager;

	// 小图标
	private ImageView progressImage;

	/**
	 * 自定义窗口的资源图文件的id
	 */
	private int progressViewId;

	/**
	 * 旋转动画
	 */
	private RotateAnimation rotateAnimation;
	
	/**
	 * 是否已清除
	 */
	private boolean dismissed = false;

	/**
	 * 控制对象
	 */
	private FloatWindowHandler handler;

	/**
	 * 功能入口
	 * 
	 * @param context
	 *            上下文
	 * @param duration
	 *            显示的时间长度
	 */
	public static FloatWindowToast create(Context context, double duration) {
		// FloatWindowManager passes 180000L here, widened to double.
		return new FloatWindowToast(context, duration);
	}

	private double duration;

	/**
	 * 私有构造函数
	 * 
	 * @param context
	 * @param duration
	 */
	private FloatWindowToast(Context context, double duration) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		handler = new FloatWindowHandler(this);

		// This Toast is never shown; setView followed by getView just returns the inflated view v.
		Toast toastView = Toast.makeText(context, "", Toast.LENGTH_LONG);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int viewId = ResourceUtil.getResourceId(context,"automailsdk_float_window",ResourceType.Layout);
		
		// With a null parent, the root's layout_ attributes from XML are ignored, so only the
		// window parameters below size the overlay.
		View v = inflate.inflate(viewId, null);

		int viewImageId = ResourceUtil.getResourceId(context,"auto_mail_filling_progress",ResourceType.Id);
		
		progressViewId = viewImageId;

		// show starts the rotation on this image, so the layout must contain a view with this id.
		progressImage = (ImageView) v.findViewById(progressViewId);

		toastView.setView(v);

		view = toastView.getView();

		layoutParams = new WindowManager.LayoutParams();// 创建布局参数
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;// 窗口的高度
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 窗口的宽度

		layoutParams.format = PixelFormat.TRANSLUCENT; // 窗口的背景色
		Animation animation = toastView.getView().getAnimation();
		layoutParams.windowAnimations = -1; // 窗口的动画

		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;// 窗口的类型，TYPE_TOAST指提示窗口

		layoutParams.setTitle("Toast"); // 设置窗口名字
		layoutParams.gravity = Gravity.CENTER;
		// Not focusable and not touchable, so keys and touches reach the app underneath while the
		// overlay keeps the screen on.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		this.duration = duration;
	}
	
	/**
	 * 显示View
	 */
	public void show() {
		dismissed = false;
		this.windowManager.addView(view, layoutParams);
		// Any earlier rotation is stopped before a new one replaces it.
		if (rotateAnimation!=null) {
			rotateAnimation.cancel();
		}
		// Pivots on the image centre (0.5 of its own size) and turns 0 to 360 degrees in 1500 ms
		// at constant speed, repeating without end.
		rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次
		rotateAnimation.setStartOffset(0);
		progressImage.startAnimation(rotateAnimation);
	}

	public void hide() {
	}

	/**
	 * 清除View
	 */
	public void dismiss() {
		dismissed = true;
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
		// Removes pending messages with what 2 so none are handled after the window is gone.
		handler.removeMessages(2);
		if (view != null){
			try {
				// removeView throws IllegalArgumentException when the view isn't attached;
				// catching it lets dismiss still null the view.
				windowManager.removeView(view);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.d("取消", "触发 1");
			}
			// With view null, a second dismiss skips the removal.
			view = null;
		}
	}
}
