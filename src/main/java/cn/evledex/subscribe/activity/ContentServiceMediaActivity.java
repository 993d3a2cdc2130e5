/*
 * Shows one audio or video article from a column list. initParameter reads the article, its column
 * list and both indexes from the intent, and initView either binds the article or shows a network
 * error panel with a retry button. For audio (mediaType 1), an in-page MediaPlayer is prepared
 * asynchronously and the play button toggles it, while a phone-call listener and handler messages
 * run until onDestroy; for any other type the play button opens VideoActivity. A fast horizontal
 * fling reopens this screen on the neighbouring article, crossing into the adjacent column at
 * either end. The bottom bar gives back and a share dialog, the footer opens a report dialog, and
 * results come back through update after addObserver registers two message codes.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.netState.NetworkDetector;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.PluginBundle;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.AsyncImageLoader;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.BottomBar;
import cn.evledex.subscribe.view.ContentDetailScrollView;
import cn.evledex.subscribe.view.ReportDialog;
import cn.evledex.subscribe.view.ShareDialog;

import com.sina.weibo.net.WeiboException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mail139.mpost.wxapi.ShareTarget;
import mail139.mpost.wxapi.WXUtil;

public class ContentServiceMediaActivity extends BaseActivity implements GestureDetector.OnGestureListener{

	/**
	 * Message code that initParameter sends to handler for audio items and that onDestroy removes.
	 */
	static final int MEDIA_PLAYING = 100;
	Article content;
	private boolean isAudio;
	/** 页面参数： 栏目列表、栏目索引、文章索引*/
	private List<ColumnArticles> columnList;
	/**
	 * Index of the current column within columnList; onFling steps from this and from
	 * contentIndex.
	 */
	private int columnIndex ;
	/**
	 * Index of the current article within its column's articles list.
	 */
	private int contentIndex ;
	private String title; //当前栏目
	// UI
	private TextView titleView;
	private TextView authorView;
	private TextView descriptionView;
	TextView sourceView;
	TextView timeView;
	private TextView linkView;
	ImageView coverImage;
	ImageView playButton;
	ProgressBar bufferProgress;
	private ProgressBar loadProgress;
	private TextView footerView;
	View controlPanel;
	ContentDetailScrollView scrollView;
	private RelativeLayout net_work_error_layout;
	private GestureDetector mGestureDetector;
	//播放器
	MediaPlayer mediaPlayer;
	boolean prepared;
	boolean playing;
	int position;

	//dialog
	FrameLayout popupContainer;
	private BottomBar bottomBar;
	private ShareDialog sharePopup;
	private View loadingView;
	private AsyncImageLoader loader;
	private final int maxProgress = 100;
	boolean loaded;
	private PhoneStateListener phoneStateListener;
	/**
	 * While true, onFling ignores every fling, so scrolling the content never switches articles.
	 */
	boolean scrolling;
	boolean pendingShare = false;
	/**
	 * Receives the MEDIA_PLAYING messages and is also passed to the microblog authorization flow
	 * in shareTo.
	 */
	private Handler handler = new MediaProgressHandler(this);
	/**
	 * Minimum absolute horizontal travel, in pixels, before a fling can switch articles.
	 */
	int flingThreshold = 100;

	@Override
	protected void onDestroy() {
		// The player is released in any mode, but only audio mode plays it, so only audio mode
		// stops it first. Only audio mode registers the phone listener, so only audio mode
		// removes it. Pending MEDIA_PLAYING messages are removed so the handler cannot act after
		// the player is released.
		super.onDestroy();
		if (mediaPlayer!=null) {
			if(isAudio){
				mediaPlayer.stop();
			}
			// 释放资源
			mediaPlayer.release();
		}
		if(isAudio){
			handler.removeMessages(MEDIA_PLAYING);
			TelephonyManager tpm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tpm.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Converts milliseconds to a zero-padded mm:ss string, with minutes not capped at 59. Example:
	 * 125000 gives minute 2 and second (125000 - 120000) / 1000 = 5, so the result is 02:05.
	 */
	String formatTime(int time){
		int minute = time/1000/60;
		int second = (time - minute * 1000 * 60) / 1000;
		String minuteStr = minute < 10 ? "0" + minute : "" + minute;
		String secondStr = second < 10 ? "0" + second  : "" + second;
		return minuteStr + ":" + secondStr;
	}
	/** 显示提示界面 */
	private void showView(View view) {
		// A dark background at alpha 0x96 (150 of 255) turns the view into a semi-transparent
		// overlay.
		view.setBackgroundColor(0xff333333);
		view.getBackground().setAlpha(0x96);
		view.setVisibility(View.VISIBLE);
	}

	private void prepareAudio(String path){
		// Each call creates a new player, so every bindData call builds a fresh one.
		mediaPlayer = new MediaPlayer();
		boolean sourceSet = false;
		try {
			mediaPlayer.setDataSource(path);
			sourceSet = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If setDataSource threw, the player is released and mediaPlayer is left null; the
		// play-button branch in onClick checks for null before using it.
		if (!sourceSet) {
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// prepareAsync returns at once, and MediaPreparedListener is told when the player is
		// ready.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
		mediaPlayer.setOnErrorListener(new ContentServiceMediaErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new ContentServiceMediaBufferingListener(this));
		mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
	}

	/**
	 * Runs the share for the target picked in the share dialog. The SMS and SINA branches return
	 * early after a toast when their precondition fails.
	 */
	void shareTo(ShareTarget platform) {
		switch (platform) {
		case MM:// 分享微信好友
			WXUtil.shareText(ContentServiceMediaActivity.this, getShareText(), false);
			break;
		case SMS:// 短信
			// Sharing by SMS needs a ready SIM card.
			if (!CacheUtils.isSimReady(ContentServiceMediaActivity.this)) {
				CacheUtils.showToast(ContentServiceMediaActivity.this, "检测不到SIM卡,无法分享", true);
				return;
			}
			ShareUtils.shareBySms(ContentServiceMediaActivity.this, getShareContent());
			break;
		case MAIL:// 邮件
			ShareInfo2 shareInfo = new ShareInfo2();
			shareInfo.title = content.title;
			shareInfo.content = getShareContent();
			ActivityNavigator.openCompose(ContentServiceMediaActivity.this, shareInfo, 5);
			break;
		case SINA:// 新浪微博
			if (NetworkDetector.detect() == NetworkState.NONE) {
				Toast.makeText(this, "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				return;
			}

			// A SINA share is attempted only when refreshStorageState reports storage as
			// available.
			if (CacheUtils.refreshStorageState()) {
				if (!ShareUtils.isSinaLoggedIn(ContentServiceMediaActivity.this)) {
					AnalyticsReporter.reportStartBound(this, "contentshare", "sina");
					// 未登录新浪则弹出授权提示
					ShareUtils.authorizeSina(ContentServiceMediaActivity.this, null, handler, "contentshare");
				} else {
					// 已登录新浪则直接分享，无需弹出提示
					try {
						// The cover is looked up in the image cache under a path hashed from its
						// URL; with no image URL the post carries no picture.
						String picPath = null;
						if (content.imageUrl != null && content.imageUrl.length() != 0) {
							picPath = ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(content.imageUrl);
						}
						ShareUtils.postToWeibo(ContentServiceMediaActivity.this, getWeiboText(), picPath, null,
								null);
					} catch (WeiboException e) {
						e.printStackTrace();
						Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				CacheUtils.showToast(ContentServiceMediaActivity.this, "SD卡不可用，无法分享", true);
			}
			break;
		case TIMLINE:// 分享微信朋友圈
			WXUtil.shareText(ContentServiceMediaActivity.this, getShareText(), true);
			break;
		}
	}

	/**
	 * Fills the views from content and starts audio preparation. initView calls it when online,
	 * and the retry button calls it again, so each call prepares a new player. The cover list
	 * holds a single entry, the article's image URL.
	 */
	private void bindData(){
		titleView.setText(title);
		authorView.setText(content.title);
		prepareAudio(content.mediaUrl);
		List<String> imgList = new ArrayList<String>();
		imgList.add(content.imageUrl);
		loader.fetchDrawableDefault(imgList, new CoverImageCallback(this));
		descriptionView.setText(content.summary);
		// The link row stays hidden unless the link has non-blank text.
		if(content.link != null && ! "".equals(content.link.trim())){
			linkView.setVisibility(View.VISIBLE);
			linkView.setOnClickListener(this);
		}
		showReportButton();
	}

	/**隐藏视图*/
	final void hideView(View view) {
		view.setVisibility(View.GONE);
	}
	/**获取微博分享文本*/
	final String getWeiboText(){
		// Builds the microblog text from the bracketed title, the summary and a link tail, trimmed
		// to fit 140 characters.
		String head = "[" + content.title + "]" + " （图片来自网络）" ;
		String tail = " 链接: http://mpost.mail.example/";
		if(content.link != null && ! content.link.equals("")){
			tail = " 链接: " + content.link;
		}
		String weiboText = head	+ content.summary + tail;
		// The room left for the summary is 140 minus head and tail, minus 3 for the ellipsis.
		// Example: a 20-character head and a 30-character tail leave 87 summary characters, so the
		// result is exactly 140. The full text was over 140, so the summary is longer than this
		// room and substring stays in range.
		if(weiboText.length() > 140){
			int contentlength  = 140 - head.length() - tail.length() - 3;
			if(contentlength < 10){ // 可容纳的正文不足 10 字
				weiboText = getShareContent();	
			}else{
				String content2 =  content.summary.substring(0, contentlength)+ "...";
				weiboText = head + content2 + tail;
			}	
		}
		return weiboText;
	}
	/**获取文本分享内容*/
	final String getShareContent(){
		// Uses the article link when it is non-empty, otherwise a fixed default address;
		// getWeiboText and getShareText follow the same rule.
		String tail = " 链接: http://mpost.mail.example/";
		if(content.link != null && ! content.link.equals("")){
			tail = " 链接: " + content.link;
		}
		String shareContent = "[" + content.title + "]"	+ tail + " 分享自云邮局APP";
		return shareContent;
	}
	/**显示播放器*/
	final void showPlayer() {
		loadProgress.setVisibility(View.GONE);
		controlPanel.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		hideView(loadingView);
	}

	/**显示加载*/
	final void  showLoading(){
		loadProgress.setVisibility(View.VISIBLE);
		controlPanel.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		showView(loadingView);
	}

	/** 显示举报按钮 */
	private void showReportButton() {
		footerView.setVisibility(View.VISIBLE);
		return;

	}

	/**
	 * 获取发送到微信的分享语音频内容描述
	 */
	public String getShareText() {
		// The local variable content hides the field, so the field is reached through this. The
		// result is the column name, a newline, then the link or the default address.
		String content = this.content.columnName;
		String str = "";
		if (TextUtils.isEmpty(this.content.link)) {
			str += "\nhttp://mpost.mail.example/";
		} else {
			str += "\n" + this.content.link;
		}
		return content + str;
	}

	@Override
	public void addObserver() {
		// update handles both codes, the first as success and the second as error.
		MessageDispatcher.getInstance().register(1048577, this);
		MessageDispatcher.getInstance().register(1048578, this);
	}
	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch first; the event reaches the views only when the
		// detector reports it unhandled.
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void initParameter() {
		// The layout is set here, before initView looks up its views.
		setContentView(R.layout.activity_contentservice_media);
		loader = new AsyncImageLoader(this);
		mGestureDetector = new GestureDetector(this);
		PluginBundle pBunle = (PluginBundle) getIntent().getSerializableExtra("columnbaseinfo");
		content = pBunle.plugin; // 当前文件
		columnList = pBunle.items; // 当前栏目
		columnIndex = pBunle.page; // 当前栏目索引
		contentIndex = pBunle.pageSize; // 当前文件所在栏目索引
		// A non-blank column name is stored in the static ContentServiceDetailActivity.columnName;
		// otherwise the title falls back to the last stored value.
		if(content.columnName != null && ! "".equals(content.columnName.trim())){
			ContentServiceDetailActivity.columnName = content.columnName;
			title = content.columnName;
		}else{
			title = ContentServiceDetailActivity.columnName;
		}
		if(content.mediaType == 1){ //识别播放类型 1为音频
			isAudio = true;
			// Audio mode listens for call-state changes and starts the MEDIA_PLAYING messages;
			// onDestroy undoes both, and only in audio mode.
			phoneStateListener = new PhoneCallListener(this);
			TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tpm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			handler.sendEmptyMessage(MEDIA_PLAYING);
		}
	}

	@Override
	public void initView() {
		//关闭右滑返回功能，防止与快速滑动事件冲突
		mSwipeBackLayout.setEnableGesture(false);
		//添加右滑动效
		mSwipeBackLayout.addSwipeListener(new ContentServiceMediaSwipeBackListener(this));
		footerView = (TextView)findViewById(R.id.content_container_footer);
		footerView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.media_title);
		authorView = (TextView) findViewById(R.id.media_author);
		descriptionView = (TextView) findViewById(R.id.media_desc);
		sourceView = (TextView) findViewById(R.id.media_time);
		timeView = (TextView) findViewById(R.id.media_min_time);
		linkView = (TextView) findViewById(R.id.media_link);
		bufferProgress = (ProgressBar) findViewById(R.id.media_buffer);
		loadProgress = (ProgressBar) findViewById(R.id.media_load_progress);
		playButton = (ImageView) findViewById(R.id.media_play);
		coverImage = (ImageView) findViewById(R.id.media_cover);
		controlPanel = findViewById(R.id.play_control_panel);
		net_work_error_layout = (RelativeLayout) findViewById(R.id.net_work_error_layout);
		bottomBar = (BottomBar)findViewById(R.id.bottom_bar);
		popupContainer = (FrameLayout)findViewById(R.id.popup_container);
		loadingView = findViewById(R.id.loadingView);
		bottomBar.setFirstClickListener(this);
		bottomBar.setFourthClickListener(this);
		scrollView = (ContentDetailScrollView) findViewById(R.id.content_scroll);
		scrollView.setOnScrollListener(new MediaScrollListener(this));
		playButton.setOnClickListener(this);
		findViewById(R.id.content_service_new_play).setOnClickListener(this);
		// Data is bound only when the detector reports CONNECTING. Any other state shows the error
		// panel, whose retry button checks again in onClick.
		if(NetworkDetector.detect() != NetworkState.CONNECTING){
			net_work_error_layout.setVisibility(View.VISIBLE);
		}else{
			bindData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.content_service_new_play:
			// Retry binds the data only if the network now reports CONNECTING.
			if(NetworkDetector.detect() == NetworkState.CONNECTING && content != null){
				bindData();
				net_work_error_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.firstBtn:
			finish();
			break;
		case R.id.content_container_footer:
			// Five fixed report reasons. Both listeners share the param map, which holds the
			// chosen reason for the submit listener.
			List<String> options = new ArrayList<String>();
			options.add("其他");
			options.add("违背法律和法规");
			options.add("暴力色情");
			options.add("诈骗和虚假信息");
			options.add("骚扰");
			ReportDialog reportDialog = new ReportDialog(this,options);
			final Map<String, String> param = new HashMap<String, String>();
			reportDialog.setOnReasonSelectedListener(new ReportTypeClickListener(this, options, param,reportDialog));
			reportDialog.setOnSubmitListener(new ReportSubmitListener(this, param, reportDialog));
			reportDialog.show();
			// After the dialog shows, the first reason is preselected and written to param, so
			// submitting without a choice still sends a reason.
			param.put("reportType", options.get(0));
			reportDialog.setSelectedPosition(0);
			break;
		case R.id.fourthBtn: // 分享
			// The share dialog is created once and reused, and tapping share while it shows closes
			// it. The dismiss listener is set again on every open.
			if (sharePopup != null && sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				showView(popupContainer);
				if (sharePopup == null) {
					sharePopup = new ShareDialog(this, Gravity.TOP,bottomBar.getTop(), 0, false);
					sharePopup.setOnShareTargetSelectedListener(new ShareTargetListener(this));
				}
				sharePopup.setOnDismissListener(new ReportDialogDismissListener(this));
				sharePopup.show();
			}
			break;
		case R.id.media_play:
			if(isAudio){
				if (mediaPlayer == null) {
					break;
				}
				// The playing flag flips first; its new value decides start or pause, the icon and
				// whether the control panel shows.
				playing = !playing;
				if(playing){
					controlPanel.setVisibility(View.VISIBLE);
					playButton.setImageResource(R.drawable.audio_pause);
					mediaPlayer.start();
				}else{
					mediaPlayer.pause();
					playButton.setImageResource(R.drawable.audio_play);
					controlPanel.setVisibility(View.GONE);
				}
			}else{
				// Non-audio items play in VideoActivity, which receives the media URL under the
				// extra key comfrom.
				String path = content.mediaUrl;
				Intent intent = new Intent(this, VideoActivity.class);
				intent.putExtra("comfrom", path);
				startActivity(intent);
			}
			break;
		case R.id.media_link:
			try {// 有可能新闻链接失效
				// Uri.parse or startActivity can fail on a bad link or when no app handles it; the
				// catch turns any exception into a toast.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(content.link));
				startActivity(i);
			} catch (Exception e) {
				Toast.makeText(this, "链接失效", Toast.LENGTH_SHORT).show();
			}


			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		switch (msg.what) {
		case 1048577: // 发送成功
			System.out.println("####### 举报成功");
			// On success, a result screen opens only if pendingShare is set; the flag is cleared
			// either way.
			if(pendingShare){
				ActivityNavigator.openReportResult(this, true);
			}
			pendingShare = false;
			break;
		case 1048578: // 发送出错
			System.out.println("####### 举报失败");
			// ActionDispatcher gets the error code first; only codes it does not handle are logged
			// and may open the failure result.
			if (!ActionDispatcher.dispatch(this, msg.arg1)) {
				String info = getResources().getString(R.string.log_msg_error) + "[" + msg.obj + "]";
				Log.e("FeedbackActivity", "邮件分享错误码：" + msg.arg1);
				Log.e("FeedbackActivity", "邮件分享错误：" + info);
				if(pendingShare){
					ActivityNavigator.openReportResult(this, false);
					pendingShare = false;
					break;
				}
				pendingShare = false;
			}
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/** 识别快速左右滑动，切换到上下一篇文章 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		if(scrolling) return false;
		int offsetX = (int)e2.getX() - (int)e1.getX();
		int offsetY = (int)e2.getY() - (int)e1.getY();
		offsetX = Math.abs(offsetX);
		offsetY = Math.abs(offsetY);
		// Short or mostly vertical flings are ignored: the horizontal offset must reach
		// flingThreshold and be at least the vertical offset.
		if(offsetX < flingThreshold || offsetX < offsetY){
			return false;
		}

		// A rightward fling faster than 300 goes to the previous article (step -1) and a leftward
		// one faster than -300 goes to the next (step 1). Slower flings change nothing.
		int pageStep = 1;
		if(vX > 300){
			pageStep = -1;
		}else if(vX < -300){
			pageStep = 1;
		}
		if(Math.abs(vX) > 300 && columnList != null && columnList.size()>0){
			int size = columnList.get(columnIndex).articles.size();
			int page = contentIndex + pageStep;
			int columnPage = columnIndex;
			// 滑动到下一篇判断是否是最后一篇，是最后一篇且不是最后一栏时滑到下一栏的第一篇，否则提示滑动到了最后
			if(pageStep > 0){
				// Example: contentIndex 4 in a 5-article column with a leftward fling gives page
				// 5, which is past the end, so the first article of the next column opens if there
				// is one.
				if(page >= size){
					// 滑到下一栏的第一篇
					if(columnIndex < columnList.size() - 1){
						page = 0;
						columnPage = columnIndex + 1;
					}else{
						Toast.makeText(this, R.string.last_column, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}else{
				// 滑到这一栏的上一篇，如果这一篇是这一栏的第一篇且不是第一栏则滑到上一栏的最后一篇
				if(page < 0){
					// 不是第一栏
					if(columnIndex > 0){
						columnPage = columnIndex - 1;
						// Going back from a column's first article lands on the last article of
						// the previous column.
						page = columnList.get(columnPage).articles.size() - 1;
					}else {
						// At the very first article, the swipe-back gesture is turned back on so
						// that a right swipe can close the page instead.
						mSwipeBackLayout.setEnableGesture(true);
						Toast.makeText(this, R.string.first_column, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
			// A new instance of this screen opens on the target article and this one finishes; the
			// slide animation matches the fling direction.
			ActivityNavigator.openServiceContent(this, columnList.get(columnPage).articles.get(page),columnList,columnPage,page);
			finish();
			if(pageStep == 1){
				overridePendingTransition(R.anim.slide_right_to_center, R.anim.hide_center_to_left);
			}else if(pageStep == -1){
				overridePendingTransition(R.anim.slide_left_to_center, R.anim.hide_center_to_right);
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AnalyticsReporter.reportLongPressInRss(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// When RemindUtils reports this as the only activity, the image screen opens before
			// this one finishes. The key is still passed to super.
			if(RemindUtils.isSingleActivity(this)){
				ActivityNavigator.openImageScreen(this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
