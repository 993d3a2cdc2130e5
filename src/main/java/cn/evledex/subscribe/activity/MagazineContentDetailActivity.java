/*
 * Shows one magazine article as HTML in a WebView inside a scroll view. A horizontal fling moves
 * to the neighbouring article, and the bottom bar toggles favorite, font size, sharing and
 * reporting. initParameter reads the intent extras and the stored article record, and starts a
 * background sync when the record has no local HTML path. initView then wires the views and calls
 * setupWebView, which loads the cached HTML file. Background results arrive in update under the
 * dispatcher codes registered in addObserver. baseHtml and localResources are filled when a page
 * loads and are read again when share content is built.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.MagazineColumnDao;
import cn.evledex.subscribe.database.SubscribeRecordDao;
import cn.evledex.subscribe.download.MagazinePictureDownloadManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.FavoriteUploadInfo;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ReadInfo;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.update.ServerSyncTask;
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
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.PopupMenu;
import cn.evledex.subscribe.view.ReportDialog;
import cn.evledex.subscribe.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Of the gesture callbacks only onFling acts; the others return false or do nothing, so other
 * touch handling goes on unchanged.
 */
public class MagazineContentDetailActivity extends BaseActivity
        implements GestureDetector.OnGestureListener {

    /**
     * Passed to showDialog in initParameter and matched in onCreateDialog, which builds the
     * loading dialog on first use.
     */
    private final int loadingDialogId = 1000;

    private BottomBar bottomBar;
    ContentDetailScrollView scrollView;
    WebView webView;
    TextView titleView;
    TextView reportButton;
    String title;
    String articleTitle;
    private String articleSource;
    private String articleAuthor;
    int columnId;
    int itemId;
    List<ArticleEntry> articles;
    /**
     * Position of this article inside articles, taken from the intent; a value of -1 marks an
     * article opened on its own, which sets isSingleArticle.
     */
    private int currentIndex = -1;
    /**
     * Created lazily by loadMoreArticles the first time more articles are requested.
     */
    DetailLoadHandler magazineLoader;
    private GestureDetector gestureDetector;

    private boolean isFavorite = false;
    /**
     * fetchContent starts a load thread only while this is false and sets it to true; nothing in
     * this class sets it back.
     */
    boolean isLoading = false;
    /**
     * When true, onFling consumes every fling without switching articles.
     */
    boolean isLocked;
    private FrameLayout maskLayout;
    private ProgressDialog loadingDialog;
    Animation outAnimation;
    Animation inAnimation;
    /**
     * Receives the delayed MSG_FONT_SIZE message from sendFontSizeMessage, with the pixel size in
     * arg1.
     */
    Handler handler = new MagazineDetailHandler(this);
    private Runnable scrollRestoreRunnable = new ScrollRestoreRunnable(this);
    private String fromPage;
    private ItemListResult articleList;
    private ArticleEntry articleInfo;
    private FavoriteUploadInfo favoriteInfo;
    private String contentHtml;
    private boolean isSingleArticle = false;
    private boolean isPreview = false;
    private boolean isPaused = true;

    private ShareDialog shareDialog;
    private PopupMenu menuPopup;

    DataResult contentInfoList;
    private Map<String, String> localResources;

    int scrollPosition;
    /**
     * While true, flings are ignored, the back press returns early and onKeyDown does not finish
     * the activity.
     */
    boolean isSwitching = false;
    int bodyOffset = 0;
    int lineCount = 1;
    /**
     * Set by loadMoreArticles to whether the local database still held rows past the current list.
     */
    boolean hasMoreArticles = false;
    ProgressDialog refreshDialog;
    private final int MSG_FONT_SIZE = 11;
    private final int MSG_RESERVED = 12;
    MagContentDao articleDao;
    private RelativeLayout errorLayout;
    private Button retryButton;
    /**
     * Part of the last loaded HTML from "<body>" onward; stays "" until some content loads.
     */
    String baseHtml = "";
    int retryCode = 10001;

    DetailVisibilityHandler networkListener = new DetailVisibilityHandler(this);

    /**
     * Lets the report result messages open the result screen only after a report was started from
     * this screen; both result cases clear it.
     */
    boolean isReporting = false;


    final String rewriteLocalImages(String content, boolean isFormatReplace) {
        List<String> imagePaths = extractImagePaths(content);
        // The map is replaced on every call, so it only ever holds images from the most recently
        // loaded page.
        this.localResources = new HashMap<String, String>();
        SubscribeRecordDao subscribeRecordDao = new SubscribeRecordDao(this);
        List<BaseEntity2> localResults = subscribeRecordDao.getRecords(Integer.toString(this.itemId));
        if (localResults != null) {
            for (BaseEntity2 _entity : localResults) {
                ReadInfo record = (ReadInfo) _entity;
                Iterator<String> iterator = imagePaths.iterator();

                while (iterator.hasNext()) {
                    String imgSrc = iterator.next();
                    if (imgSrc.equals("file://" + record.content)) {

                        localResources.put(imgSrc.replace("file://", ""), record.title);
                        break;
                    }
                }
            }
        }

        return isFormatReplace ? HtmlUtils.replaceWithMap(content.replace("file://", ""), localResources) : null;
    }

    /**
     * The argument indexes font_sizes_item_arrays, and the chosen string is stored under
     * "fontSize". getFontSizeSetting compares that string with "48", "32", "24" and "12". commit
     * writes the value synchronously, so the sendFontSizeMessage call right after it already reads
     * the new value.
     */
    void saveFontSize(int fontSizeOfShort) {
        String[] fontSizesItem = getResources().getStringArray(R.array.font_sizes_item_arrays);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("fontSize", fontSizesItem[fontSizeOfShort]);
        editor.commit();

        this.sendFontSizeMessage();
    }

    /**
     * Starts at most one ContentLoadThread2 at a time, guarded by isLoading.
     */
    private void fetchContent(int parentId, int timePoint, int countKey, String excludedIds) {
        if (!isLoading) {
            isLoading = true;
            new ContentLoadThread2(this, parentId, timePoint, countKey, excludedIds).start();
        }
    }

    /**
     * Example: "<html><body>hi</body></html>" gives "<body>hi</body></html>". The search is
     * case-sensitive, so a page without a lowercase "<body>" yields "".
     */
    private String extractBody(String resultString) {
        int index = resultString.indexOf("<body>");
        return index == -1 ? "" : resultString.substring(index);
    }

    /**
     * Runs scrollRestoreRunnable after 200 ms on a Handler bound to the calling thread's looper.
     */
    final void postScrollCheck() {
        (new Handler()).postDelayed(scrollRestoreRunnable, 200L);
    }

    /**
     * Stores the current scroll offset in a static map shared with MagazineContentListActivity,
     * keyed by item id, so it outlives this activity.
     */
    final void saveScrollPosition() {
        MagazineContentListActivity.contentIndexMap.put(itemId, scrollPosition);
    }

    /**
     * The loading dialog is dismissed unless the network state is CONNECTING. The sync task then
     * runs on a new thread with a picture download manager attached, so the UI thread is not
     * blocked.
     */
    private void loadArticleDetail() {
        int networkState = NetworkState.getState();
        if (networkState != NetworkState.CONNECTING) {
            this.dismissLoading();
        }

        ServerSyncTask cst = new ServerSyncTask(this, itemId, columnId);
        cst.setRequest(new MagazinePictureDownloadManager(this));
        (new Thread(cst)).start();
    }

    /**
     * Dims the screen behind a popup with a dark grey overlay at alpha 150 of 255.
     */
    private void showMask() {
        maskLayout.setBackgroundColor(0xff333333);
        maskLayout.getBackground().setAlpha(150);
        maskLayout.setVisibility(View.VISIBLE);
    }

    final void hideMask() {
        maskLayout.setVisibility(View.GONE);
    }

    /**
     * Subscribes to the five codes that update handles; any other code delivered here falls to its
     * default branch.
     */
    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(Integer.valueOf(65555), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65556), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65559), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(1048577), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(1048578), this);

    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().removeObserver(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch passes through the gesture detector first. An event it consumes, such as the
        // up event that ends a handled fling, is not passed on to the web view or other children.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        } else {
            return super.dispatchTouchEvent(motionEvent);
        }

    }

    private SharedPreferences getPrefs() {
        return SharedPrefsUtil.getPrefs(this.getPackageName() + "_preferences", MODE_PRIVATE);
    }

    /**
     * Maps the stored string: "48" to LARGEST, "32" to LARGER, "24" to NORMAL, "12" to SMALLER,
     * and any other value, including the default resource string, to NORMAL.
     */
    private WebSettings.TextSize getFontSizeSetting() {
        String defaultFontSize = this.getResources().getString(R.string.default_font_size);
        String fontSizeSettingIds = getPrefs().getString("fontSize", defaultFontSize);
        WebSettings.TextSize fontSizeSetting = fontSizeSettingIds.equals("48") ? WebSettings.TextSize.LARGEST
                : (fontSizeSettingIds.equals("32") ? WebSettings.TextSize.LARGER
                : (fontSizeSettingIds.equals("24") ? WebSettings.TextSize.NORMAL
                : (fontSizeSettingIds.equals("12") ? WebSettings.TextSize.SMALLER : WebSettings.TextSize.NORMAL)));
        return fontSizeSetting;
    }

    /**
     * Turns the text size into a pixel size: LARGEST 22, LARGER 20, NORMAL 17, SMALLER 15, and any
     * other TextSize 15 through wrapper. Example: a stored "32" gives LARGER, so arg1 is 20,
     * delivered after 200 ms.
     */
    final void sendFontSizeMessage() {
        WebSettings.TextSize fontSizeValue = getFontSizeSetting();
        int wrapper = 15;
        int fontSize = fontSizeValue == WebSettings.TextSize.LARGEST ? 22
                : (fontSizeValue == WebSettings.TextSize.LARGER ? 20
                : (fontSizeValue == WebSettings.TextSize.NORMAL ? 17
                : (fontSizeValue == WebSettings.TextSize.SMALLER ? 15 : wrapper)));
        Message fontSizeMessage = Message.obtain();
        fontSizeMessage.what = MSG_FONT_SIZE;
        fontSizeMessage.arg1 = fontSize;
        handler.sendMessageDelayed(fontSizeMessage, 200L);
    }

    @Override
    public void initParameter() {
        // Swipe-back stays off unless the intent carries position 0, checked further down.
        mSwipeBackLayout.setEnableGesture(false);
        mSwipeBackLayout.addSwipeListener(new SwipeBackStateListener2(this));
        // The loading dialog is shown before the layout is set and stays up until dismissLoading
        // runs.
        this.showDialog(loadingDialogId);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.contentInfoList = (DataResult) intent.getSerializableExtra("contentInfoList");
            this.columnId = bundle.getInt("columnId");
            this.itemId = bundle.getInt("itemId");
            this.fromPage = bundle.getString("comfrom");
            // getInt returns 0 when the extra is missing, so the single-article mode only starts
            // when a caller passes -1 explicitly.
            currentIndex = bundle.getInt("magazineContentListIndex");
            this.isPreview = bundle.getBoolean("magazinepreview");
            MagazineColumnDao cloumnTable = new MagazineColumnDao(this);
            MagazineItem item = cloumnTable.getColumn(this.columnId);
            if (item != null) {
                title = item.name;
            }
            if (currentIndex == -1) {
                this.isSingleArticle = true;
            }
            // The list comes from the serialized DataResult, so it is whatever the caller put into
            // the intent at launch.
            articles = this.contentInfoList.columns;
            ArticleSyncer itemTable = new ArticleSyncer(this);
            // Runs before the record is read, so the fields below see the record after this
            // update.
            itemTable.markUnread(this.itemId);

            // An itemId of 0 skips the record lookup, leaving the title, HTML path and favorite
            // flag at their defaults.
            if (this.itemId != 0) {
                articleInfo = itemTable.getItem(this.itemId);
                favoriteInfo = convertMagazineToFavoriteUploadQueueInfo(articleInfo);
                contentHtml = articleInfo.contentPath;
                title = articleInfo.columnName;
                articleTitle = articleInfo.title;
                articleSource = articleInfo.source;
                articleAuthor = articleInfo.author;
                if (articleInfo.favorite > 0) {
                    isFavorite = true;
                } else {
                    isFavorite = false;
                }
            }

            // A background sync runs only when a record was loaded but has no usable HTML path;
            // otherwise setupWebView reads the cached file.
            if (this.itemId != 0 && (
                    this.contentHtml == null ||
                            (this.contentHtml != null && this.contentHtml.equals("")))
                    ) {
                this.loadArticleDetail();
            }
            	/* 手势切换操作 */
            if (bundle.getInt("position", -1) == 0) {
                mSwipeBackLayout.setEnableGesture(true);
            }
        }
        // The layout is set after all fields are read because initView and setupWebView rely on
        // title, contentHtml and isFavorite.
        this.setContentView(R.layout.magazine_content_detail);

        // A size of -1 tells the analytics call that no article list was passed.
        int size = articles != null ? articles.size() : -1;
        AnalyticsReporter.reportStartReadMagazine(this, fromPage, title, currentIndex, size);
    }


    @Override
    public void initView() {
        // Looks up every view the click and scroll handlers use, attaches this activity as their
        // click listener, and loads the page through setupWebView.
        this.isFirstLoad = false;

        this.reportButton = (TextView) this.findViewById(R.id.report_tv);
        reportButton.setOnClickListener(this);

        this.maskLayout = (FrameLayout) this.findViewById(R.id.maskLayout);
        this.titleView = (TextView) this.findViewById(R.id.title);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        this.errorLayout = (RelativeLayout) this.findViewById(R.id.empty_view);
        this.errorLayout.setVisibility(View.GONE);

        retryButton = (Button) this.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        this.bottomBar = (BottomBar) this.findViewById(R.id.bottom);
        this.bottomBar.setFirstClickListener(this);
        this.bottomBar.setSecondClickListener(this);
        this.bottomBar.setThirdClickListener(this);
        this.bottomBar.setFourthClickListener(this);

        if (this.title != null) {
            this.titleView.setText(title);
        }
        this.inAnimation.setAnimationListener(new PageAnimationListener(this));

        this.setupWebView();

        if (isFavorite) {
            this.bottomBar.setCollect(true);
        } else {
            this.bottomBar.setCollect(false);
        }

        // Uses this activity as the listener, which routes flings to onFling; dispatchTouchEvent
        // calls this detector on every touch.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public void onBackPressed() {
        // While an article switch is in progress, the back press returns early without finishing.
        if (isSwitching) {
            if (isSingleArticle) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return;
        } else {
            // The analytics event is sent only when the activity was opened from
            // "magazinePeriodical".
            if (fromPage.equals("magazinePeriodical")) {
                AnalyticsReporter.reportEnterMagazine(this, 0, title, "magazinecontent");
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstBtn:
                if (fromPage.equals("magazinePeriodical")) {
                    AnalyticsReporter.reportEnterMagazine(this, 0, title, "magazinecontent");
                }
                finish();
                break;
            case R.id.secondBtn:
                // Toggles favorite: it writes "0" or "1" to the item table, queues the matching 0
                // or 1 upload, updates the bar icon, shows a toast and flips isFavorite last.
                if (isFavorite) {
                    ArticleSyncer itemTb = new ArticleSyncer(this);
                    itemTb.setFavorite(itemId, "0");
                    saveMagazineToFavorite(favoriteInfo, 0);
                    bottomBar.setCollect(false);
                    CacheUtils.showToast(MagazineContentDetailActivity.this, "取消收藏", false);
                    isFavorite = false;

                } else {
                    ArticleSyncer itemTb = new ArticleSyncer(this);
                    itemTb.setFavorite(itemId, "1");
                    saveMagazineToFavorite(favoriteInfo, 1);
                    bottomBar.setCollect(true);
                    CacheUtils.showToast(MagazineContentDetailActivity.this, "收藏成功", false);
                    isFavorite = true;
                }
                break;
            case R.id.thirdBtn:
                // The menu popup is created once and reused; the mask is shown before each show,
                // and the dismiss listener is attached again every time.
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    this.showMask();
                    if (menuPopup == null) {
                        menuPopup = new PopupMenu(this, Gravity.TOP,
                                ViewGroup.LayoutParams.FILL_PARENT, new FontSizeSelectListener2(this),
                                bottomBar.getTop(), 0);
                    }
                    menuPopup.setOnDismissListener(new DetailDismissListener(this));
                    menuPopup.show();
                }
                break;
            case R.id.fourthBtn:
                // Share content is built only when the dialog is first created; later shows reuse
                // that content.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                } else {
                    this.showMask();
                    if (shareDialog == null) {
                        ShareInfo2 sharedContent = this.buildWeixinContent();
                        shareDialog = ShareUtils.createShareViewForNote(MagazineContentDetailActivity.this, sharedContent,
                                bottomBar.getTop(), articleInfo);
                    }
                    shareDialog.setOnDismissListener(new DetailDismissRefreshListener(this));
                    shareDialog.show();
                }
                break;
            case R.id.report_tv:
                // The report reasons are listed in display order, and the first one is preselected
                // in both reportInfo and the dialog right after it is shown.
                List<String> reportList = new ArrayList<String>();
                reportList.add("其他");
                reportList.add("违背法律和法规");
                reportList.add("暴力色情");
                reportList.add("诈骗和虚假信息");
                reportList.add("骚扰");
                final ReportDialog reportDialog = new ReportDialog(MagazineContentDetailActivity.this, reportList);
                final Map<String, String> reportInfo = new HashMap<String, String>();
                reportDialog.setItemClickListener(new ReportTypeItemClickListener2(this, reportList, reportInfo, reportDialog));
                reportDialog.setSubmitListener(new ReportSubmitListener2(this, reportInfo, reportDialog));
                reportDialog.show();
                reportInfo.put("reportType", reportList.get(0));
                reportDialog.setSelectedIndex(0);
                break;
            // Retry repeats the same background sync that initParameter starts for an article
            // without local HTML.
            case R.id.retry_button:
                this.loadArticleDetail();
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case loadingDialogId:
                return this.getLoadingDialog();
        }
        return null;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Minimum horizontal travel, in pixels, for a fling to count as an article switch.
     */
    int minFlingDistance = 100;
    boolean isFirstLoad;

    /**
     * A fling switches articles only when its horizontal travel is at least minFlingDistance, no
     * less than its vertical travel, and its speed exceeds 300 px/s. Example: x from 500 to 300
     * with 40 px of vertical drift at velocityX -800 gives xLength 200, so it counts, and the
     * negative speed means the next article. Returning true consumes the touch in
     * dispatchTouchEvent.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isSwitching || isLocked) {
            return true;
        }

        int xLength = Math.abs((int) e2.getX() - (int) e1.getX());
        int yLength = Math.abs((int) e2.getY() - (int) e1.getY());
        if (xLength < minFlingDistance || xLength < yLength) {
            return false;
        }
        // A rightward fling faster than 300 px/s goes to the previous article; every other case
        // goes to the next one.
        boolean isToNext = velocityX > 300F ? false : (velocityX < -300F ? true : true);
        if (Math.abs(velocityX) > 300F) {
            // True when fromPage is a prefix of "MyFavoritesActivity", including the full name
            // itself, in which case the neighbours come from the favorites list.
            if ("MyFavoritesActivity".startsWith(fromPage)) {
                if (contentInfoList.periodicals != null) {
                    List<PeriodicalInfo> periodicalInfos = contentInfoList.periodicals;
                    int index = 0;
                    // Finds the current item in the favorites list and opens its neighbour by
                    // kind: type "mag" opens another magazine detail, level 0 opens the web
                    // detail, and any other level opens the image detail. Each of these finishes
                    // this activity and returns false.
                    for (PeriodicalInfo record : periodicalInfos) {
                        if (record.itemId == itemId) {
                            int targetIndex = isToNext ? index + 1 : index - 1;
                            // Going back from the first favorite does nothing.
                            if (targetIndex < 0) {
                                return false;
                            } else if (targetIndex >= periodicalInfos.size()) {
                                targetIndex = periodicalInfos.size() - 1;
                                Toast.makeText(MagazineContentDetailActivity.this,
                                        R.string.this_is_last, Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                PeriodicalInfo targetRecord = periodicalInfos.get(targetIndex);

                                String contentType = targetRecord.type;
                                if (contentType != null && contentType.equals("mag")) {
                                    ActivityNavigator.openMagazineContentDetail(this, targetRecord.columnId, targetRecord.itemId, 0,
                                            false, "MyFavoritesActivity", isToNext, contentInfoList, targetIndex);
                                    finish();

                                    return false;
                                }
                                if (targetRecord.getLevel() == 0) {
                                    //加载网页
                                    ActivityNavigator.openContentDetailSimple(this,
                                            "MyFavoritesActivity",
                                            -1,
                                            targetRecord.getCount(),
                                            contentInfoList);
                                    finish();
                                    return false;
                                } else {
                                    //加载图片
                                    ActivityNavigator.openContentImageDetailSimple(this,
                                            "MyFavoritesActivity",
                                            -1,
                                            targetRecord.getCount(),
                                            contentInfoList,
                                            targetIndex);
                                    finish();
                                    return false;
                                }
                            }
                        }
                        index++;
                    }
                    // Reached when no favorite matches the current itemId, so nothing happens.
                    return false;
                } else {
                    return false;
                }
            }
            // With no article list the fling is consumed and nothing happens.
            if (articles == null) {
                return true;
            }
            // Example: currentIndex 4 in a list of 5 flung to the next gives 5 >= 5. Outside the
            // favorites flow this loads more articles and shows a waiting dialog; either way the
            // fling is consumed.
            if (currentIndex + (isToNext ? 1 : -1) >= articles.size()) {
                if (!"MyFavoritesActivity".startsWith(fromPage)) {
                    this.loadMoreArticles();
                    refreshDialog = LoadingProgressDialog.showLoading(MagazineContentDetailActivity.this,
                            "正在为你加载新的文章列表", "");
                }
                return true;
            }
            // Flinging back from index 0 gives -1 and is consumed without moving.
            if (currentIndex + (isToNext ? 1 : -1) == -1) {
                return true;
            }

            // The scroll offset is saved before the neighbour opens, so it is stored under this
            // article's itemId.
            this.saveScrollPosition();
            ArticleEntry entry = articles.get(currentIndex + (isToNext ? 1 : -1));
            ActivityNavigator.openMagazineContentDetail(this,
                    entry.columnId,
                    entry.itemId,
                    currentIndex + (isToNext ? 1 : -1),
                    false,
                    "ContentDetail",
                    isToNext,
                    contentInfoList,
                    currentIndex + (isToNext ? 1 : -1));
            finish();
            return true;
        }
        return false;
    }

    /**
     * JavaScript is on, zoom is off, network image loading is blocked and layout is single column.
     * A non-empty cached HTML path is read from disk and loaded with an empty base URL.
     */
    public void setupWebView() {
        this.scrollView = (ContentDetailScrollView) this.findViewById(R.id.scrollerId);
        this.scrollView.setOnScrollListener(new ContentScrollListener(this));

        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);

        this.webView = (WebView) this.findViewById(R.id.detail_contents);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(false);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setBlockNetworkImage(true);

        this.webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);

        this.webView.setWebViewClient(new ContentWebViewClient(this));
        if (contentHtml != null && !contentHtml.equals("")) {
            String htmlTexts = CacheUtils.readFileToString(contentHtml);
            // baseHtml and the image map are filled before the page loads, so sharing works even
            // before load callbacks run.
            this.baseHtml = extractBody(htmlTexts);
            this.rewriteLocalImages(this.baseHtml, false);
            this.webView.loadDataWithBaseURL("", htmlTexts, "text/html", "UTF-8", null);
        }

        // The web view is made invisible at the end of setup, after loading has started.
        this.webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the arguments for the next page load. The last article's itemId is passed as the time
     * point, and the ids of up to 10 stored rows past the current list are excluded. Example:
     * stored rows 31, 32 and 33 give excludeIds "31,32,33" and set hasMoreArticles to true.
     */
    private void loadMoreArticles() {
        if (magazineLoader == null) {
            magazineLoader = new DetailLoadHandler(this);
        }
        List<ArticleEntry> currentArticles = articles;
        List<String> ids = new ArrayList<String>();
        int timeStamp = 0;
        if (currentArticles != null && currentArticles.size() > 0) {
            ArticleEntry lastEntry = currentArticles.get(currentArticles.size() - 1);
            timeStamp = lastEntry.itemId;
        }
        if (articleDao == null) {
            articleDao = new MagContentDao(this);
        }

        // The query starts at the current list size, so it returns rows the list does not hold
        // yet, at most 10 of them.
        List<ArticleEntry> contents = articleDao.getContentsPage(columnId, currentArticles.size(), 10);
        String excludeIds = "";
        if (contents != null && contents.size() > 0) {
            hasMoreArticles = true;

            for (int i = 0; i < contents.size(); i++) {
                if (!excludeIds.equals("")) {
                    excludeIds += ",";
                }
                excludeIds += contents.get(i).itemId;
            }
        } else {
            hasMoreArticles = false;
        }
        // The count key passed is -10.
        this.fetchContent(columnId, timeStamp, -10, excludeIds);
    }

    final void startRefreshThread() {
        (new DelayedMessageThread(this)).start();
    }

    /**
     * Shows the content and hides the error layout; showEmptyView below does the reverse.
     */
    private void showWebView() {
        this.errorLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        this.errorLayout.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.GONE);
    }

    /**
     * Built once and then reused, so onCreateDialog and dismissLoading always refer to the same
     * dialog.
     */
    private Dialog getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingProgressDialog.showLoading(this, "内容正在加载中...", "");
        }
        return loadingDialog;
    }

    final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key while not switching finishes the activity. If RemindUtils reports this as the
        // only activity, it first opens the image screen so the app is not left empty. The key is
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isSwitching) {
            if (RemindUtils.isSingleActivity(this)) {
                ActivityNavigator.openImageScreen(this);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the page's image sources without the first one that contains the divider asset path;
     * only that first match is removed. A null result from HtmlUtils becomes an empty list so
     * callers can iterate safely.
     */
    public List<String> extractImagePaths(String content) {
        List<String> imagePaths = HtmlUtils.extractImageSources(content);
        if (imagePaths != null) {
            boolean hasHosting = false;
            int hostingBannerIndex = 0;
            Iterator<String> iterator = imagePaths.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String imgSrc = iterator.next();
                if (imgSrc.indexOf("file:///android_asset/expandedlistview_divider.png") != -1) {
                    hasHosting = true;
                    hostingBannerIndex = index;
                    break;
                }
                index++;
            }
            if (hasHosting) {
                imagePaths.remove(hostingBannerIndex);
            }
        } else {
            imagePaths = new ArrayList<String>();
        }

        return imagePaths;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every message registered in addObserver is expected to be an android.os.Message.
        Message msg = (Message) data;
        switch (msg.what) {
            case 65555:
                // Applies only to this column. The article list is reloaded from the item table
                // even when the result was empty, in which case an error toast is also shown.
                if (msg.obj != null && msg.arg1 == columnId) {
                    this.articleList = (ItemListResult) msg.obj;
                    if (articleList.items.size() == 0) {
                        Toast.makeText(this, "数据请求异常", Toast.LENGTH_SHORT).show();
                    }
                    ArticleSyncer itemTable = new ArticleSyncer(this);
                    articles = itemTable.getItemsByCategory(columnId);
                }
                break;
            case 65556:
                String html;
                // Applies only to this article. It runs the same steps as setupWebView (body
                // extraction, image map, load) and also shows the scroll view over the error
                // layout.
                if (msg.obj != null && msg.arg1 == itemId) {
                    html = (String) msg.obj;
                    this.baseHtml = extractBody(html);
                    rewriteLocalImages(this.baseHtml, false);
                    this.showWebView();
                    this.webView.loadDataWithBaseURL("",
                            html, "text/html", "UTF-8", null);
                }
                break;
            // Here arg1 is a network state, arg2 is compared with columnId, and obj is a code
            // offered to ActionDispatcher first. When the dispatcher does not handle it, state 1
            // shows a toast, state 2 shows the retry view, and any other state does nothing.
            case 65559:
                this.dismissLoading();
                int networkState = msg.arg1;
                int articleId = msg.arg2;
                if (articleId == columnId && msg.obj != null) {
                    boolean found = ActionDispatcher.dispatch(this, (Integer) msg.obj);
                    if (!found) {
                        if (networkState == 1) {
                            Toast.makeText(this, "杂志列表请求异常，请检查重试", Toast.LENGTH_SHORT).show();
                        } else if (networkState == 2) {
                            this.showEmptyView();
                        }
                    }
                }
                break;
            case 1048577:
                System.out.println("####### 举报成功");
                // The result screen opens only when this screen started the report; the flag is
                // cleared either way.
                if (this.isReporting) {
                    ActivityNavigator.openReportResult(this, true);
                }
                this.isReporting = false;
                break;
            case 1048578:
                System.out.println("####### 举报失败");
                // When ActionDispatcher handles the error code, nothing else happens. Otherwise
                // the code and text are logged and the failure screen opens.
                if (ActionDispatcher.dispatch(this, msg.arg1)) {
                    break;
                }
                String errorMsg = this.getResources().getString(R.string.share_failed) + "["
                        + msg.obj + "]";
                Log.e("FeedbackActivity",
                        "邮件分享错误码：" + msg.arg1);
                Log.e("FeedbackActivity",
                        "邮件分享错误：" + errorMsg);
                if (this.isReporting) {
                    ActivityNavigator.openReportResult(this, false);
                }
                this.isReporting = false;

            default:
                break;
        }

    }

    /**
     * Reuses the map from rewriteLocalImages when it is non-empty. Otherwise it rebuilds the map
     * in the reverse direction, record content to image source, where a source equals
     * record.title. It then restores baseHtml through that map. Example: a source "x" matching a
     * record titled "x" with content "/sdcard/a.jpg" adds "/sdcard/a.jpg" -> "x".
     */
    public ShareInfo2 buildShareContent() {
        ShareInfo2 shareContent = new ShareInfo2();

        shareContent.title = this.articleTitle;
        shareContent.content = this.getBaseHtml().replace("file://", "");
        shareContent.images = this.localResources;
        if (this.localResources == null || this.localResources.size() == 0) {
            List<String> imagePaths = this.extractImagePaths(this.getBaseHtml());
            this.localResources = new HashMap<String, String>();
            SubscribeRecordDao subscribeRecordDao = new SubscribeRecordDao(this);
            List<BaseEntity2> localResults = subscribeRecordDao.getRecords(Integer.toString(this.itemId));
            if (localResults != null) {
                for (BaseEntity2 _entity : localResults) {
                    ReadInfo record = (ReadInfo) _entity;
                    Iterator<String> iterator = imagePaths.iterator();

                    while (iterator.hasNext()) {
                        String imgSrc = iterator.next();
                        if (imgSrc.equals(record.title)) {

                            localResources.put(record.content, imgSrc);
                            break;
                        }
                    }
                }
            }

            shareContent.content = HtmlUtils.restoreWithMap(this.baseHtml, this.localResources);
            shareContent.images = this.localResources;
        }
        return shareContent;
    }


    /**
     * Wraps buildShareContent into the form the share dialog receives: a summary from the article
     * title and author, plain-text body, the image map, and link and share text built from the
     * column title, all with type "wx_text".
     */
    public ShareInfo2 buildWeixinContent() {
        ShareInfo2 shareContent2 = this.buildShareContent();
        ShareInfo2 weixinContent = new ShareInfo2();

        String arg = "wx_text";
        weixinContent.summary = ShareUtils
                .buildTextWithSummary(articleTitle, null, articleAuthor);
        weixinContent.attachments = shareContent2.attachments; //附件
        weixinContent.title = articleTitle; //标题
        // Converts the body with ShareUtils.plainText, so the shared text is not the raw HTML.
        weixinContent.content = ShareUtils.plainText(shareContent2.content);  //正文内容
        weixinContent.images = shareContent2.images; //存放html中的图片
        weixinContent.linkText = ShareUtils.buildLinkText(title,
                null);
        weixinContent.shareText = ShareUtils.buildShareTextWithLink(title,
                null);
        weixinContent.type = arg;

        return weixinContent;
    }

    /**
     * Holds the body section last set by setupWebView or update, or "" before any content loaded.
     */
    public String getBaseHtml() {
        return baseHtml;
    }


}
