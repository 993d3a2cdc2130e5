/*
 * Shows one magazine article as HTML in a WebView placed inside a scrolling container.
 * initParameter reads the column, item and origin from the intent, looks up the column name and
 * the article record through ArticleSyncer, records a start-reading analytics event and sets the
 * layout. initView then binds the header views and calls loadHtmlContent. The HTML comes from the
 * cached file at contentPath when one is set, and otherwise from the "html" intent extra. The
 * activity registers with MessageDispatcher for three message ids, and any update it receives only
 * dismisses the loading dialog.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MagazineColumnDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.ContentDetailScrollView;
import cn.evledex.subscribe.view.LoadingProgressDialog;

import java.util.List;
import java.util.Observable;

public class MagazineHtmlContentActivity extends BaseActivity {
	ContentDetailScrollView scrollView;
	private RelativeLayout topBarLayout;
	private TextView titleView;
	private Button backButton;
	private ProgressDialog loadingDialog;
	Animation showAnimation, hideAnimation;
	private WebView webView;
	private String contentPath;
	private FrameLayout contentContainer;
	private String contentName, subtitle, summary;
	private String comeFrom;
	private int columnId;
	int itemId;
	int scrollPosition;
	private List<ArticleEntry> contentList;
	private int magazineIndex = -1;
	private boolean isFavorited = false;
	String magazineTitle;
	DataResult contentInfo;
	private boolean loadFinished = false;
	private int scrollState = 0;
	private int defaultState = 1;
	private boolean isScrolling = false;

	/**
	 * onCreateDialog returns the loading dialog for this id and null for any other id.
	 */
	private final int loadingDialogId = 1000;
	private boolean isFromList = false;
	private boolean isPreview = false;
	private boolean isBackVisible = true;
	private boolean isFullScreen = false;

	private final int signalStart = 0xb;
	private final int signalStop = 0xc;

	private String pendingUrl = "";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.magazine_content_back_btn:
			if (comeFrom.equals("magazinePeriodical")) { // 点击刊物列表中返回按钮
				AnalyticsReporter.reportEnterMagazine(MagazineHtmlContentActivity.this, 0, magazineTitle, "magazinecontent");
			}
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog is built at most once and reused, so repeated onCreateDialog calls get the same
	 * instance.
	 */
	private Dialog createLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingProgressDialog.showLoading(MagazineHtmlContentActivity.this,
					"内容正在加载中...", "");
		}
		return loadingDialog;
	}

	/**
	 * Does nothing when no dialog exists or when it is already hidden.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	public void update(Observable observable, Object data) {
		dismissLoadingDialog();
	}

	/**
	 * JavaScript is enabled, zoom is turned off and the layout algorithm is single-column. The
	 * wide viewport is off while overview mode is on.
	 */
	public void loadHtmlContent() {
		scrollView = (ContentDetailScrollView) findViewById(R.id.subscribe_magazine_content_webviewparent_scrollview);
		scrollView.setOnScrollListener(new HtmlScrollListener(MagazineHtmlContentActivity.this));
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);

		webView = (WebView) findViewById(R.id.magazine_content_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);

		webView.setWebViewClient(new HtmlWebViewClient(MagazineHtmlContentActivity.this));

		// Both branches load the content with an empty base URL and no history URL, and close the
		// loading dialog right after issuing the load. The "html" extra may be absent, in which
		// case null is passed as the data.
		if (contentPath == null || contentPath.equals("")) {
			Intent intent = getIntent();
			String html = intent.getStringExtra("html");
			Log.i("MagazineContentDetailActivity", "html =" + html);
			webView.loadDataWithBaseURL("", html, "text/html", "UTF-8",
					null);
			dismissLoadingDialog();
		} else {
			webView.loadDataWithBaseURL("", CacheUtils.readFileToString(contentPath), "text/html", "UTF-8",
					null);
			dismissLoadingDialog();

		}
	}

	@Override
	public void addObserver() {
		// deleteObserver removes exactly these three ids, so the two lists must be kept in step.
		MessageDispatcher.getInstance().register(Integer.valueOf(65555), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65556), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65559), this);

	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65555), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65556), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65559), this);

	}

	@Override
	public void initParameter() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			contentInfo = (DataResult) intent.getSerializableExtra("contentInfoList");
			// An absent key makes getInt return 0, so magazineIndex is -1, and isFromList true,
			// only when -1 is passed explicitly.
			columnId = bundle.getInt("columnId");
			itemId = bundle.getInt("itemId");
			comeFrom = bundle.getString("comfrom");
			magazineIndex = bundle.getInt("magazineContentListIndex");
			isPreview = bundle.getBoolean("magazinepreview");
			MagazineColumnDao magazineDao = new MagazineColumnDao(MagazineHtmlContentActivity.this);
			// The column name is the first title; the article record's magazineName replaces it
			// when itemId is non-zero.
			MagazineItem item = magazineDao.getColumn(columnId);
			if (item != null) {
				magazineTitle = item.name;
			}

			if (magazineIndex == -1) {
				isFromList = true;
			}

			contentList = contentInfo.contents;

			ArticleSyncer syncer = new ArticleSyncer(MagazineHtmlContentActivity.this);
			// markUnread is called before the itemId check, so it also runs for item 0.
			syncer.markUnread(itemId);

			if (itemId != 0) {
				ArticleEntry contentItem = syncer.getItem(itemId);
				contentPath = contentItem.contentPath;
				magazineTitle = contentItem.magazineName;
				contentName = contentItem.name;
				subtitle = contentItem.subtitle;
				summary = contentItem.summary;

				// Any positive favorite count marks the article as favorited.
				if (contentItem.favorite > 0) {
					isFavorited = true;
				} else {
					isFavorited = false;
				}
			}

			if (itemId != 0
					&& contentPath != null && contentPath != null && contentPath.equals("")) {
			}
		}
		// The layout is set here rather than in initView, and initView's findViewById calls rely
		// on this running first.
		setContentView(R.layout.activity_magazhine_html_content);
		// The analytics call gets -1 when no content list arrived, otherwise the list size.
		int current = -1;
		if (contentList != null) {
			current = contentList.size();
		}

		AnalyticsReporter.reportStartReadMagazine(MagazineHtmlContentActivity.this, comeFrom, magazineTitle, magazineIndex, current);

	}

	@Override
	public void initView() {
		isScrolled = false;
		contentContainer = (FrameLayout) findViewById(R.id.magazine_content_topbar);
		titleView = (TextView) findViewById(R.id.magazine_content_title);
		showAnimation = AnimationUtils.loadAnimation(MagazineHtmlContentActivity.this, R.anim.alpha_show);
		hideAnimation = AnimationUtils.loadAnimation(MagazineHtmlContentActivity.this, R.anim.alpha_hide);

		// The view with the empty-progress id is hidden as soon as the view is built.
		topBarLayout = (RelativeLayout) findViewById(R.id.magazinecontent_empty_progress);
		topBarLayout.setVisibility(View.GONE);

		backButton = (Button) findViewById(R.id.magazine_content_back_btn);
		backButton.setOnClickListener(this);

		ImageView closeButton = (ImageView) findViewById(R.id.magazine_content_close_btn);
		closeButton.setOnClickListener(new HtmlCloseClickListener(MagazineHtmlContentActivity.this));

		// The header shows the origin string when one was passed in.
		if (comeFrom != null) {
			titleView.setText(comeFrom);
		}

		loadHtmlContent();

	}

	@Override
	public void onBackPressed() {
		if (isFullScreen) {
			ViewGroup.LayoutParams params;
			if (isFromList) {
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		} else {
			// Outside full screen, leaving a page opened from the periodical list first reports
			// re-entry to the magazine, then performs the normal back.
			if (comeFrom.equals("magazinePeriodical")) {
				AnalyticsReporter.reportEnterMagazine(MagazineHtmlContentActivity.this, 0, magazineTitle, "magazinecontent");
			}
			super.onBackPressed();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case loadingDialogId:
			dialog = createLoadingDialog();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On the back key, the image screen is opened first when RemindUtils.isSingleActivity
		// returns true. The activity then finishes, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RemindUtils.isSingleActivity(MagazineHtmlContentActivity.this)) {
				ActivityNavigator.openImageScreen(MagazineHtmlContentActivity.this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isScrolled = false;
	int scrollThreshold = 100;
	private Runnable dismissTask = new HtmlScrollRunnable(MagazineHtmlContentActivity.this);

}
