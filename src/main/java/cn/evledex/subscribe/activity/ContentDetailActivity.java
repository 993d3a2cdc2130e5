/*
 * Shows one subscribed article in a WebView, either from a cached local HTML file or by starting a
 * background fetch whose results come back through MessageDispatcher into update(). initParameter
 * reads the launching Intent and the article record into fields. initView then wires the bottom
 * bar, WebView and gesture detector, and renders local content when a cached file exists. A
 * horizontal fling in onFling moves to the neighbouring item in the static contentList by opening
 * a new detail screen and finishing this one. Bottom-bar clicks toggle the favorite state, store a
 * font size that is applied through a delayed message, or open share and report dialogs. The
 * static fields columnId, contentList and comeFrom are shared by every instance of this activity.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataStore;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.ColumnPeriodicalInfo;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ShareInfo;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.download.DefaultDownloader;
import cn.evledex.subscribe.update.RemoteFetchTask;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.HtmlUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.view.BottomBar;
import cn.evledex.subscribe.view.ContentDetailScrollView;
import cn.evledex.subscribe.view.ContentListDialog;
import cn.evledex.subscribe.view.FontSizeMenu;
import cn.evledex.subscribe.view.LoadingDialogBuilder;
import cn.evledex.subscribe.view.ReportDialog;
import cn.evledex.subscribe.view.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Implements OnGestureListener so the GestureDetector built in initView reports touch gestures
 * here. Only onFling and onLongPress do any work; the other callbacks return false or are empty.
 */
public class ContentDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;

	/**
	 * Deserialized from the "contentInfoList" extra. Its articles or entries seed contentList, and
	 * it is passed on to the next detail screen and to the list dialog.
	 */
	cn.evledex.subscribe.model.DataResult contentInfo; // 点击文章的列表
	/**
	 * Set by loadAdjacentContent: true when the store returned cached items past the current list,
	 * false otherwise.
	 */
	boolean hasNext;
	int periodicalId = 0; // 杂志的id
	/**
	 * Guards loadContentList so that a list-loading thread is started only while this is false;
	 * starting one sets it to true.
	 */
	boolean loadingList = false;
	cn.evledex.subscribe.database.SubscribeStore listDao;

	String articleLink; // 文章的链接
	String columnTitle;
	private String sourceName;
	private String publishTime;
	private String summary;// 文章的摘要
	private String sourceChannel;
	String subtitle;
	private String sourceUrl;

	private List<String> imageUrls;
	private String localPath;

	/**
	 * Starts as true when the record's flags equal 1, and flips on each press of the collect
	 * button.
	 */
	private boolean collected; // 标识文章是否已被收藏
	private cn.evledex.subscribe.model.PeriodicalInfo currentItem;

	private cn.evledex.subscribe.model.FavoriteUploadInfo favoriteInfo;

	ProgressDialog loadMoreDialog;
	private RelativeLayout errorLayout;
	private BottomBar bottomBar;
	TextView reportView;

	ContentLoadHandler helper;
	private Button retryButton;
	/**
	 * Set when a content message for this itemId arrives, so that a later failure message does not
	 * swap the shown page for the error layout.
	 */
	private boolean contentLoaded;

	/**
	 * True when there is no local path and the network state is not CONNECTING; initView then
	 * shows the error layout instead of the page.
	 */
	private boolean noNetwork;

	boolean reportPending = false; // 是否正准备举报

	private TextView titleView;

	private ProgressDialog loadingDialog;

	private ShareDialog sharePopup; // 弹出内容分享对话框
	private FontSizeMenu menuPopup; // 内容字号设置菜单
	private FrameLayout maskLayout;

	ContentDetailScrollView scrollView;
	WebView webView; // 内容显示
	public static int columnId; // 栏目id
	Map<String, String> imageMap;
	/**
	 * Ordered neighbours of the current article. onFling finds the current entry by matching its
	 * count field against itemId and steps one position from there.
	 */
	public static List<PeriodicalInfo> contentList;
	private int selectedPosition;

	private int articleId; // 文章id
	static String comeFrom; // 页面来源

	/**
	 * Read from the Intent; saved in onPause and stored in ContentListActivity.columnPositions by
	 * rememberPosition.
	 */
	protected int itemLocation; // 点击的文章在订阅中的位置

	final String buildContent(String content, boolean needBuild) {
		System.out.println("########## 举报content＝" + content);
		List<String> imgList = extractImageUrls(contentHtml);
		Map<String, String> imgMap = new HashMap<String, String>();
		MailDataStore ds = new MailDataStore(this);
		List<BaseEntity2> list = ds.getEntriesByType(Integer.toString(itemId));
		if (list != null) {
			for (BaseEntity2 b2 : list) {
				ShareInfo shareInfo = (ShareInfo) b2;
				for (String url : imgList) {
					if (url.equals(shareInfo.url)) {
						imgMap.put(url, shareInfo.title);
						break;
					}
				}
			}
		}
		String buildedContent = null;
		if (needBuild) { // 需要构建打好标识的新内容
			buildedContent = HtmlUtils.replaceWithMap(
					content.replace("file://", ""), imgMap);
		}
		return buildedContent;
	}

	/**
	 * 调整文章内容的字号
	 * 
	 * @param option
	 */
	void setFontSize(int option) {
		// option indexes R.array.fontSize, and onClick passes 0 to 3. commit() finishes the write
		// before updateTextSize reads the value back through getFontSize.
		Resources res = getResources();
		String[] values = res.getStringArray(R.array.fontSize);
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("fontSize", values[option]);
		editor.commit();
		updateTextSize();
	}

	private void loadContentList(int columnId, int articleId,
			int requestTotalCount, String statusText) {
		// A second call while a load is running does nothing, so repeated flings at the list end
		// start only one thread.
		if (!loadingList) {
			loadingList = true;
			ContentLoadThread thread = new ContentLoadThread(this, columnId,
					articleId, requestTotalCount, statusText);
			thread.start();
		}
	}

	/**
	 * 提取<body>之后的内容
	 */
	private String extractBody(String completeContent) {
		String remain = null;
		int start = completeContent.indexOf("<body>");
		if (start != -1) { // 找到了
			remain = completeContent.substring(start).replace("file://", "");
			return remain;
		}
		return "";
	}

	// 加载html内容
	private void loadContentFromNetwork() {
		// The RemoteFetchTask runs on its own thread with a DefaultDownloader, and the uploading
		// flag is always false here. update() handles the messages keyed by itemId.
		boolean uploading = false;
		RemoteFetchTask fetchTask = new RemoteFetchTask(getApplicationContext(),
				columnId, itemId, sourceChannel, uploading);
		DefaultDownloader downloader = new DefaultDownloader(this);
		fetchTask.setRequest(downloader);
		Thread thread = new Thread(fetchTask);
		thread.start();
	}

	/** 延迟隐藏遮罩 */
	final void hideMaskDelayed() {
		// The new Handler posts to the looper of the calling thread, and hideMaskTask runs after
		// 200 ms.
		Handler handler = new Handler();
		handler.postDelayed(hideMaskTask, 200);
	}

	/**
	 * 获取当前设定的文章内容字号，未设定时使用默认值
	 */
	private WebSettings.TextSize getFontSize() {
		// Reads the same "<package>_preferences" store that setFontSize writes. "48" maps to
		// LARGEST, "32" to LARGER, "24" to NORMAL and "12" to SMALLER; any other stored value,
		// including an unknown default, maps to NORMAL.
		Resources res = getResources();
		String defaultSize = res.getString(R.string.fontSize_default);
		String saveFontSize = SharedPrefsUtil.getPrefs(
				getPackageName() + "_preferences", Context.MODE_PRIVATE)
				.getString("fontSize", defaultSize);
		if (saveFontSize.equals("48")) {
			return WebSettings.TextSize.LARGEST;
		} else if (saveFontSize.equals("32")) {
			return WebSettings.TextSize.LARGER;
		} else if (saveFontSize.equals("24")) {
			return WebSettings.TextSize.NORMAL;
		} else if (saveFontSize.equals("12")) {
			return WebSettings.TextSize.SMALLER;
		} else {
			return WebSettings.TextSize.NORMAL;
		}
	}

	/** 显示遮罩 */
	private void showMask() {
		// Sets an opaque dark grey background, then alpha 150 of 255 on that drawable makes it a
		// translucent overlay behind the popups.
		maskLayout.setBackgroundColor(0xff333333);
		maskLayout.getBackground().setAlpha(150);
		maskLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * True only when localPath names a file that exists. It selects local rendering in initView
	 * and keeps buildArticleInfo from rebuilding imageMap.
	 */
	boolean hasLocalFile = false;
	/**
	 * Id of the ContentListDialog built in onCreateDialog.
	 */
	private final int dialogId = 1; // 左滑列表窗口
	private final int maxRetry = 9;
	/**
	 * Body-only HTML of the article, filled from the local file by extractBody or from the
	 * source-message case in update by extractBodyHtml. It feeds sharing and buildContent.
	 */
	String contentHtml = ""; // 文章网页内容
	/**
	 * Index of the current item in contentList, recorded when a favorite is removed while coming
	 * from the favorites list; -1 means none recorded.
	 */
	private int lastFavoritePosition = -1;
	int itemId; // 所点击文章的id
	/**
	 * Created once and reused, so showDialog, onCreateDialog and dismissLoadingDialog all work on
	 * the same dialog.
	 */
	private Dialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogBuilder.create(this, "内容加载中...", "");
		}
		return loadingDialog;
	}

	final void hideMask() {
		maskLayout.setVisibility(View.GONE);
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * Passed to showDialog at the start of initParameter; onCreateDialog answers this id with the
	 * loading dialog.
	 */
	private final int loadingDialogId = 1000;
	private SharedPreferences getPreferences() {
		return SharedPrefsUtil.getPrefs(getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * Turns the stored setting into a numeric size: LARGEST gives 22, LARGER 20, NORMAL 17 and
	 * SMALLER 15, with 15 otherwise. For example a stored "32" becomes LARGER and then 20. The
	 * size is sent as arg1 of a what=1 message to fontHandler after 200 ms.
	 */
	final void updateTextSize() {
		WebSettings.TextSize textSize = getFontSize();
		int realTextSize = 15;
		if (textSize == WebSettings.TextSize.LARGEST) {
			realTextSize = 22;
		} else if (textSize == WebSettings.TextSize.LARGER) {
			realTextSize = 20;
		} else if (textSize == WebSettings.TextSize.NORMAL) {
			realTextSize = 17;
		} else if (textSize == WebSettings.TextSize.SMALLER) {
			realTextSize = 15;
		}
		Message message = Message.obtain();
		message.what = 1;
		message.arg1 = realTextSize;
		fontHandler.sendMessageDelayed(message, 200);
	}

	/**
	 * 加载更多文章列表
	 */
	private void loadAdjacentContent() {
		// Copies contentList and takes lastContentId from the last item's count. It then asks the
		// store for up to 10 cached items of the first item's periodicalId, starting at an offset
		// equal to the list size. The counts of those cached items form a comma-separated filter;
		// for example counts 101 and 102 give "101,102". Finally it requests the list with -10 as
		// the count.
		if (helper == null) {
			helper = new ContentLoadHandler(this);
		}
		List<PeriodicalInfo> arrayContentList = contentList;
		List<PeriodicalInfo> needList = new ArrayList<PeriodicalInfo>();
		int lastContentId = 0;
		int currentId = 0;
		String filterList = "";
		if (arrayContentList != null && arrayContentList.size() > 0) {
			for (int i = 0; i < arrayContentList.size(); i++) {
				PeriodicalInfo rssInfo = arrayContentList.get(i);
				needList.add(rssInfo);
			}
			lastContentId = arrayContentList.get(arrayContentList.size() - 1).count;
		}
		int subscribeId = 0;
		if (listDao == null) {
			listDao = new SubscribeStore(this);
		}
		// onFling, the only caller, reaches this only with a non-empty contentList, so index 0
		// exists.
		currentId = arrayContentList.get(0).periodicalId;
		List<PeriodicalInfo> alreadyCacheList = listDao.loadRange(currentId,
				needList.size(), 10);
		if (alreadyCacheList != null && alreadyCacheList.size() > 0) {
			hasNext = true;
			for (int i = 0; i < alreadyCacheList.size(); i++) {
				if (!filterList.equals("")) {
					filterList = filterList + ",";
				}
				filterList = filterList + alreadyCacheList.get(i).count;
			}
			int size = alreadyCacheList.size();
		} else
			hasNext = false;
		subscribeId = currentId;
		loadContentList(subscribeId, lastContentId, -10, filterList);
	}

	int currentIndex = 0; // 当前点击的图片

	final void rememberPosition() {
		// Keyed by itemId, so a later visit to the column list can restore the position of this
		// article.
		ContentListActivity.columnPositions.put(itemId, itemLocation);
	}

	private final int defaultFlag = 1;

	final void startAsyncLoad() {
		Thread waitThread = new PageReadyThread(this);
		waitThread.start();
	}

	/**
	 * Set by onFling to the current item's index. onPause saves it as record_index, and it is
	 * reported when reading starts.
	 */
	private int recordIndex = 0; // 点击文章在阅读列表中的位置

	int pageSize = 1;

	int sortIndex = 0;
	boolean skipTouch;
	boolean flag; // 是否已上报读完

	int requestCode = 10001;

	/**
	 * 提取单篇文档中的图片链接
	 */
	public List<String> extractImageUrls(String srcText) {
		// A null result from HtmlUtils becomes an empty list so callers can iterate without
		// checks. Only the first URL that contains the divider asset path is removed; for example
		// [a, divider, b] gives index 1 and leaves [a, b].
		List<String> imgList = HtmlUtils.extractImageSources(srcText);
		if (imgList != null) {
			boolean hasSpecial = false;
			int index = 0;
			for (String url : imgList) {
				if (url.indexOf("file:///android_asset/expandedlistview_divider.png") != -1) {
					hasSpecial = true;
					break;
				}
				index++;
			}
			if (hasSpecial) {
				imgList.remove(index);
			}
			return imgList;
		} else {
			imgList = new ArrayList<String>();
		}
		return imgList;
	}

	public void openArticleViewer() {
		ArrayList<ContentImageItem> items = new ArrayList<ContentImageItem>();
		cn.evledex.subscribe.manager.SubscribeRepository ds = new cn.evledex.subscribe.manager.SubscribeRepository(
				this);
		PeriodicalInfo rssInfo = (PeriodicalInfo) ds.getItemById(itemId);
		String localPath = rssInfo.category;
		List<String> imgList = new ArrayList<String>();
		if (localPath != null && !"".equals(localPath)) {
			String content = CacheUtils.readFileToString(localPath);
			imageUrls = extractImageUrls(content);
			imageMap = new HashMap<String, String>();
			MailDataStore ds2 = new MailDataStore(this);
			List<BaseEntity2> list2 = ds2.getEntriesByType(Integer
					.toString(itemId));
			if (list2 != null) {
				for (BaseEntity2 b2 : list2) {
					ShareInfo shareInfo = (ShareInfo) b2;
					for (String url : imageUrls) {
						if (url.equals("file://" + shareInfo.url)) {
							imageMap.put(url, shareInfo.title);
							break;
						}
					}
				}
				for (int i = 0; i < imageUrls.size(); i++) {
					imgList.add(imageMap.get(imageUrls.get(i)));
				}
			} else {
				for (String url : imageUrls) {
					if (!url.startsWith("file://")) {
						imgList.add(url);
					}
				}
			}
			// Keeps the start index inside the image list; with no images it becomes -1.
			if (currentIndex >= imageUrls.size()) {
				currentIndex = imageUrls.size() - 1;
			}
		}
		for (String url : imgList) {
			ContentImageItem item = new ContentImageItem();
			item.imageUrl = url;
			items.add(item);
		}
		ActivityNavigator.openContentImageViewPager(this, articleId,
				currentIndex, articleLink, publishTime, sourceName, items);
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(
				Integer.valueOf(65538),
				this);
		MessageDispatcher.getInstance().register(
				Integer.valueOf(65552), this);
		MessageDispatcher.getInstance().register(
				Integer.valueOf(65571), this);
		MessageDispatcher.getInstance().register(
				Integer.valueOf(1048577), this);
		MessageDispatcher.getInstance().register(
				Integer.valueOf(1048578), this);
	}

	/**
	 * 构建文章内容的分享项
	 * 
	 * @return 返回分享项
	 */
	public ShareInfo2 buildArticleInfo() {
		ShareInfo2 shareInfo = new ShareInfo2();
		if (!hasLocalFile) {
			imageUrls = extractImageUrls(contentHtml);
			imageMap = new HashMap<String, String>();
			MailDataStore ds2 = new MailDataStore(this);
			List<BaseEntity2> entities = ds2.getEntriesByType(Integer
					.toString(itemId));
			if (entities != null) {
				for (BaseEntity2 b2 : entities) {
					ShareInfo shareInfo2 = (ShareInfo) b2;
					for (String url : imageUrls) {
						if (url.equals(shareInfo2.title)) {
							imageMap.put(shareInfo2.url, url);
							break;
						}
					}
				}
			}
		}
		if (contentHtml != null) {
			shareInfo.content = HtmlUtils.restoreWithMap(contentHtml, imageMap);
		}
		if (!TextUtils.isEmpty(summary)) {
			shareInfo.title = summary;
		}
		if (!TextUtils.isEmpty(sourceChannel)) {
			shareInfo.channel = sourceChannel;
		}
		return shareInfo;
	}

	/**
	 * Returns "" for null, empty or body-less input. Otherwise it keeps the text from "<body>" up
	 * to, but not including, the first sourcelink div and wraps it as "<html>…</body></html>". For
	 * example "<head/><body>A<div class=\"sourcelink\">B" gives "<html><body>A</body></html>".
	 * Without that div it returns "<html>" plus the rest of the text.
	 */
	public String extractBodyHtml(String completeContent) {
		String remain = null;
		if (completeContent == null
				|| (completeContent != null && completeContent.equals(""))) {
			return "";
		} else {
			int start = completeContent.indexOf("<body>");
			if (start == -1) {
				return "";
			}
			int endIndex = completeContent.indexOf("<div class=\"sourcelink\">");
			if (endIndex != -1) {
				remain = "<html>"
						+ completeContent.substring(start, endIndex)
						+ "</body></html>";
			} else {
				remain = "<html>" + completeContent.substring(start);
			}
			return remain;
		}
	}

	/**
	 * 构建微信文本分享项
	 * 
	 * @return 构建好内容的分享项
	 */
	public ShareInfo2 buildWeixinShareInfo() {
		// Called first because buildArticleInfo may rebuild imageMap, which is then copied into
		// desInfo below.
		ShareInfo2 shareInfo = buildArticleInfo();
		ShareInfo2 desInfo = new ShareInfo2();
		desInfo.shareTitle = ShareUtils.buildTextWithSummary(articleLink,
				sourceName, publishTime);
		desInfo.title = shareInfo.title;
		desInfo.url = articleLink;
		// The share text is the restored HTML reduced to plain text; title and channel are carried
		// over unchanged.
		desInfo.content = ShareUtils.plainText(shareInfo.content);
		desInfo.imageMap = imageMap;
		desInfo.summary = ShareUtils.buildLinkText(columnTitle, sourceName);
		desInfo.imageUrl = ShareUtils.buildShareTextWithLink(columnTitle,
				sourceName);
		desInfo.type = "wx_text";
		desInfo.channel = shareInfo.channel;
		return desInfo;
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		boolean gestureScrollDetected = gestureDetector.onTouchEvent(ev);
		if (gestureScrollDetected) {
			ret = true;
		} else if (skipTouch) {
			skipTouch = false;
		} else {
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public void initParameter() {
		// 关闭左滑手势
		mSwipeBackLayout.setEnableGesture(false);
		mSwipeBackLayout.addSwipeListener(new SwipeBackStateListener(this));
		setContentView(R.layout.mail_content);
		showDialog(loadingDialogId);
		Intent intent = getIntent();
		CacheUtils.getImageCacheDir();
		String comFrom = intent.getStringExtra("comfrom");
		// Only a non-empty "comfrom" extra resets the shared static state; without it, the
		// previous columnId, comeFrom and contentList stay in place.
		if (comFrom != null && !"".equals(comFrom)) {
			comeFrom = comFrom;
			columnId = intent.getIntExtra("columnId", -1);
			periodicalId = intent.getIntExtra("periodicalId", 0);
			itemLocation = intent.getIntExtra("itemLocation", 0);
			// clear() empties the shared list object in place. The entries branch below then
			// appends to that same cleared list, or creates a new one when it is null.
			if (contentList != null) {
				contentList.clear();
			}
			contentInfo = (cn.evledex.subscribe.model.DataResult) intent
					.getSerializableExtra("contentInfoList");
			selectedPosition = intent.getIntExtra("selectedWrapedPosition", 1);
			if (contentInfo != null) {
				// When the loaded flag is set, the subscription is looked up by errorCode. A
				// missing record or a non-zero sync value shows the error view, with the prompt
				// text followed by errorMessage on the button.
				if (contentInfo.loaded) {
					SubscribeDbAdapter _dbAdapter = new SubscribeDbAdapter(this);
					ColumnInfo2 _info = _dbAdapter
							.getSubscribeById(contentInfo.errorCode);
					if (_info == null || _info.sync != 0) {
						Resources res = getResources();
						String showMsg = res.getString(R.string.prompt_error);
						findViewById(R.id.mail_list_ERROR).setVisibility(
								View.VISIBLE);
						Button butShow = (Button) findViewById(2131231615);
						butShow.setText(showMsg + contentInfo.errorMessage);
					}
				}
				if (contentInfo.articles != null) {
					contentList = contentInfo.articles;
				} else if (contentInfo.entries != null) {
					int entriesLen = contentInfo.entries.size();
					if (entriesLen > 0) {
						for (BaseEntity2 be : contentInfo.entries) {
							if (contentList == null) {
								contentList = new ArrayList<PeriodicalInfo>();
							}
							contentList.add((PeriodicalInfo) be);
						}
					}
				}
			}
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// getInt returns 0 when the "itemId" extra is absent.
			itemId = bundle.getInt("itemId");
			cn.evledex.subscribe.manager.SubscribeRepository ds = new cn.evledex.subscribe.manager.SubscribeRepository(
					this);
			// The record's members are copied into screen state under these mappings: category is
			// the local path, title the article link, url the subtitle shown in the title bar, and
			// icon the publish time.
			currentItem = (PeriodicalInfo) ds.getItemById(itemId);
			favoriteInfo = convertRSSToFavoriteUploadQueueInfo(currentItem);
			articleId = currentItem.id;
			localPath = currentItem.category;
			sourceName = currentItem.author;
			publishTime = currentItem.icon;
			articleLink = currentItem.title;
			columnTitle = ds.getSubscribeName(currentItem.periodicalId);
			summary = currentItem.author2;
			columnId = currentItem.periodicalId;
			sourceChannel = currentItem.cover;
			subtitle = currentItem.url;
			sourceUrl = currentItem.time;
			if (currentItem.flags == 1) {
				collected = true;
			}
			// A blank path starts a network fetch only when the state is CONNECTING, and otherwise
			// sets noNetwork. A path whose file is missing leaves both flags false.
			if (localPath == null || "".equals(localPath.trim())) { // 本地不存在
				int type = NetworkState.getState();
				if (type == NetworkState.CONNECTING) {
					loadContentFromNetwork();
				} else {
					noNetwork = true;
				}
			} else {
				File file = new File(localPath);
				if (file.exists()) {
					hasLocalFile = true;
				}
			}
			ds.markUnread(Integer.toString(articleId));
			// Swipe-back is allowed only when the "position" extra or selectedPosition is 0.
			if ((bundle.getInt("position", -1) == 0 || selectedPosition == 0)) {
				mSwipeBackLayout.setEnableGesture(true);
			}
		}
	}

	@Override
	public void initView() {
		reportView = (TextView) findViewById(R.id.reportView);
		reportView.setOnClickListener(this);
		maskLayout = (FrameLayout) findViewById(R.id.mask);
		bottomBar = (BottomBar) findViewById(R.id.bottomBar);
		bottomBar.setOnFontSizeClickListener(this);
		bottomBar.setOnCollectClickListener(this);
		bottomBar.setOnShareClickListener(this);
		bottomBar.setOnBackClickListener(this);
		titleView = (TextView) findViewById(R.id.titleView);
		retryButton = (Button) findViewById(R.id.checkNetwork);
		retryButton.setOnClickListener(this);
		if (subtitle != null) {
			titleView.setText(subtitle);
		}
		errorLayout = (RelativeLayout) findViewById(R.id.mail_content_ERROR);
		bottomBar.setCollect(collected);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is enabled for the "openIntent" interface added below, while remote images
		// are blocked from loading in the WebView.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.addJavascriptInterface(new JsObj(this, this), "openIntent");
		scrollView = (ContentDetailScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(new DetailScrollListener(this));
		if (noNetwork) {
			errorLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			dismissLoadingDialog();
		}

		if (hasLocalFile) {
			Log.i("dev_trace", localPath + "");
			String content = CacheUtils.readFileToString(localPath);
			imageUrls = extractImageUrls(content);
			imageMap = new HashMap<String, String>();
			MailDataStore ds2 = new MailDataStore(this);
			List<BaseEntity2> list2 = ds2.getEntriesByType(Integer
					.toString(itemId));
			if (list2 != null) {
				for (BaseEntity2 b2 : list2) {
					ShareInfo shareInfo = (ShareInfo) b2;
					for (String url : imageUrls) {
						if (url.equals("file://" + shareInfo.url)) {
							imageMap.put(
									url.replace("file://",
											""),
									shareInfo.title);
							break;
						}
					}
				}
			}
			contentHtml = extractBody(content);
			String weburl = "";
			webView.loadDataWithBaseURL(weburl, content, "text/html", "UTF-8",
					null);
		}
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
		// Reports a list size of 0 when there is no shared list.
		int listCount = contentList != null ? contentList.size() : 0;
		AnalyticsReporter.reportStartReadRss(this, comeFrom, columnTitle,
				recordIndex, listCount);
	}

	@Override
	public void onBackPressed() {
		AnalyticsReporter.reportEnterRss(this, 0, columnTitle, "rsscontent");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstBtn:
			AnalyticsReporter.reportEnterRss(this, 0, columnTitle, "rsscontent");
			finish();
			break;
		case R.id.secondBtn: // 加入收藏
			// The bar shows the new state before collected flips. Both branches write !collected
			// to the store and then pass 0 when removing or 1 when adding to saveRSSToFavorite.
			bottomBar.setCollect(!collected);
			if (collected) {
				cn.evledex.subscribe.manager.SubscribeRepository ds = new cn.evledex.subscribe.manager.SubscribeRepository(
						getApplication());
				ds.setFavorite(Integer.toString(articleId), !collected);
				saveRSSToFavorite(favoriteInfo, 0);
				CacheUtils.showToast(this, "取消收藏", false);// 文章收藏结果提示
				collected = false;
				int listSize = 0;
				// The check is true when comeFrom is any prefix of "MyFavoritesActivity", for
				// example "MyFavorites".
				if ("MyFavoritesActivity".startsWith(comeFrom)) {
					if (contentList != null) {
						// Ends at the index of the item whose count equals itemId, or at the last
						// index when no item matches. For example with counts [4,8,9] and itemId 8
						// it ends at 1.
						int removedIndex = -1;
						for (PeriodicalInfo item : contentList) {
							removedIndex++;
							if (item.count == itemId) {
								break;
							}
						}
						lastFavoritePosition = removedIndex;
						listSize = contentList.size();
						if (listSize == 1) {
						}
					}
				}
			} else {
				cn.evledex.subscribe.manager.SubscribeRepository ds = new cn.evledex.subscribe.manager.SubscribeRepository(
						getApplication());
				ds.setFavorite(Integer.toString(articleId), !collected);
				saveRSSToFavorite(favoriteInfo, 1);
				CacheUtils.showToast(this, "收藏成功", false);// 文章收藏结果提示
				collected = true;
			}
			break;
		case R.id.thirdBtn: // 调整字号
			// A second tap while the menu is showing only closes it. Otherwise the mask is shown,
			// the menu is created once and reused, and its dismiss listener is set again before
			// each show.
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
				return;
			}
			showMask();
			if (menuPopup == null) {
				menuPopup = new FontSizeMenu(this,
						48, -1,
						new FontSizeSelectListener(this), bottomBar.getTop(), 0);
			}
			menuPopup
					.setOnDismissListener(new ContentDetailDismissListenerB(this));
			menuPopup.show();
			break;
		case R.id.fourthBtn: // 分享文章
			if (sharePopup != null && sharePopup.isShowing()) {
				sharePopup.dismiss();
				return;
			}
			showMask();
			if (sharePopup == null) {
				// Built once with the share content current at the first tap; later taps reuse the
				// popup without rebuilding the share info.
				sharePopup = ShareUtils.createShareViewForContent(this,
						buildWeixinShareInfo(), bottomBar.getTop(),
						currentItem);
			}
			sharePopup
					.setOnDismissListener(new ContentDetailDismissListener(this));
			sharePopup.show();
			break;
		case R.id.reportView: // 举报
			// Five report types, with the first one preselected. bizMap is shared by both
			// listeners, so the type chosen in the dialog is what submit reads.
			List<String> reportTypeList = new ArrayList<String>();
			reportTypeList.add("其他");
			reportTypeList.add("违背法律和法规");
			reportTypeList.add("暴力色情");
			reportTypeList.add("诈骗和虚假信息");
			reportTypeList.add("骚扰");
			ReportDialog reportDialog = new ReportDialog(this, reportTypeList);
			final Map<String, String> bizMap = new HashMap<String, String>();
			reportDialog
					.setOnTypeSelectedListener(new ReportTypeItemClickListener(this,
							reportTypeList, bizMap, reportDialog));
			reportDialog.setOnSubmitListener(new ReportSubmitClickListener(
					this, bizMap, reportDialog));
			reportDialog.show();
			bizMap.put("reportType", reportTypeList.get(0));
			reportDialog.setSelectedIndex(0);
			break;
		// These four buttons map to indexes 3, 2, 1 and 0 of R.array.fontSize.
		case R.id.btn6:
			setFontSize(3);
			break;
		case R.id.btn11:
			setFontSize(2);
			break;
		case R.id.btn12:
			setFontSize(1);
			break;
		case R.id.btn13:
			setFontSize(0);
			break;
		// Retries only when the network state is CONNECTING; otherwise the tap does nothing.
		case R.id.checkNetwork:
			if (NetworkState.getState() == NetworkState.CONNECTING) {
				loadContentFromNetwork();
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case dialogId:
			ContentListDialog contentListDialog = new ContentListDialog(this,
					contentList, contentInfo, periodicalId, columnTitle,
					comeFrom + "_list");
			dialog = contentListDialog;
			break;
		case loadingDialogId:
			dialog = getLoadingDialog();
			break;
		}

		return dialog;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	boolean gestureLocked;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (gestureLocked) {
			return false;
		}
		boolean ret = false;
		int xDistance = Math.abs(((int) e2.getX()) - (int) e1.getX());
		int yDistance = Math.abs(((int) e2.getY()) - (int) e1.getY());
		if (xDistance < minSwipeDistance || xDistance < yDistance) {
			return ret;
		}
		int flag = 1;
		if (velocityX > 300.0F) {
			flag = -1;
		} else if (velocityX < -300.0F) {
			flag = 1;
		}
		float absVelocityX = Math.abs(velocityX);
		PeriodicalInfo content = null;
		if (absVelocityX > 300.0F) {
			if (contentList == null || contentList.size() <= 0) {
				return false;
			}
			int index = -1;

			for (PeriodicalInfo item : contentList) {
				index++;
				if (item.count == itemId) {
					recordIndex = index;
					index += flag;
					if (index < 0) {
						index = 0;
					} else {
						if (index >= contentList.size()) {
							// Past the end, a favorites origin appends the next page loaded at
							// that offset. If the index is still past the end, it is clamped to
							// the last item; other origins start loadAdjacentContent and create
							// the load-more dialog, favorites show the last-item toast, and the
							// fling returns false.
							index = contentList.size(); // 如为收藏，续加载
							if ("MyFavoritesActivity".startsWith(comeFrom)) {
								SubscribeStore store = new SubscribeStore(this);
								List<PeriodicalInfo> favorList = store
										.loadPage(index);
								if (favorList != null && favorList.size() > 0) {
									contentList.addAll(favorList);
								}
							}
							if (index >= contentList.size()) {
								index = contentList.size() - 1;
								if (!"MyFavoritesActivity".startsWith(comeFrom)) {
									loadAdjacentContent();
									loadMoreDialog = LoadingDialogBuilder
											.create(this, "正在为你加载新的文章列表",
													"");
								} else {
									Toast.makeText(this, R.string.last_item,
											Toast.LENGTH_SHORT).show();
								}
								return false;
							}
						}
					}
					content = contentList.get(index);
					String imageUrl = content.imageUrl;
					// Items marked "mag" open in the magazine detail screen with a favorites
					// origin, and this screen finishes.
					if (imageUrl != null && imageUrl.equals("mag")) { // 如为杂志，跳转杂志类型
						ActivityNavigator.openMagazineContentDetail(this, content.periodicalId, content.count, 0, false,
								"MyFavoritesActivity", (flag == 1), contentInfo, index);
						finish();
						return false;
					}
					// At the first item, going back clamps the index to 0, which is the current
					// item, so no navigation happens.
					if (content.count != itemId) {
						int type = content.getLevel();
						Log.i("ContentIMGDetailActivity", "Flag:" + type);
						if ("MyFavoritesActivity".startsWith(comeFrom)
								&& (lastFavoritePosition != -1 && lastFavoritePosition < contentList
										.size())) {
						}
						// Level 0 opens the text detail: the item is marked with order 1, and
						// nextFlag is taken from the column only when the target index equals its
						// readFlag. Any other level opens the image detail.
						if (type == 0) {
							content.order = 1;
							SubscribeDbFacade dbFacade = new SubscribeDbFacade(
									this);
							ColumnPeriodicalInfo colInfo = dbFacade
									.getSubscribeColumn(periodicalId);
							int nextFlag = 0;
							if (colInfo != null) {
								if (recordIndex + flag == colInfo.readFlag) {
									nextFlag = colInfo.subscribeFlag;
								}
							}
							rememberPosition();
							ActivityNavigator.openContentDetail(this, comeFrom,
									columnId, periodicalId, content.getCount(),
									nextFlag, contentInfo, index);
						} else {
							ActivityNavigator.openContentImageDetailSimple(
									this, comeFrom, -1,
									content.getCount(), contentInfo, index);
						}
						// overridePendingTransition after finish() sets the animation for this
						// exit: a forward fling slides in from the right, and a backward one from
						// the left.
						finish();
						if (flag == 1) {
							overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);
						} else if (flag == -1) {
							overridePendingTransition(R.anim.in_from_left,
									R.anim.out_to_right);
						}
						return true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Minimum horizontal travel in pixels, as measured from MotionEvent coordinates, for a fling
	 * to count.
	 */
	int minSwipeDistance = 100;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RemindUtils.isSingleActivity(this)) {
				ActivityNavigator.openImageScreen(this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AnalyticsReporter.reportLongPressInRss(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 记录列表位置
		if (!"MyFavoritesActivity".startsWith(comeFrom)) { // 收藏中不保存位置
			SubscribeDbFacade dbFacade = new SubscribeDbFacade(this);
			ContentValues values = new ContentValues();
			values.put("record_index", Integer.valueOf(recordIndex));
			values.put("location", Integer.valueOf(itemLocation));
			dbFacade.updateByType(periodicalId, values);
		}
	}

	@Override
	protected void onResume() {
		// Reapplies the stored font size, which may have changed on another screen.
		super.onResume();
		updateTextSize(); // 更新样式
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
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Receives the delayed what=1 messages from updateTextSize, which carry the size in arg1.
	 */
	Handler fontHandler = new DetailMessageHandler(this);

	boolean pageLoaded = false;

	/**
	 * Posted by hideMaskDelayed 200 ms after the request.
	 */
	private Runnable hideMaskTask = new HideMaskRunnable(this);

	@Override
	public void update(Observable o, Object data) {
		Message message = (Message) data;
		switch (message.what) {
		case 65538: // 文章内容下载成功
			if (message.arg1 == itemId) {
				contentLoaded = true;
				String content = null;
				// A failed cast is caught and leaves content null, which skips rendering.
				try {
					content = (String) message.obj;
				} catch (Exception e) {
					Log.i("ContentDetailActivity", "Error message");
				}
				if (content != null) {
					// Only the image list and the page change here; contentHtml is set by the
					// 65552 case.
					imageUrls = extractImageUrls(content);
					// 直接显示文章内容
					scrollView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					String url = "";
					webView.loadDataWithBaseURL(url, content, "text/html",
							"UTF-8", null);
					updateTextSize();
				}
			}
			break;
		case 65552:
			if (message.arg1 == itemId) {
				contentLoaded = true;
				String source = (String) message.obj;
				contentHtml = extractBodyHtml(source);
			}
			break;
		case 65571: // 文章下载失败
			if (message.arg1 == itemId) { // 当前内容
				AnalyticsReporter.reportRssContentLoadFailed(this);
				// The error layout replaces the page only if no content has arrived yet, and the
				// loading dialog is dismissed either way. The message text depends on whether the
				// network state is NONE.
				if (!contentLoaded) {
					scrollView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					if (NetworkState.getState() == NetworkState.NONE) {
						((TextView) errorLayout
								.findViewById(R.id.mail_content_ERROR_content))
								.setText("内容加载失败，请检查网络设置或稍后重试。");
					} else {
						((TextView) errorLayout
								.findViewById(R.id.mail_content_ERROR_content))
								.setText("内容加载失败");
					}
				}
				dismissLoadingDialog();
				System.out.println("########### contentDetail   内容加载失败，取消对话框");
			}
			break;
		case 1048577: // 举报操作成功
			System.out.println("####### 举报成功");
			// The result screen opens only for a pending report, and the flag is cleared in both
			// cases.
			if (reportPending) {
				ActivityNavigator.openReportResult(this, true);
			}
			reportPending = false;
			break;
		case 1048578: // 举报操作失败
			System.out.println("####### 举报失败");
			int errorType = message.arg1;
			// ActionDispatcher gets the error code first. Only when it returns false is the error
			// logged and the failure screen opened for a pending report. When it returns true,
			// reportPending is left as it was.
			if (!ActionDispatcher.dispatch(this, errorType)) {
				String errorMsG = getResources().getString(R.string.errcode_common);
				errorMsG += "[" + message.obj + "]";
				Log.e("FeedbackActivity", "邮件分享错误码：" + message.arg1);
				Log.e("FeedbackActivity", "邮件分享错误：" + errorMsG);
				if (reportPending) {
					ActivityNavigator.openReportResult(this, false);
					reportPending = false;
					break;
				}
				reportPending = false;
			}
			break;
		}
	}

}
