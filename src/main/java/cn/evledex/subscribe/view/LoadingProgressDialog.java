/*
 * Progress dialog with a custom layout: an animated loading icon, a message line and an optional
 * retry button. The static helpers create and show it, and the title they take becomes the message
 * text, because setTitle is redirected to the message view. onCreate inflates the layout and finds
 * the views, onStart and onStop start and stop the icon animation, and a retry listener reveals
 * the retry container and calls back with this dialog.
 */
package cn.evledex.subscribe.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;

/**
 * 带有加载中显示的对话框
 * 
 */
public class LoadingProgressDialog extends ProgressDialog {
	private ImageView iconView;

	private ImageView refreshButton;
	private OnRetryListener retryListener;

	private View container;
	private TextView messageView;
	private Context context;

	private CharSequence message;

	/**
	 * The message is only stored here; onCreate writes it into the message view, which does not
	 * exist before then.
	 */
	public LoadingProgressDialog(Context context, CharSequence message) {
		super(context);
		this.context = context;
		this.message = message;
	}

	public static LoadingProgressDialog showLoading(Context context,
			CharSequence title, CharSequence message) {
		return showLoadingIndeterminate(context, title, message, false);
	}

	public static LoadingProgressDialog showLoadingIndeterminate(
			Context context, CharSequence title, CharSequence message,
			boolean indeterminate) {
		// Dialogs from this helper are cancelable and have no cancel listener.
		LoadingProgressDialog dialog = showLoadingFull(context, title, message,
				indeterminate, true, null);
		return dialog;
	}

	public static LoadingProgressDialog showLoadingFull(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// The title doubles as the stored message; show must come first because it runs onCreate,
		// which finds the view that the overridden setTitle writes to.
		LoadingProgressDialog dialog = new LoadingProgressDialog(context,
				title);
		dialog.show();
		dialog.setTitle(title);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	private void initViews() {
		// 初始化组件
		refreshButton = (ImageView) findViewById(R.id.progress_dialog_retry_btn);
		iconView = (ImageView) findViewById(R.id.custom_progress_icon);
		container = findViewById(R.id.progress_dialog_container);
		messageView = (TextView) findViewById(R.id.progress_dialog_message);
		setTitle(message);
		// A retry listener already stored is applied again, making the container visible and
		// binding the button.
		if (retryListener != null) {
			// 设置容器可见
			container.setVisibility(View.VISIBLE);
			setRetryListener(retryListener);
		}
	}

	private void startAnimation() {
		// 把要加载的动画赋值给iconView
		iconView.setImageResource(R.anim.loading_animation);
		AnimationDrawable animation = (AnimationDrawable) iconView
				.getDrawable();
		// 执行动画
		if (animation != null) {
			animation.start();
		}
	}

	private void stopAnimation() {
		// Any exception, such as an icon view not yet found or a drawable that is not an
		// animation, is logged and ignored.
		try {
			AnimationDrawable drawable = (AnimationDrawable) iconView
					.getDrawable();
			if (drawable != null && drawable.isRunning()) {
				drawable.stop();
			}
		} catch (Exception e) {
			Log.i("CustomProgressDialog", "refresh button not shown");
		}
	}

	/**
	 * Requires onCreate to have run, since container and refreshButton are found there.
	 */
	public void setRetryListener(OnRetryListener listener) {
		retryListener = listener;
		container.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new RetryClickListener(this, listener));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress_dialog);
		// 绑定事件
		initViews();

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		windowManager.getDefaultDisplay();
		// Full width, height fitting the content, centred on screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
	}

	@Override
	public void onStart() {
		super.onStart();
		startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopAnimation();
	}

	/**
	 * Both setTitle overloads write into the message view instead of the window title and need
	 * onCreate to have run.
	 */
	@Override
	public void setTitle(int resId) {
		messageView.setText(resId);
	}

	@Override
	public void setTitle(CharSequence message) {
		messageView.setText(message);
	}

}
