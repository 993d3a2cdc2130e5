/*
 * Shows a launch screen with a randomly chosen splash image and cover image, then sends the user
 * on to login or the main screen. onCreate builds the views, refreshes the launcher shortcut when
 * its flag is set, starts the fetch service and registers with LoginObserver. onResume either sets
 * the jump target from the stored account when offline or starts ImageLoadThread2, then queues
 * message 0 on jumpHandler after jumpDelayMillis. jumpPending and jumpState, set in onResume or by
 * dispatcher messages in update, decide in jumpToNext and onClick where to go. An update-check
 * result can cancel the timer and show an update dialog; forceUpdateShown then stops onPause from
 * dismissing it and stops onResume from rescheduling.
 */
package cn.evledex.subscribe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.evledex.fmk.appupdate.DownloadListener;
import cn.evledex.fmk.appupdate.UpdateFileUtils;
import cn.evledex.shortcut.ShortcutHelper;
import cn.evledex.subscribe.AppConfig;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.AppUpdateManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.LoginObserver;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ResponseErrorHandler;
import cn.evledex.subscribe.utils.ScreenImageCache;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.utils.UpdateApkPrefs;

import java.util.Observable;

public class ImageScreenActivity extends BaseActivity implements
		ViewSwitcher.ViewFactory {
	/**
	 * Fallback splash resources, used only when no cached splash drawables exist; one is picked at
	 * random in onCreate.
	 */
	private Integer[] splashImageIds = { 2130837690,
			2130837691 };
	/**
	 * Cover resources; one is picked at random in onCreate.
	 */
	private Integer[] coverImageIds = { 2130838108,
			2130838109 };
	private ImageSwitcher imageSwitcher;
	public TextView arrowView;
	public ImageView coverImage;

	private GestureDetector gestureDetector;
	static int defaultDelay = 100;

	private Handler jumpHandler;
	/**
	 * Delay before message 0 fires; onResume queues it with this value.
	 */
	private long jumpDelayMillis = 3000;
	// 检测是否是启动Activity3秒自动跳转
	public boolean jumpPending = false;
	// 判断跳转状态（登陆界面或者已经订阅界面）
	public int jumpState = 0;
	public String jumpTarget;
	public String channelName;
	public String extraData;
	public LoginObserver subscribeManager;
	/**
	 * Captured in onResume before the window animation is overridden, and restored on back so the
	 * exit uses the earlier animation.
	 */
	private int savedWindowAnimation;

	public Dialog updateDialog;
	public ProgressBar updateProgressBar;
	public TextView progressText;
	public Button okButton;
	public Button cancelButton;
	public String updateUrl;
	public String updateVersion;
	public AlertDialog alertDialog;
	public int dialogMode = -1;
	/**
	 * Set only when a style-0 alert is shown and never cleared here, so for the rest of this
	 * instance onPause keeps the alert and onResume queues no jump.
	 */
	private boolean forceUpdateShown = false;

	public LinearLayout debugPanel;
	/**
	 * Stays null unless cached images exist for the current image version.
	 */
	Drawable splashDrawables[];

	/**
	 * Style 0 gives a single positive button and a dialog that cannot be cancelled; any other
	 * style adds a negative button that dismisses. The dialog is kept in alertDialog so onPause
	 * can dismiss it.
	 */
	private void showAlert(int dialogStyle, Context context,
			DialogInterface.OnClickListener confirmListener, String title,
			String messageStr, String confirmMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (dialogStyle == 0) {// 强制更新
			builder.setTitle(title).setMessage(messageStr)
					.setPositiveButton(confirmMsg, confirmListener);
		} else {
			builder.setTitle(title)
					.setMessage(messageStr)
					.setNegativeButton(2131296376, new DismissDialogListener(this))
					.setPositiveButton(confirmMsg, confirmListener);
		}
		alertDialog = builder.create();
		if (dialogStyle == 0) {
			alertDialog.setCancelable(false);
			forceUpdateShown = true;
		}
		alertDialog.show();
	}

	/**
	 * Returns false after showing a short toast when there is no connection.
	 */
	private boolean checkNetwork() {
		if (!SubscribeUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	private void loadSplashImages() {
		int imageVersion = ScreenImageCache.getScreenImageVersion(this);
		// Without a cache for the current version, splashDrawables keeps its previous value, null
		// on a fresh instance.
		if (ScreenImageCache.isScreenImageCached(this, imageVersion)) {
			splashDrawables = ScreenImageCache.loadDrawables(this,
					imageVersion);
		}
	}

	private boolean hasSplashImages() {
		return splashDrawables != null && splashDrawables.length > 0;
	}

	private void initSdk() {

		// 判断是否可以创建快捷方式，如果可以创建快捷方式，则删除已存在的快捷方式，然后重新创建
		if (ShortcutHelper.isShortcutEnabled(this)) {
			Intent shortcutintent = new Intent(this,
					ImageScreenActivity.class);
			ShortcutHelper.removeShortcut(
					this,
					this.getString(2131296256),
					shortcutintent,
					2130837923); // 删除已存在的快捷方式
			ShortcutHelper
					.addShortcut(this, this.getString(2131296256),
							shortcutintent, 2130837923);
			// Clearing the flag makes later launches skip the remove-and-add until something sets
			// it again.
			ShortcutHelper.setShortcutEnabled(this, false);
		}
	}

	public void createHandler() {
		jumpHandler = new ImageScreenHandler(
				ImageScreenActivity.this);
	}

	/**
	 * Does nothing but print unless updateDialog exists. For DOWNLOADING and DONE the bar is set
	 * on the calling thread and a UI task is posted; FAILED posts only the timeout task; other
	 * states are ignored.
	 */
	public void updateProgress(int state, int progress) {
		if (updateDialog != null) {
			switch (state) {
			case DownloadListener.DOWNLOADING:
				updateProgressBar.setProgress(progress);
				runOnUiThread(new DownloadingStateTask(this));
				break;
			case DownloadListener.FAILED:
				runOnUiThread(new DownloadTimeoutTask(this));
				break;
			case DownloadListener.DONE:
				updateProgressBar.setProgress(progress);
				runOnUiThread(new DownloadCompleteTask(this));
				break;
			default:
				break;
			}
		}
		System.out.println("progress===" + progress);
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * Left empty so this path does nothing; the first back press is handled in onKeyDown.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re;
		// Only the first press (repeat count 0) acts: it restores the saved animation and removes
		// message 0 so the timer cannot navigate after finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			getWindow().setWindowAnimations(savedWindowAnimation);
			jumpHandler.removeMessages(0);
			finish();
			re = true;

		} else {

			re = super.onKeyDown(keyCode, event);
		}

		return re;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Turns off the swipe-back gesture provided by BaseActivity for this screen.
		mSwipeBackLayout.setEnableGesture(false);
		setContentView(2130903163);

		initSdk();
		// Setting the package makes the service intent explicit to this app, which Android 5.0 and
		// later require for startService.
		startService(new Intent("cn.evledex.mpost.startfetch").setPackage(getPackageName()));

		loadSplashImages();
		imageSwitcher = (ImageSwitcher) findViewById(R.id.screen_imageSwitcher);
		arrowView = (TextView) findViewById(R.id.cover_arrow);
		coverImage = (ImageView) findViewById(R.id.cover_image);

		debugPanel = (LinearLayout) findViewById(R.id.debug_panel);
		// The debug panel shows for any environment name other than "release".
		if (!AppConfig.envirName.equals("release")) {
			debugPanel.setVisibility(View.VISIBLE);
			TextView channel = (TextView) findViewById(R.id.envir_channelname);
			TextView envir = (TextView) findViewById(R.id.envir_envirname);
			TextView version = (TextView) findViewById(R.id.envir_version);
			channel.setText(AppConfig.channelName);
			envir.setText(AppConfig.envirName);
			version.setText(AppConfig.versionName);
		}

		imageSwitcher.setFactory(this);
		// Math.random is in [0, 1), so the index is always a valid slot; with 2 covers, 0.73 gives
		// 1.46, truncated to 1.
		int coverImageIndex = (int) (Math.random() * coverImageIds.length);
		coverImage.setImageResource(coverImageIds[coverImageIndex]);
		// 随机选择显示的图片
		if (hasSplashImages()) {
			// Cached drawables take priority over the built-in splash resources.
			int splashIndex = (int) (Math.random() * splashDrawables.length);
			imageSwitcher.setImageDrawable(splashDrawables[splashIndex]);
		} else {
			int randomIndex = (int) (Math.random() * splashImageIds.length);
			imageSwitcher.setImageResource(splashImageIds[randomIndex]);
		}

		// 手势滑动
		gestureDetector = new GestureDetector(this,
				new SwipeGestureListener(this));

		// 进入登入
		createHandler();
		// 注册监听消息
		subscribeManager = LoginObserver.getInstance();
		subscribeManager.addObserver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued jump so the handler cannot start another screen after destruction.
		jumpHandler.removeMessages(0);
		imageSwitcher = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views still receive the event, but the result reported upward is the gesture detector's.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A non-forced alert is closed on pause.
		if (alertDialog != null && !forceUpdateShown) {
			alertDialog.dismiss();
		}

		// The update dialog is dropped only in dialogMode 2, and a forced update offer is kept. The
		// timer is cancelled here and restarted in onResume.
		if (updateDialog != null && dialogMode == DownloadListener.DONE) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		jumpHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		AnalyticsReporter.reportStartup(this);
		ActionLogRecorder.getInstance(this).recordAction(
				104172, 0, "appinit");
		// Offline: no stored account sends the user to login (1), otherwise to the main screen
		// (2). Online: ImageLoadThread2 runs and jumpPending stays unchanged until update sets it.
		if (!checkNetwork()) {
			if (new AccountDao(this).getAccount() == null) {
				jumpPending = true;
				jumpState = 1;

			} else {
				jumpPending = true;
				jumpState = 2;

			}
		} else {
			new ImageLoadThread2(this).start();
		}

		// Skips scheduling when a jump message is already queued, so only one timer is ever
		// pending, and while a forced update is offered, so the splash waits for it.
		if (!forceUpdateShown && !jumpHandler.hasMessages(0)) {

			Log.i("splashlog", "开始跳转定时");
			Message message = jumpHandler
					.obtainMessage(0);
			jumpHandler.sendMessageDelayed(message, jumpDelayMillis);

		}

		// Saved before the override so onKeyDown can restore it.
		savedWindowAnimation = getWindow().getAttributes().windowAnimations;
		getWindow().setWindowAnimations(2131361794);
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cover_arrow:
			Log.i("splashlog", " onClick=====Acover_arrow");
			// Same routing as jumpToNext; with jumpPending true and a jumpState other than 1 or 2
			// the tap does nothing.
			if (jumpPending) {
				switch (jumpState) {
				// 已经是否登陆
				case 1:
					Log.i("splashlog",
							"jumpState=true onClick=====ActivityDispatchUtil.ISTOLOGIN");
					ActivityNavigator.openLogin(this, jumpTarget, false);
					subscribeManager.deleteObserver();
					finish();

					break;
				// 已经是否订阅
				case 2:
					Log.i("splashlog",
							"jumpState=true  onClick=====ActivityDispatchUtil.ISTOSUBSCRIBED");
					ActivityNavigator.openMain(this);// 进入主页面
					subscribeManager.deleteObserver();
					finish();
					break;

				default:
					break;
				}
			} else {
				Log.i("splashlog",
						"jumpState=false onClick=====ActivityDispatchUtil.ISTOSUBSCRIBED");
				ActivityNavigator.openLogin(this, jumpTarget, true);
				finish();
			}

			break;

		case R.id.portal_wal_update_yes:

			// The yes button starts the download and reports progress to DownloadProgressListener.
			AppUpdateManager updateManager = new AppUpdateManager();
			Log.i("updatelog", "CheckAppForUpdateAdapter new ");

			updateManager.startAppUpdateDownload(ImageScreenActivity.this, updateUrl,
					updateVersion, new DownloadProgressListener(this));
			Log.i("down1", "dialog_button_ok");
			break;

		case R.id.portal_wal_update_no:
			// The no button closes the splash screen.
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Each navigating branch removes message 0 first so a queued timer cannot trigger a second
	 * jump. With jumpPending true and jumpState outside 1 and 2 nothing happens and the timer
	 * stays queued.
	 */
	public void jumpToNext() {
		if (jumpPending) {
			switch (jumpState) {
			// 已经是否登陆
			case 1:
				jumpHandler.removeMessages(0);
				ActivityNavigator.openLogin(this, jumpTarget, false);
				subscribeManager.deleteObserver();
				finish();

				break;
			// 已经是否订阅
			case 2:

				jumpHandler.removeMessages(0);
				ActivityNavigator.openMain(this);// 进入主页面
				subscribeManager.deleteObserver();
				finish();

				break;

			default:
				break;
			}
		} else {
			Log.i("splashlog", "jumpState==false=====");
			jumpHandler.removeMessages(0);
			ActivityNavigator.openLogin(this, jumpTarget, true);
			finish();
		}
	}

	/**
	 * Registers four message codes; deleteObserver must unregister the same set.
	 */
	@Override
	public void addObserver() {
		// 注册消息
		MessageDispatcher.getInstance().register(Integer.valueOf(327682), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(327683), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(131073), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(2097153),
				this);

	}

	@Override
	public void deleteObserver() {
		// 删除消息
		MessageDispatcher.getInstance().unregister(Integer.valueOf(327682), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(327683), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(131073), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(2097153),
				this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Dispatcher data is always cast to Message, so a sender must post a Message.
		Message message = (Message) data;
		if (message.what == 131073) {// 系统通知消息
			String toastMessage = (String) message.obj;
			Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
		} else {
			if (message.what == 2097153) {// 检测更新结果
				String result = (String) message.obj;
				if ("success".equals(result)) {
					Bundle bundle = message.getData();
					String lastVersion = bundle.getString("responseLastVersion");
					String url = bundle.getString("responseUrl");
					updateUrl = url;
					updateVersion = lastVersion;
					String fixLog = bundle.getString("fixLog");
					String fileSize = bundle.getString("fileSize");
					// Null becomes empty; non-empty text gets a leading newline so each part sits
					// on its own line, e.g. fileSize "12M" becomes "\n文件大小:12M".
					if (fixLog == null) {
						fixLog = "";
					} else if (!"".equals(fixLog)) {
						fixLog = "\n" + fixLog;
					}
					if (fileSize == null) {
						fileSize = "";
					} else if (!"".equals(fileSize)) {
						fileSize = "\n文件大小:" + fileSize;
					}
					String versionInfo = "最新版本号：" + lastVersion;
					// Only a non-empty url counts as an update. The jump timer is cancelled so the
					// splash waits for the user's choice in the dialog.
					if (url != null && !"".equals(url)) {
						UpdateApkPrefs.setUpdateAvailable(this, true);
						ActionDispatcher.dispatch(this, 83886087);
						jumpHandler.removeMessages(0);
						RemindUtils.remindUpdate(UpdateFileUtils.getFileName(url), this);
						// A missing responseFP reads as -1 and gives the ordinary dialog; only 0
						// gives the forced, non-cancellable one.
						int forceFlag = bundle.getInt("responseFP", -1);
						DownloadClickListener confirmListener = new DownloadClickListener(
								this, forceFlag, url, lastVersion);
						if (forceFlag == 0) {
							showAlert(forceFlag, this, confirmListener, "强制更新",
									versionInfo + fixLog + fileSize
											+ "\n本次更新为强制更新，建议现在升级，否则将导致客户端无法正常使用",
									"现在升级");
						} else {
							showAlert(forceFlag, this, confirmListener, "检测更新",
									versionInfo + fixLog + fileSize, "现在升级");
						}
						Log.i("setting", "getUpdate_success");
						return;
					}
					// Success with no url means no update, so any pending update reminder is
					// cancelled.
					RemindUtils.cancelRemind(this);
					return;
				}
				if ("fail".equals(result)) {
					Log.i("splashlog",
							"MSG_CHECK_UPDATE_SUCCESS===================================22");
					ResponseErrorHandler.handleError(this, message.arg1);
					return;
				}
			}
			// Reached for 327682, 327683, and 2097153 whose result is neither success nor fail;
			// every code here except 327682 takes the else branch and targets login.
			if (message.what == 327682) {// 成功消息
				Log.i("splashlog", "MSG_CONTENT_LOGIN_OPERTATION_SUCCESS====新加");

				// The MailSendTask thread starts only when MailLoginManager reports no earlier
				// login.
				if (MailLoginManager.isLoggedIn(this)) {
					Log.i("splashlog", "think_mail 已经登录过");
				} else {
					Log.i("splashlog", "think_mail 未登录过");
					new Thread(new MailSendTask(this)).start();
				}
				// 已经订阅
				jumpPending = true;
				jumpState = 2;
				// The flag is reset and the observer removed so later login messages cannot change
				// the chosen target.
				subscribeManager.loggedIn = false;
				subscribeManager.deleteObserver();

			} else {
				// 未订阅
				String toastMessage = (String) message.obj;
				jumpPending = true;
				jumpState = 1;
				subscribeManager.loggedIn = false;
				subscribeManager.deleteObserver();
			}
		}

	}

	/**
	 * Empty: setup for this screen happens in onCreate.
	 */
	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {

	}

}
