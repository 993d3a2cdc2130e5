/*
 * Shows one subscribed article in a WebView and lets the reader fling sideways to the neighbouring
 * article, which may sit on an adjacent page of the column. initParameter reads the article and
 * its page list from the intent. It then takes the HTML from the static contentCache or starts a
 * ServiceContentTask on a new thread. initView shows cached content, an error layout or a loading
 * dialog. Load results come back through update(), which the MessageDispatcher calls for the
 * message codes registered in addObserver. update() accepts only messages whose arg1 equals this
 * itemId. The bottom bar and report view open the share menu and the report dialog.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.PluginBundle;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.update.ServiceContentTask;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.HtmlUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.BottomBar;
import cn.evledex.subscribe.view.ContentDetailScrollView;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.ReportDialog;
import cn.evledex.subscribe.view.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServiceDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	private final int loadingState = 1;
	/**
	 * Pages of the column from the intent bundle; columnIndex selects a page and itemIndex the
	 * article within that page's articles list.
	 */
	private List<ColumnArticles> columnItems;
	private int columnIndex;
	private int itemIndex;

	private TextView titleView;
	private RelativeLayout errorLayout;
	WebView webView;

	/**
	 * Static, so the last opened article's column id is visible to every instance and other
	 * classes.
	 */
	public static int columnId;
	int itemId;
	private int columnType;
	private String columnKey;
	/**
	 * Remembers the last non-blank column name, which initParameter uses as the title when an
	 * incoming article has none.
	 */
	public static String columnName;
	/**
	 * Process-wide article HTML keyed by article itemId, seeded from intent content in
	 * initParameter and from load results in update().
	 */
	public static SparseArray<String> contentCache = new SparseArray<String>();
	String contentTitle;
	String contentName;
	private String columnSource;
	Article columnDetail;
	private String sourceUrl;
	private String shareLink;

	private boolean hasCache;

	private static String columnTitle;
	private List<String> imageUrls;
	private ProgressDialog loadingDialog;

	/**
	 * 加载状态
	 */
	private boolean contentLoaded;

	private String cachedBody = "";
	private String cachedContent = "";
	private final int loadingDialogId = 1000;

	ContentDetailScrollView scrollView;

	private final int initialPage = 1;
	private int retryCount = 0;

	String displayName;
	private boolean offline;
	private Button retryButton;
	private LinearLayout rootLayout;

	private int contentOrder = 0;
	private int sourceType = 0;

	TextView reportView;
	boolean reportPending = false;
	private FrameLayout maskLayout;
	private ShareDialog shareMenu;
	private BottomBar bottomBar;

	int reportShowCode = 10001;
	Handler activityHelper = new ContentServiceShowHandler(this);
	/**
	 * When set, dispatchTouchEvent drops the next event the gesture detector does not take, then
	 * clears the flag.
	 */
	boolean touchConsumed = false;
	Handler uiHandler = new ContentServiceWebHandler(this);
	boolean finishing = false;
	private Runnable runnable = new ContentServiceScrollRestoreRunnable(this);
	/**
	 * Minimum horizontal travel, in pixels, before onFling treats a gesture as page navigation.
	 */
	int flingThreshold = 100;

	boolean flingDisabled;
	/**
	 * Saved into ContentListActivity.columnPositions under this itemId when flinging away.
	 */
	int listPosition;
	private GestureDetector gestureDetector;

	/**
	 * The task runs off the UI thread; its outcome is only acted on through update(), which
	 * filters messages by itemId.
	 */
	private void startContentLoad() {

		ServiceContentTask contentTask = new ServiceContentTask(
				getApplicationContext(), columnId, itemId, sourceUrl, false,
				columnDetail);
		new Thread(contentTask).start();
	}

	/**
	 * The two text rewrites run before wrapping, so the page template built by bodyModify is never
	 * altered by them.
	 */
	private void showContent(String string) {
		scrollView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);

		string = trimCssSpaces(string);
		string = stripInlineStyles(string);
		string = bodyModify(string);
		webView.loadDataWithBaseURL("", string, "text/html", "UTF-8", null);

	}

	/**
	 * Wraps the fragment in a full page that links the bundled content_style.css. The title is
	 * HTML-escaped, so "A&B" renders as text "A&amp;B"; String.valueOf turns a null title into the
	 * text "null".
	 */
	private String bodyModify(String strText) {

		String begin = "<html><head>"
				+ "<meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"> "
				+ "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"> "
				+ "<link href=\"file:///android_asset/content_style.css\"  rel=\"stylesheet\"></head><body>"
				+ "<div class=\"main-wrap content-wrap\"> "
				+ "<div class=\"headline\">"
				+ "<div class=\"img-place-holder\"></div> "
				+ "</div>"
				+ "<div class=\"content-inner\"> "
				+ "<div class=\"question\"> "
				+ "<h2 class=\"question-title\">"
				+ TextUtils.htmlEncode(String.valueOf(columnDetail.title))
				+ "</h2>"
				+ "<div class=\"answer\"> "
				+ "<div class=\"content\">";
		String end = "</div> </div></div></div></div></body></html>";

		return begin + strText + end;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the UI thread; the runnable runs 200 ms later.
	 */
	final void postDelayedTask() {

		new Handler().postDelayed(runnable, 200);
	}

	// Removes whitespace around ':' and ';' in the HTML text
	private String trimCssSpaces(String strText) {
		String reg1 = "\\s:";
		String reg2 = ":\\s";
		String reg3 = "\\s;";
		String reg4 = ";\\s";

		String _tempText = strText;

		_tempText = _tempText.replaceAll(reg2, ":");
		_tempText = _tempText.replaceAll(reg1, ":");
		_tempText = _tempText.replaceAll(reg4, ";");
		_tempText = _tempText.replaceAll(reg3, ";");
		
		return _tempText;
	}

	/**
	 * Alpha 150 of 255 makes the dark grey backdrop translucent behind the share menu; hideMask
	 * hides it again.
	 */
	private void showMask() {
		maskLayout.setBackgroundColor(0xff333333);
		maskLayout.getBackground().setAlpha(150);
		maskLayout.setVisibility(View.VISIBLE);
	}

	// Drops inline style="..." attributes
	private String stripInlineStyles(String strText) {
		String reg = "style=\\s*\"\\s*\\S*\"";
		Pattern _pattern = Pattern.compile(reg);
		Matcher matcher = _pattern.matcher(strText);
		boolean _result = matcher.find();
		StringBuffer stringBuffer = new StringBuffer();
		while (_result) {
			StringBuffer one = new StringBuffer();
			String _strInline = matcher.group(0);
			Matcher _tmpM = _pattern.matcher(_strInline);
			if (_tmpM.find()) {
				_tmpM.appendReplacement(one, "");
			}
			matcher.appendReplacement(stringBuffer, one.toString());
			_result = matcher.find();
		}
		matcher.appendTail(stringBuffer);
		return stringBuffer.toString();
	}

	final void hideMask() {
		maskLayout.setVisibility(View.GONE);
	}

	/**
	 * Created lazily once and reused, so repeated showDialog calls share one dialog instance.
	 */
	private Dialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingProgressDialog.showLoading(
					ContentServiceDetailActivity.this, "内容加载中...", "");
		}
		return loadingDialog;
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	private void saveListPosition() {
		ContentListActivity.columnPositions.put(this.itemId, listPosition);
	}

	final void startBackgroundTask() {

		ContentServiceDelayedShowThread task = new ContentServiceDelayedShowThread(this);

		task.start();

	}

	/**
	 * The "#" pattern prints no fraction digits and rounds half-even by default, so 2.5 gives 2,
	 * 3.5 gives 4 and 2.6 gives 3. A value outside int range makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int roundToInt(double num) {
		String str = "#";
		DecimalFormat decimalFormat = new DecimalFormat(str);
		return Integer.parseInt(decimalFormat.format(num));
	}

	/**
	 * imagePath is the hashed cache path of the article image and is only set when that path is
	 * non-empty.
	 */
	public ShareInfo2 buildShareInfo() {
		ShareInfo2 share = new ShareInfo2();
		if (!TextUtils.isEmpty(shareLink)) {
			share.imagePath = shareLink;
		}
		share.title = contentTitle;
		share.text = ShareUtils.buildLinkText(columnDetail.title, columnDetail.link);

		return share;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen first, and also opens the image screen when RemindUtils
		// reports it as the only activity; super still receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RemindUtils.isSingleActivity(this)) {
				ActivityNavigator.openImageScreen(this);
			}

			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes only the first URL containing the divider asset path, so [a, divider, b] becomes [a,
	 * b]. A null result from the extractor becomes an empty list. The local list shadows the
	 * imageUrls field.
	 */
	public List<String> parseImages(String content) {
		List<String> imageUrls = HtmlUtils.extractImageSources(content);
		if (null == imageUrls) {
			imageUrls = new ArrayList<String>();
		} else {
			boolean hasfound = false;
			int index = 0;
			for (String src : imageUrls) {
				if (src.indexOf("file:///android_asset/expandedlistview_divider.png") != -1) {
					hasfound = true;
					break;
				}
				index++;
			}
			if (hasfound) {
				imageUrls.remove(index);
			}
		}
		return imageUrls;
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(Integer.valueOf(65538), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65552), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65571), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(1048577), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(1048578), this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds on buildShareInfo for imagePath, text and url, and adds a summary, link text and
	 * share text built from the article's title, link and source.
	 */
	public ShareInfo2 buildReportInfo() {

		ShareInfo2 share = buildShareInfo();
		ShareInfo2 shareInfo2 = new ShareInfo2();
		shareInfo2.summary = ShareUtils.buildTextWithSummary(contentTitle,
				columnDetail.link, columnSource);
		shareInfo2.imagePath = share.imagePath;
		shareInfo2.title = contentTitle;
		shareInfo2.text = ShareUtils.plainText(share.text);
		shareInfo2.url = share.url;
		shareInfo2.linkText = ShareUtils.buildLinkText(columnDetail.title,
				columnDetail.link);
		shareInfo2.shareText = ShareUtils.buildShareTextWithLink(
				contentName, columnDetail.link);
		shareInfo2.shareType = "wx_text";
		return shareInfo2;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * Both ends of a navigation fling need at least flingThreshold horizontal travel and more
	 * horizontal than vertical travel. A rightward velocity above 300 means previous (direction
	 * -1), and a leftward one below -300 means next (+1). Slower flings set direction 1 but fail
	 * the velocity check below, so nothing happens. The method always returns false, so the
	 * gesture detector never claims the touch.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (!flingDisabled) {
			final int FLING_THRESHOLD = flingThreshold;

			int offsetX = Math.abs((int) e2.getX() - (int) e1.getX());
			int offsetY = Math.abs((int) e2.getY() - (int) e1.getY());

			if (offsetX < FLING_THRESHOLD || offsetX < offsetY) {
				return false;
			}

			int direction = 0;

			if (velocityX > 300f) {
				direction = -1;
			} else if (velocityX < -300f) {
				direction = +1;
			} else {
				direction = 1;
			}

			// On the first page a rightward fling is ignored here; initParameter enables the
			// swipe-back gesture for that case instead.
			if (columnIndex > 0 || direction != -1) {

				if (Math.abs(velocityX) > 300f && columnItems != null
						&& columnItems.size() > 0) {
					// Steps across page boundaries. With page sizes [3, 2], a left fling on page 0
					// at item 2 gives index 3, which is past the page, so it moves to page 1 at
					// index 0. The last item of the last page shows a toast instead.
					int pageStart = columnIndex;
					int index = itemIndex + direction;
					List<Article> pageData = columnItems.get(pageStart).articles;
					if (direction > 0) {
						if (index >= pageData.size()) {
							if (pageStart >= columnItems.size() - 1) {
								Toast.makeText(this, R.string.plugin_is_bottom,
										Toast.LENGTH_SHORT).show();

								return false;
							}
							pageStart = pageStart + 1;
							pageData = columnItems.get(pageStart).articles;
							index = 0;
						}
					} else {
						if (index < 0) {
							if (pageStart > 0) {
								pageStart = pageStart - 1;
								pageData = columnItems.get(pageStart).articles;
								index = pageData.size() - 1;
							} else {
								mSwipeBackLayout.setEnableGesture(true);
								return false;
							}
						}
					}

					// The next screen starts before this one finishes. overridePendingTransition
					// must follow finish() to animate this change.
					ActivityNavigator.openServiceContent(
							ContentServiceDetailActivity.this,
							pageData.get(index), columnItems, pageStart, index);
					saveListPosition();
					ContentServiceDetailActivity.this.finish();

					// Run Transition animation
					if (direction == 1) {
						ContentServiceDetailActivity.this.overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					} else if (direction == -1) {
						ContentServiceDetailActivity.this.overridePendingTransition(
								R.anim.in_from_left, R.anim.out_to_right);
					}
				}

			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		AnalyticsReporter.reportLongPressInRss(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	public void onBackPressed() {
		// The analytics event is sent before super, which finishes the activity.
		AnalyticsReporter.reportEnterRss(this, 0, contentName, "rsscontent");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ssc_detail_report:
			// Index 0 is the default choice; reportType and the selection are preset to it after
			// the dialog is shown.
			List<String> reportType = new ArrayList<String>();
			reportType.add("其他");
			reportType.add("违背法律和法规");
			reportType.add("暴力色情");
			reportType.add("诈骗和虚假信息");
			reportType.add("骚扰");
			ReportDialog view = new ReportDialog(this, reportType);
			// The same map is shared by the type listener and the submit listener, so the selected
			// type reaches the submit handler.
			Map<String, String> param = new HashMap<String, String>();

			view.setOnReportTypeSelectListener(new ContentServiceReportItemClickListener(
					this, reportType, param, view));
			view.setOnSubmitListener(new ContentServiceReportSubmitListener(this, param, view));

			view.show();
			param.put("reportType", reportType.get(0));
			view.setSelectedItem(0);
			break;

		case R.id.firstBtn:
			AnalyticsReporter.reportEnterRss(this, 0, contentName, "rsscontent");
			finish();
			break;

		case R.id.fourthBtn:

			// The button toggles the menu. The menu is built once with the first buildReportInfo
			// result and bottom bar position, then reused.
			if (shareMenu != null && shareMenu.isShowing()) {
				shareMenu.dismiss();
			} else {
				showMask();

				if (shareMenu == null) {
					shareMenu = ShareUtils.createShareViewForCard(this,
							buildReportInfo(), bottomBar.getTop(),columnDetail);
				}

				shareMenu.setOnDismissListener(new ContentServiceDismissListener(this));

				shareMenu.show();
			}

			break;

		// Retry acts only when NetworkState reports CONNECTING. showContent hides the error layout
		// when cached HTML exists; otherwise a new load starts.
		case R.id.error_retryButton:
			int netStat = NetworkState.getState();
			if (netStat == NetworkState.CONNECTING) {
				String contentBody = contentCache.get(columnDetail.itemId);
				if (contentBody != null) {
					showContent(contentBody);
				} else {
					startContentLoad();
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case loadingDialogId:

			dialog = getLoadingDialog();

			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {

		rootLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();

		super.onDestroy();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		switch (msg.what) {

		case 65538:
			if (msg.arg1 == itemId) {
				contentLoaded = true;
				dismissLoadingDialog();
				String content = null;
				// A failed cast leaves content null and skips both the cache write and the
				// display.
				try {
					content = (String) msg.obj;
					contentCache.put(columnDetail.itemId, content);
				} catch (Exception e) {
					Log.i("ContentDetailActivity", "Error message");
				}
				if (content != null) {// 截取回来的内容
					imageUrls = parseImages(content);

					showContent(content);
				}
			}
			break;

		// Stores the trimmed body in cachedBody only; nothing is displayed for this code.
		case 65552:
			if (msg.arg1 == itemId) {
				contentLoaded = true;
				cachedBody = extractBody((String) msg.obj);
			}
			break;

		case 65571:
			if (msg.arg1 == itemId) {
				AnalyticsReporter.reportRssContentLoadFailed(this);
				// The error layout replaces the page only when no content has arrived yet. The
				// message wording depends on whether the network state is NONE.
				if (!contentLoaded) {
					scrollView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					int netstatus = NetworkState.getState();

					if (netstatus == NetworkState.NONE) {
						((TextView) (errorLayout
								.findViewById(R.id.error_content)))
								.setText("内容加载失败，请检查网络设置或稍后重试。");
					} else {
						((TextView) (errorLayout
								.findViewById(R.id.error_content)))
								.setText("内容加载失败");
					}
				}
				dismissLoadingDialog();
			}
			break;

		case 1048577:
			System.out.println("####### 举报成功");
			// The result screen opens only for a report this screen submitted; the flag is cleared
			// either way.
			if (reportPending) {
				ActivityNavigator.openReportResult(
						ContentServiceDetailActivity.this, true);
			}
			reportPending = false;
			break;

		case 1048578:
			System.out.println("####### 举报失败");
			// When ActionDispatcher handles the error code, nothing else runs and reportPending
			// stays as it was.
			if (!ActionDispatcher.dispatch(this, msg.arg1)) {
				// 发送错误
				String toast = getResources().getString(R.string.feedBack_error)
						+ "[" + msg.obj + "]";
				Log.e("FeedbackActivity", "邮件分享错误码：" + msg.arg1);
				Log.e("FeedbackActivity", "邮件分享错误：" + toast);
				if (reportPending) {
					ActivityNavigator.openReportResult(
							ContentServiceDetailActivity.this, false);
					reportPending = false;
					break;
				}
				reportPending = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the part from <body> up to the sourcelink div. For example, "<html><body>X<div
	 * class=\"sourcelink\">Y" becomes "<html><body>X</body></html>". With no <body> it returns an
	 * empty string; with no sourcelink it keeps everything from <body> on, including the original
	 * closing tags.
	 */
	public String extractBody(String content) {
		String str;
		String beginTag = "<body>";
		String endTag = "<div class=\"sourcelink\">";
		if (null != content && !"".equals(content)) {
			int iBeginTag = content.indexOf(beginTag);
			if (iBeginTag == -1)
				return "";

			int iEndTag = content.indexOf(endTag);
			if (iEndTag == -1)
				return "<html>" + content.substring(iBeginTag);

			str = "<html>" + content.substring(iBeginTag, iEndTag) + "</body></html>";
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * The gesture detector sees every event first, and events it reports as handled never reach
	 * child views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatch = false;

		if (gestureDetector.onTouchEvent(ev)) {
			dispatch = true;
		} else if (touchConsumed) {
			touchConsumed = false;
		} else {
			dispatch = super.dispatchTouchEvent(ev);
		}

		return dispatch;
	}

	@Override
	public void initParameter() {

		mSwipeBackLayout.setEnableGesture(false);

		mSwipeBackLayout.addSwipeListener(new ContentServiceSwipeBackListener(this));

		setContentView(R.layout.content_service_detail);
		getIntent();
		CacheUtils.getImageCacheDir();

		PluginBundle bundle = (PluginBundle) getIntent().getSerializableExtra(
				"columnbaseinfo");
		columnItems = bundle.items;
		columnDetail = bundle.plugin;
		columnIndex = bundle.page;
		// pageSize is used as the article's position within its page, not as a count; onFling
		// indexes with it.
		itemIndex = bundle.pageSize;
		columnTitle = columnDetail.columnName;

		columnId = columnDetail.columnId;
		contentOrder = roundToInt(columnDetail.order);
		itemId = columnDetail.itemId;
		columnType = columnDetail.type;
		columnKey = columnDetail.link;
		columnSource = columnDetail.source;
		contentTitle = columnDetail.title;
		contentName = columnDetail.columnName;
		// The cache directory plus a hash of the source URL gives the local image path used for
		// sharing.
		shareLink = ContentStorage.imgCacheDir
				+ ContentStorage.buildHashedPath(columnDetail.sourceUrl);

		columnId = columnDetail.columnId;

		sourceUrl = columnDetail.sourceUrl;

		if (columnDetail.columnName != null
				&& !("").equals(columnDetail.columnName.trim())) {
			ContentServiceDetailActivity.columnName = columnDetail.columnName;
			displayName = columnDetail.columnName;
		} else {
			displayName = ContentServiceDetailActivity.columnName;
		}

		Log.i("info", "come:" + displayName + "clo:"
				+ ContentServiceDetailActivity.columnName);
		// Content delivered in the intent seeds the cache. The cache read below then also finds
		// HTML stored by an earlier visit.
		if (columnDetail.content != null && !"".equals(columnDetail.content)) {

			cachedContent = columnDetail.content;
			contentCache.put(columnDetail.itemId, cachedContent);

		}

		cachedContent = contentCache.get(columnDetail.itemId);
		if (cachedContent != null) {
			hasCache = true;
		}

		// Offline, nothing loads and initView shows the error layout. Online, a load starts only
		// when nothing is cached.
		int netState = NetworkState.getState();

		if (netState == NetworkState.NONE) {
			offline = true;
		} else {
			if (!hasCache) {
				startContentLoad();
			}
		}

		if (columnIndex <= 0) {
			mSwipeBackLayout.setEnableGesture(true);
		}

	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initView() {

		rootLayout = (LinearLayout) findViewById(R.id.ssc_detail_container);

		reportView = (TextView) findViewById(R.id.ssc_detail_report);
		reportView.setOnClickListener(this);
		maskLayout = (FrameLayout) findViewById(R.id.ssc_detail_mask_layout);

		bottomBar = (BottomBar) findViewById(R.id.com_view_bottombar);
		bottomBar.setFirstClickListener(this);
		bottomBar.setFourthClickListener(this);
		bottomBar.setThirdClickListener(this);
		bottomBar.setSecondClickListener(this);

		titleView = (TextView) findViewById(R.id.ssc_detail_title_title);

		retryButton = (Button) findViewById(R.id.error_retryButton);
		retryButton.setOnClickListener(this);

		if (displayName != null) {
			titleView.setText(displayName);
		}
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		webView = (WebView) findViewById(R.id.ssc_detail_content);
		// The fetched article runs no script: JavaScript stays off
		webView.getSettings().setJavaScriptEnabled(false);
		// 是否可以缩放，默认true
		webView.getSettings().setSupportZoom(false);
		// 是否显示缩放按钮，默认false
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		// 以概览模式加载网页内容
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.setWebViewClient(new ContentServiceWebViewClient(this));

		webView.addJavascriptInterface(new ContentServiceHelper(this, this),
				"openIntent");
		scrollView = (ContentDetailScrollView) findViewById(R.id.ssc_detail_webview);

		scrollView.setOnScrollListener(new ContentServiceScrollListener(this));
		// Offline shows the error layout, cached HTML is shown at once, and otherwise the loading
		// dialog waits for update().
		if (offline) {
			errorLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			if (hasCache) {
				showContent(contentCache.get(columnDetail.itemId));
			} else {
				showDialog(loadingDialogId);
			}
		}

		// dispatchTouchEvent uses this detector without a null check, so it must be set before
		// touch events arrive.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new ContentServiceDoubleTapListener(this));

		// Counts pages of the column, not articles.
		int allNum = 0;
		if (columnItems != null) {
			allNum = columnItems.size();
		}

		AnalyticsReporter.reportStartReadRss(this, columnTitle, contentName, sourceType, allNum);

	}

}
