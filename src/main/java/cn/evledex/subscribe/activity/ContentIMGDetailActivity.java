/*
 * Shows one subscribed article as a waterfall of its images in one or two vertical columns, and
 * lets the user collect, share or report it, or fling to the next or previous article. onCreate
 * runs initData, which reads the intent, loads the item from the repository and gets its HTML from
 * a local file or, through loadContent, from the network. showContent parses the image list, and
 * addFlowView starts each image load. Loaded views come back as messages in update and pass
 * through placeImage, which hands them to addImageToColumn strictly in id order. The static
 * contentList, source, columnId, lastItemId and restoreFlag are shared by every instance, so the
 * article list survives when onFling finishes this screen and opens a neighbour.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataStore;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.FavoriteUploadInfo;
import cn.evledex.subscribe.entity.ImageInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ShareInfo;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.HtmlUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.BottomBar;
import cn.evledex.subscribe.view.ContentListDialog;
import cn.evledex.subscribe.view.FlowView;
import cn.evledex.subscribe.view.ImageItemInfo;
import cn.evledex.subscribe.view.LazyScrollView;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.ReportDialog;
import cn.evledex.subscribe.view.ShareDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ContentIMGDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    Context context;
    private int columnWidth;
    /**
     * Each entry is the running sum of the heights added to that column by addImageToColumn, in
     * pixels, so it is also the column's bottom edge.
     */
    private int columnHeights[]; //世界各列的高度
    /**
     * Starts at -1 in initColumns and is incremented before use, so the first image of a column
     * gets row index 0.
     */
    private int rowCounts[];//当前想的个数
    /**
     * Mirrors rowCounts after every add, so it holds the index of the bottom-most row in each
     * column, or -1 for an empty column.
     */
    private int lastIndexes[];//底部坐标index
    private Display display;
    private int columnCount = 2;
    private GestureDetector gestureDetector;//手势监听
    /**
     * One map per column from row index to that row's bottom edge (the column height right after
     * the row was added).
     */
    private HashMap<Integer, Integer>[] positionMaps = null;

    private LinearLayout contentLayout;
    private ArrayList<LinearLayout> columnLayouts;
    /**
     * While true, onFling returns false at once, so no article switch happens.
     */
    boolean gestureLocked;
    /**
     * Static, so it outlives this instance; restorePosition compares it with itemId to tell a
     * re-opened article from a new one.
     */
    private static int lastItemId;
    /**
     * Static flag read in onResume; only a non-zero value makes restorePosition run, and opening a
     * different article resets it to 0.
     */
    static int restoreFlag;

    String htmlContent = null;
    private TextView titleView;
    private TextView sourceView;
    TextView reportView;
    int itemId;
    private String title;//title
    private BottomBar bottomBar;
    private boolean collected;
    SubscribeStore contentDatabase;
    /**
     * Static list of neighbouring articles used for fling navigation and for readIndex; it is
     * replaced or cleared whenever an intent carries a non-empty "comfrom".
     */
    public static List<PeriodicalInfo> contentList = null;
    private String localPath;
    PeriodicalInfo currentItem;
    String columnName;
    public static int columnId;
    /**
     * Static copy of the intent's "comfrom" value; the "MyFavoritesActivity".startsWith(source)
     * checks are true when it equals that name or is a prefix of it.
     */
    static String source;
    /**
     * Stays -1 until initData finds the current item, and toggleCollect refuses to collect while
     * it is -1.
     */
    int contentId = -1;
    /**
     * 文章分享 封装分享对象
     */
    ShareInfo2 shareInfo;
    LazyScrollView scrollView;
    private ProgressBar progressBar;
    private ShareDialog shareDialog;
    private FavoriteUploadInfo favoriteUploadInfo;
    int periodicalId;
    View loadingView;
    DataResult contentInfo;
    List<ContentImageItem> imageList = new ArrayList<ContentImageItem>();
    private final int initialPage = 1;
    /**
     * Index of this article in contentList, recorded when it is un-collected from the favorites
     * list; -1 means not recorded.
     */
    private int favoritePosition = -1;
    /**
     * Maps a FlowView id to the URL of the image placed for it.
     */
    private HashMap<Integer, String> tagMap;
    /**
     * Maps a FlowView id to the view itself once it has been placed in a column.
     */
    private HashMap<Integer, FlowView> viewCache;
    private FrameLayout maskLayout;
    Handler handler = new Handler();

    /**
     * Guard for loadImagesAsync: while true, further requests do not start another
     * ImageLoadThread.
     */
    boolean imageLoading = false;
    int displayMode = 0;
    int pageNumber = 1;
    boolean hasMore = false;
    ProgressDialog loadingDialog;
    /**
     * Set while a report request is waiting; update only opens the report result screen when it is
     * true and clears it on either outcome.
     */
    boolean pendingReport = false;
    int requestCode = 10001;
    /**
     * 保存读取位置
     */
    SubscribeDbFacade recordDao;
    /**
     * Minimum horizontal travel in pixels before onFling treats a gesture as a page swipe.
     */
    int flingThreshold = 100;
    ContentMoreLoadHandler loadMoreListener;
    ContentShowViewHandler contentObserver = new ContentShowViewHandler(this);
    /**
     * Set once onFling has opened another article; from then on update ignores every message.
     */
    private boolean finishing = false;
    /**
     * 1-based position of the current item in contentList, counted in initData; it equals the list
     * size when no item matches.
     */
    int readIndex = 0;
    /**
     * Id of the next image that may be placed; placeImage advances it by one per placed view.
     */
    private int nextViewId = 0;
    int pageOffset = 0;
    /**
     * Loaded views whose id is ahead of nextViewId, kept until their turn comes.
     */
    HashMap<Integer, FlowView> pendingViews = new HashMap<Integer, FlowView>();

    public ContentIMGDetailActivity() {
    }

    /**
     * Lays out items from pageIndex*total up to (pageIndex+1)*total, but never past total.
     * showContent calls it with page 0 and the list size, so items 0..n-1 are used. Item i goes to
     * row i/columnCount and column i%columnCount; with 2 columns, item 5 lands in row 2, column 1.
     */
    private void loadRange(int pageIndex, int total) {
        int startIndex = pageIndex * total;
        int endIndex = (pageIndex + 1) * total;
        for (int i = startIndex; i < endIndex && i < total; i++) {
            ContentImageItem item = imageList.get(i);
            String imgUrl = item.imageUrl;
            addFlowView(imgUrl, i / columnCount, i % columnCount, i);
        }
    }

    /**
     * Only one ImageLoadThread can be started while imageLoading is true; a call made in the
     * meantime is dropped rather than queued.
     */
    private void loadImagesAsync(int type, int offset, int limit, String attachType) {
        if (imageLoading == false) {
            imageLoading = true;
            ImageLoadThread thread = new ImageLoadThread(this, type, offset, limit, attachType);
            thread.start();
        }
    }

    /**
     * Images finish loading in any order, but columns must be filled in id order so rows line up.
     * Only the view whose id equals nextViewId is added; any other is parked in pendingViews. The
     * recursive call then drains parked views that are now due. Example: ids arrive 0, 2, 1 — 0 is
     * placed (next=1), 2 is parked, 1 is placed (next=2), and the recursion places 2 (next=3).
     */
    private void placeImage(FlowView loadedImage, int height) {
        if (loadedImage.getId() == nextViewId) {
            try {
                addImageToColumn(loadedImage, height);
            } catch (Exception e) {
                Log.w("ContentIMGDetailActivity", "showImg error.");
            }
            // The counter advances even when the add throws, so one failing image cannot stall
            // every later one.
            nextViewId++;
        } else {
            pendingViews.put(loadedImage.getId(), loadedImage);
        }

        FlowView nextImage = pendingViews.get(nextViewId);
        if (nextImage != null) {
            placeImage(nextImage, nextImage.getImageHeight());
        }
    }

    /**
     * Only creates and tags the view and starts its load; it is not added to a column here. The
     * view is added later, when update receives the loaded FlowView in its 65538 case and passes
     * it to placeImage. The id doubles as the image's index in imageList and as its placement
     * order.
     */
    private void addFlowView(String imageUrl, int rowIndex, int columnIndex, int id) {
        FlowView flagView = new FlowView(context);
        int rowId = rowIndex;
        int coloum = columnIndex;
        flagView.setRowIndex(rowId);
        flagView.setColumnIndex(coloum);
        flagView.setId(id);

        // 绑定图片点击事件
        flagView.setOnClickListener(new ImageCollectClickListener(this, id));

        ImageItemInfo info = new ImageItemInfo();
        // The tag carries the article id, the image index as its type, the URL and the column
        // width as the target size for the load.
        info.setItemId(itemId);
        info.setType(id);
        info.setUrl(imageUrl);
        info.setSize(columnWidth);
        // 设置tag
        flagView.setFlowTag(info);

        // 回调下载
        flagView.loadImage();

        // 触发预加载
        startPreload();
    }

    /**
     * Replaces both the image list and the loading view with the error layout. Its refresh button
     * gets a retry listener that receives the same isError flag.
     */
    void showErrorView(boolean isError) {
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        //错误页面
        RelativeLayout errLayout = (RelativeLayout) findViewById(R.id.err_layout);
        errLayout.setVisibility(View.VISIBLE);
        Button refreshBtn = (Button) findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new ContentRetryClickListener(this, errLayout, isError));
    }

    /**
     * The decimal text of the index is passed to DateFormatUtils.formatInt, and that call's result
     * is returned.
     */
    final String formatImageKey(int index) {
        String result = "" + index;
        return DateFormatUtils.formatInt(index, result);
    }

    /**
     * Adds a loaded view to the column chosen in addFlowView and updates the per-column
     * bookkeeping. Example: heights 300 then 200 in column 0 give columnHeights[0]=500,
     * rowCounts[0]=1 and positionMaps[0]={0:300, 1:500}.
     */
    private void addImageToColumn(FlowView loadedImage, int height) {
        try {
            ((AnimationDrawable) loadedImage.getDrawable()).stop();
        } catch (Exception e) {
            Log.w("ContentIMGDetailActivity", "no AnimationDrawable");
        }
        String url = loadedImage.getFlowTag().getUrl();
        final int columnIndex = loadedImage.getColumnIndex();

        columnHeights[columnIndex] += height;
        tagMap.put(loadedImage.getId(), url);
        viewCache.put(loadedImage.getId(), loadedImage);

        // 列中已有同tag的视图时先移除
        View orignalView = columnLayouts.get(columnIndex).findViewWithTag(loadedImage.getTag());
        if (orignalView != null) {
            columnLayouts.get(columnIndex).removeView(orignalView);
        }

        try {
            columnLayouts.get(columnIndex).addView(loadedImage);
        } catch (IllegalStateException e) {
            while (loadedImage.getParent() != null) {
                try {
                    ((LinearLayout) loadedImage.getParent()).removeView(loadedImage);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            columnLayouts.get(columnIndex).addView(loadedImage);
        }

        // Incremented from -1, so the first image in a column is stored under row 0.
        rowCounts[columnIndex]++;
        positionMaps[columnIndex].put(rowCounts[columnIndex], columnHeights[columnIndex]);
        lastIndexes[columnIndex] = rowCounts[columnIndex];
    }

    /**
     * Builds columnCount equal-width columns; with a 1080-pixel display and 2 columns each is 540
     * wide. It also resets all per-column arrays and the view maps. showContent calls it a second
     * time after switching to one column, which discards the two-column layout.
     */
    private void initColumns() {
        display = this.getWindowManager().getDefaultDisplay();
        columnWidth = display.getWidth() / columnCount;
        columnHeights = new int[columnCount];
        viewCache = new HashMap<Integer, FlowView>();
        tagMap = new HashMap<Integer, String>();
        positionMaps = new HashMap[columnCount];

        rowCounts = new int[columnCount];
        lastIndexes = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // -1 marks an empty column so that the first increment in addImageToColumn yields row
            // 0.
            rowCounts[i] = -1;
            lastIndexes[i] = -1;
            positionMaps[i] = new HashMap<Integer, Integer>();
        }

        scrollView = (LazyScrollView) findViewById(R.id.scrollView);
        scrollView.bindContent();
        scrollView.setOnScrollListener(new ImageDetailScrollListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // Clears anything left from an earlier call before the new columns are attached.
        contentLayout.removeAllViews();

        columnLayouts = new ArrayList<LinearLayout>();
        for (int i = 0; i < columnCount; i++) {
            LinearLayout column = new LinearLayout(this);
            // 设置每列线性布局的参数，布局长宽
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            column.setPadding(0, 0, 0, 0);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setLayoutParams(lp);
            columnLayouts.add(column);
            contentLayout.addView(column);
        }
    }

    /**
     * Releases image memory before the layout is dropped. Each child is treated as a FlowView and
     * recycled; a child that is not one makes the cast throw, which is logged, and the loop moves
     * on.
     */
    private void clearColumns() {
        if (columnLayouts != null && columnLayouts.size() > 0) {
            for (LinearLayout column : columnLayouts) {
                int count = column.getChildCount();

                for (int i = 0; i < count; i++) {
                    try {
                        FlowView itemView = (FlowView) column.getChildAt(i);
                        itemView.recycle();
                    } catch (Exception ex) {
                        Log.i("ContentIMGDetailActivity", "cleanLayout:" + ex.getMessage());
                        continue;
                    }
                }
                column.removeAllViews();
            }
        }
        contentLayout.removeAllViews();
    }

    /**
     * Reads the intent and fills the screen state in a fixed order: article list, current item,
     * collect state, HTML content, then list position and analytics. titleView, sourceView and
     * bottomBar must already be set when it runs. Swipe-back stays disabled unless the intent's
     * "position" is 0.
     */
    private void initData() {
        mSwipeBackLayout.setEnableGesture(false);
        mSwipeBackLayout.addSwipeListener(new ImageSwipeBackStateListener(this));
        Intent intent = getIntent();
        String comfrom = intent.getStringExtra("comfrom");
        periodicalId = intent.getIntExtra("periodicalId", 0);

        // Only an entry with a non-empty "comfrom" resets the shared static list and source;
        // otherwise the list from the previous screen is reused.
        if (comfrom != null && !"".equals(comfrom)) {
            source = comfrom;
            columnId = intent.getIntExtra("columnId", -1);
            if (contentList != null)// 首次进入clear列表
                contentList.clear();
            contentInfo = (DataResult) intent.getSerializableExtra("contentInfoList");
            if (contentInfo != null) {
                if (contentInfo.articles != null) {
                    // The articles list is taken as it is; entries are only used when there are no
                    // articles, and each entry is cast to PeriodicalInfo.
                    contentList = contentInfo.articles;
                } else if (contentInfo.entries != null && contentInfo.entries.size() > 0) {
                    for (BaseEntity2 baseEntity : contentInfo.entries) {
                        if (contentList == null)
                            contentList = new ArrayList<PeriodicalInfo>();
                        contentList.add((PeriodicalInfo) baseEntity);
                    }

                }
            }
        }

        itemId = intent.getIntExtra("itemId", -1);
        SubscribeRepository subscribeRepository = new SubscribeRepository(this);

        if (itemId != -1) {
            // The article is looked up by id, and its feed name comes from the item's
            // periodicalId.
            currentItem = (PeriodicalInfo) subscribeRepository.getItemById(itemId);
            columnName = subscribeRepository.getSubscribeName(currentItem.periodicalId);
        }
        if (currentItem != null) {
            // 存储分享内容
            favoriteUploadInfo = convertRSSToFavoriteUploadQueueInfo(currentItem);
            contentId = currentItem.id;
            localPath = currentItem.category;
            // title
            title = currentItem.url;
            if (title != null) {
                titleView.setText(title);
            }
            String desc2 = currentItem.title;
            if (desc2 != null) {
                sourceView.setText(desc2);
            }
            // 标记为已读
            subscribeRepository.markUnread(Integer.toString(contentId));
        }
        // 初始化收藏文件夹数据库
        if (contentDatabase == null)
            contentDatabase = new SubscribeStore(this);

        // flags == 1 marks an item that is already collected, so the bottom bar starts in the
        // collected state.
        if (currentItem != null && currentItem.flags == 1) {
            bottomBar.setCollect(true);
            // 标记订阅已被收藏
            collected = true;
        }

        // 初始化文章内容
        try {
            // category holds the local file path of the article's HTML. A read failure is handled
            // the same way as a missing file: htmlContent stays null and the content is fetched
            // from the network.
            if (localPath != null) {
                htmlContent = ContentStorage.readFileText(localPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            htmlContent = null;
        }

        if (htmlContent == null) {
            // 如果内容为空，则从网络中取得内容
            loadContent();
        } else {
            // 如果非空，则直接显示
            showContent();
        }

        // 定位当前文章在列表中的位置
        if (contentList != null) {
            // Counts items up to and including the one whose count equals itemId. Example: a match
            // at the third item gives readIndex=3, and that item's order is set to 1.
            for (PeriodicalInfo item : contentList) {
                readIndex += 1;
                if (item.count == itemId) {
                    item.order = 1;
                    break;
                }
            }
        }
        int total = (contentList != null) ? contentList.size() : 0;
        Intent intent2 = getIntent();
        int position = intent2.getIntExtra("position", -1);
        if (position == 0) {
            mSwipeBackLayout.setEnableGesture(true);
        }
        AnalyticsReporter.reportStartReadRss(this, source, columnName, readIndex, total);
    }

    /**
     * Does nothing until htmlContent is set. Images are parsed only once: a repeat call with a
     * filled imageList lays out nothing new. Fewer than 5 images switches to a single column, so 4
     * images become one full-width column while 5 or more use two.
     */
    private void showContent() {
        if (htmlContent != null) {
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (imageList.size() == 0) {
                ContentStorage.parseContentItems(htmlContent, imageList, true, false);
                if (imageList.size() < 5) {
                    columnCount = 1;
                    initColumns();
                }
                loadRange(0, imageList.size());
            }
            // 为点击查看图片流加入统计
            ActionLogRecorder.getInstance(this).recordAction(104616, 2,
                    String.valueOf(itemId));
        }
    }

    /**
     * Flips the collected state in three places: the local repository flag, the server
     * (saveRSSToFavorite with 1 to add, 0 to remove) and the bottom bar button. It does nothing
     * but show a failure toast while contentId is -1.
     */
    private void toggleCollect() {
        if (contentId != -1) {
            if (collected) {
                // 取消收藏(更改数据库，取消收藏标志)
                SubscribeRepository screp = new SubscribeRepository(getApplication());
                screp.setFavorite(Integer.toString(contentId), !collected);

                // 更改收藏服务器，调用删除
                // 取消收藏
                saveRSSToFavorite(favoriteUploadInfo, 0);
                // 设置按钮状态
                bottomBar.setCollect(false);
                Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                collected = false;
                // 如果当前页面是源自我的收藏，则记录该项在列表中的位置
                if ("MyFavoritesActivity".startsWith(source) && contentList != null) {
                    int i = -1;
                    for (PeriodicalInfo item : contentList) {
                        i++;
                        if (item.count == itemId) {
                            break;
                        }
                    }
                    favoritePosition = i;
                    if (contentList.size() == 1) {
                        // 当收藏列表中只剩唯一一个item，则直接返回
                        return;
                    }
                }
            } else {
                // 更改收藏数据库中的列表 设置收藏标志
                SubscribeRepository screp = new SubscribeRepository(getApplication());
                screp.setFavorite(Integer.toString(contentId), !collected);
                // 更改收藏服务器（上传收藏）
                saveRSSToFavorite(favoriteUploadInfo, 1);

                // 设置按钮为已收藏状态
                bottomBar.setCollect(true);
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                collected = true;
            }
        } else {
            Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 订阅分享：短信分享文本
     * <p>
     */
    private String buildShareText() {
        // Builds the bracketed title, then "Link: " followed by the item's author field, then a
        // fixed sign-off; currentItem must be non-null.
        StringBuilder builder = new StringBuilder();
        builder.append("[" + currentItem.title + "]");
        builder.append("Link: ");
        builder.append(currentItem.author);
        builder.append(" 分享自云邮局APP");
        return builder.toString();
    }

    /**
     * Dark grey background at alpha 150 of 255, about 59% opaque, shown behind the share dialog.
     */
    private void showMask() {
        maskLayout.setBackgroundColor(0xff333333);
        maskLayout.getBackground().setAlpha(150);
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Package-visible so that helper listener classes created with this activity can hide the
     * mask.
     */
    final void hideMask() {
        maskLayout.setVisibility(View.GONE);
    }

    /**
     * Not done for articles opened from favorites. readIndex is 1-based, so it is turned into a
     * 0-based index and clamped at 0; readIndex 3 stores record_index 2, and 0 stores 0. Runs from
     * both onPause and onSaveInstanceState.
     */
    private void saveRecordIndex() {
        if (!"MyFavoritesActivity".startsWith(source)) {
            // 保存读取位置
            if (recordDao == null)
                recordDao = new SubscribeDbFacade(ContentIMGDetailActivity.this);

            ContentValues cv = new ContentValues();
            int recordIndex = readIndex - 1;
            if (recordIndex < 0)
                recordIndex = 0;
            cv.put("record_index", recordIndex);
            recordDao.updateByType(periodicalId, cv);
        }
    }

    /**
     * Reopening the same article as last time schedules ResumeReadPositionRunnable 100 ms later,
     * after layout has had time to happen. A different article resets restoreFlag and becomes the
     * new lastItemId.
     */
    private void restorePosition() {
        if (lastItemId != itemId) {
            restoreFlag = 0;
            lastItemId = itemId;
        } else {
            Runnable resumeRead = new ResumeReadPositionRunnable(this);
            handler.postDelayed(resumeRead, 100);
        }
    }

    /**
     * With no connection the error view is shown at once; otherwise ImageDialogRunnable runs on
     * its own thread. update's 589825 case shows the content once htmlContent is set.
     */
    final void loadContent() {
        // 从网络加载此项内容
        // 只有在网络情况下，该数据才成功加载
        if (!SubscribeUtils.isNetworkConnected(ContentIMGDetailActivity.this)) {
            showErrorView(false);
        } else {
            new Thread(new ImageDialogRunnable(this)).start();
        }
    }

    /**
     * Reads the next cached page of up to 10 items for the feed of the first list item, starting
     * after the items already in contentList. hasMore records whether that page was non-empty. The
     * page's item counts are joined into a comma-separated string such as "12,13,14". That string,
     * the last item's count as offset and a limit of -10 go to loadImagesAsync.
     */
    private void loadMoreItems() {
        if (loadMoreListener == null)
            loadMoreListener = new ContentMoreLoadHandler(this);

        List<PeriodicalInfo> itemList = contentList;
        List<PeriodicalInfo> contentLis = new ArrayList<PeriodicalInfo>();
        int count = 0;
        if (itemList != null && itemList.size() > 0) {
            count = itemList.get(itemList.size() - 1).count;
        }
        if (contentDatabase == null) {
            contentDatabase = new SubscribeStore(this);
        }
        int type = itemList.get(0).periodicalId;
        int limit = -10;
        // 分页获取为缓存内容
        contentLis = contentDatabase.loadRange(type, itemList.size(), 10);

        StringBuilder builder = new StringBuilder();
        if (contentLis != null && contentLis.size() > 0) {
            hasMore = true;
            for (int i = 0; i < contentLis.size(); i++) {
                if (!builder.toString().equals(""))
                    builder.append(",");
                builder.append(contentLis.get(i).count);
            }
            int total = contentLis.size();
        } else {
            hasMore = false;
        }
        String attachType = builder.toString();
        loadImagesAsync(type, count, limit, attachType);
    }

    /**
     * 启动线程缓存当前页图片。
     */
    private void startPreload() {
        ImagePageReadyThread pageCache = new ImagePageReadyThread(this);
        pageCache.start();
    }

    /**
     * 封装订阅分享信息
     */
    public ShareInfo2 buildShareInfo() {
        ShareInfo2 info = new ShareInfo2();
        // 封装分享信息

        // 1.文本
        // 未显示的文本
        String content = ContentStorage.buildHtmlContent(htmlContent);
        info.content = content;

        // 2.图片
        List<String> imageLinks = parseImageList(info.content);
        Map<String, String> imageUrlMap = new HashMap<String, String>();
        List<BaseEntity2> cachedImageList = new MailDataStore(this)
                .getEntriesByType(Integer.toString(itemId));

        if (cachedImageList != null) {
            for (BaseEntity2 item : cachedImageList) {
                ShareInfo cachedImage = (ShareInfo) item;
                for (String imageLink : imageLinks) {
                    if (imageLink.equals(cachedImage.sourceUrl)) {
                        // 图片路径new {file:///data/data..., http://.....}
                        imageUrlMap.put(cachedImage.localPath, imageLink);
                        // Only the first link matching a cached entry is mapped.
                        break;
                    }
                }
            }
        } else {
            for (String str : imageLinks) {
                imageUrlMap.put(
                        ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(str), str);
            }
        }

        content = HtmlUtils.restoreWithMap(info.content, imageUrlMap);
        info.content = content;
        info.imageMap = imageUrlMap;
        if (!TextUtils.isEmpty(currentItem.author2))
            info.imageUrl = currentItem.author2;
        return info;
    }

    /**
     * Removes the first link that contains the list divider asset, so only article images remain.
     * A null result from HtmlUtils becomes an empty list, so callers can always iterate.
     */
    public List<String> parseImageList(String content) {
        // 提取显示过的图片(需要去掉ListView分割线对应的链接)
        List<String> contentImageList = HtmlUtils.extractImageSources(content);
        boolean foundImg = false;
        int imgIndex = 0;
        if (contentImageList != null) {
            for (String projectImageLink : contentImageList) {
                if (projectImageLink.indexOf("file:///android_asset/expandedlistview_divider.png") != -1) {
                    foundImg = true;
                    break;
                }
                imgIndex++;
            }
            if (foundImg) {
                contentImageList.remove(imgIndex);
            }
        } else {
            contentImageList = new ArrayList<String>();
        }
        return contentImageList;
    }

    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(589825, this);
        MessageDispatcher.getInstance().register(65538, this);
        MessageDispatcher.getInstance().register(589826, this);
        MessageDispatcher.getInstance().register(1048577, this);
        MessageDispatcher.getInstance().register(1048578, this);
    }

    /**
     * Builds on buildShareInfo, so the HTML and image map are computed again, then adds a summary,
     * plain text, SMS text and link text taken from the current item, and marks the share as
     * "wx_text".
     */
    public ShareInfo2 buildWxShareInfo() {
        // 封装分享信息
        ShareInfo2 source = buildShareInfo();
        ShareInfo2 arg = new ShareInfo2();
        arg.summary = ShareUtils.buildTextWithSummary(currentItem.title,
                currentItem.author, currentItem.icon);
        arg.imageUrl = source.imageUrl;
        // 分享标题
        arg.title = currentItem.title;
        // 文本
        arg.content = ShareUtils.plainText(source.content);
        // 图片
        arg.imageMap = source.imageMap;
        arg.smsContent = ShareUtils.buildLinkText(currentItem.title, currentItem.author);
        arg.linkText = ShareUtils.buildShareTextWithLink(currentItem.title, currentItem.author);
        arg.shareType = "wx_text";
        return arg;
    }

    /**
     * Fills the shareInfo field; the share image is set only when at least one image was parsed.
     */
    public void prepareShare() {
        // 分享
        shareInfo = new ShareInfo2();
        // 封装分享信息
        if (currentItem != null) {
            // 分享标题
            shareInfo.title = currentItem.title;
        }
        // 短信分享内容
        shareInfo.smsContent = buildShareText();
        // 未显示的文本
        ContentStorage.extractPlainText(htmlContent);
        if (imageList != null && imageList.size() > 0) {
            // 从封面图片列表中查找当前想要封装的分享图片
            String imageLink = currentItem.author2;
            // 设置网络图片分享路径
            shareInfo.imageUrl = imageLink;
        }
        shareInfo.summary = ShareUtils.buildTextWithSummary(currentItem.title,
                currentItem.author, currentItem.icon);
        // 邮件分享内容
        shareInfo.content = ContentStorage.buildHtmlContent(htmlContent);
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().removeObserver(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // 手势已处理时取消touch事件的传递
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initParameter() {
    }

    @Override
    public void initView() {
        // 设置布局
        setContentView(R.layout.activity_contentimg_detail2);
        context = this;
        gestureDetector = new GestureDetector(this);

        // 设置双列
        initColumns();

        titleView = (TextView) findViewById(R.id.title_text);
        sourceView = (TextView) findViewById(R.id.content_link);
        reportView = (TextView) findViewById(R.id.report_content);
        reportView.setOnClickListener(this);
        maskLayout = (FrameLayout) findViewById(R.id.maskLayout);
        bottomBar = (BottomBar) findViewById(R.id.bottombar);
        bottomBar.setFirstClickListener(this);
        bottomBar.setSecondClickListener(this);
        bottomBar.setFourthClickListener(this);

        loadingView = findViewById(R.id.loading_view);
        progressBar = (ProgressBar) loadingView.findViewById(R.id.dialogProgress);
    }

    @Override
    public void onBackPressed() {
        AnalyticsReporter.reportEnterRss(this, 0, columnName,
                "rsscontent");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PictureBtn:// 收藏
                toggleCollect();
                break;
            case R.id.firstBtn:// 返回
                AnalyticsReporter.reportEnterRss(this, 0, columnName,
                        "rsscontent");
                finish();
                break;
            case R.id.fourthBtn:// 分享 判断分享浮层是否存在
                // The share button toggles the dialog. The dialog is created once with the share
                // info built at that moment and reused afterwards; the dismiss listener is
                // attached on every show.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                } else {
                    showMask();
                    if (shareDialog == null) {
                        // 封装分享信息
                        // 保存分享对象shareInfo到分享对话框中
                        ShareInfo2 shareInfo2 = buildWxShareInfo();
                        int top = bottomBar.getTop();// 分享框的位置
                        shareDialog = ShareUtils.createShareViewForContent(this,
                                shareInfo2, top, currentItem);
                    }
                    shareDialog.setOnDismissListener(new ImageDetailDismissListener(this));
                    shareDialog.show();
                }
                break;
            case R.id.report_content:

                List<String> items = new ArrayList<String>();
                items.add("其他");
                items.add("违背法律和法规");
                items.add("暴力色情");
                items.add("诈骗和虚假信息");
                items.add("骚扰");

                final ReportDialog dialog = new ReportDialog(this, items);
                Map<String, String> commitInfos = new HashMap<String, String>();
                dialog.setOnTypeItemClickListener(new ImageReportTypeItemClickListener(this, items, commitInfos
                        , dialog));
                dialog.setOnSubmitClickListener(new ImageReportSubmitClickListener(this, commitInfos, dialog));
                dialog.show();

                // Done after show(), so the first reason is preselected and stored under
                // "reportType" even if the user picks nothing.
                commitInfos.put("reportType", items.get(0));
                dialog.setSelectedIndex(0);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = new ContentListDialog(ContentIMGDetailActivity.this, contentList, contentInfo, periodicalId,
                        columnName, source + "_list");
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Recycling the images before the activity goes lets their memory be freed.
        clearColumns();
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gestureLocked) {
            return false;
        }
        int absDiffX = Math.abs((int) e2.getX() - (int) e1.getX());
        int absDiffY = Math.abs((int) e2.getY() - (int) e1.getY());
        if (absDiffX < flingThreshold || absDiffX < absDiffY) {
            return false;
        }
        // A rightward fling faster than 500 px/s gives -1 (previous article); a leftward one
        // faster than -500 gives +1 (next article). Slower flings keep +1 but are rejected by the
        // speed check below.
        int direction = 1;
        if (velocityX > 500) {
            direction = -1;
        } else if (velocityX < -500) {
            direction = 1;
        }
        if (Math.abs(velocityX) > 500) {
            if (contentList == null || contentList.size() <= 0) {
                return false;
            }
            int i = -1;
            for (PeriodicalInfo current : contentList) {
                i++;
                if (current.count != itemId) {
                    continue;
                }
                // The target index is the current item's index plus direction; a target before the
                // first item ends the gesture.
                i += direction;
                if (i < 0) {
                    return false;
                }

                List<PeriodicalInfo> items = null;
                // Past the end of the list, favorites first try to fetch the next page from the
                // store. If the list is still too short, non-favorite sources start loadMoreItems
                // and show a loading dialog, and the gesture ends without switching. Example: 10
                // items, current at 9, flinging left gives target 10, which triggers the load.
                if (i >= contentList.size()) {
                    i = contentList.size();
                    // 判断是否需要加载收藏文档
                    if ("MyFavoritesActivity".startsWith(source)) {
                        items = new SubscribeStore(this).loadPage(i);
                        if (items != null && items.size() > 0) {
                            contentList.addAll(items);
                        }
                    }
                    // 如果加载后仍然大于列表数，则需要强制加载
                    boolean loadNew = !(i < contentList.size());
                    if (loadNew) {
                        int lastIndex = contentList.size() - 1;

                        if (!"MyFavoritesActivity".startsWith(source)) {
                            loadMoreItems();
                            Context context = ContentIMGDetailActivity.this;
                            String message = "正在为你加载新的文章列表";
                            String title = "";
                            loadingDialog = LoadingProgressDialog.showLoading(context, message, title);
                        }
                        return false;
                    }
                }
                PeriodicalInfo item = contentList.get(i);
                String imageUrl = item.imageUrl;
                // Items whose imageUrl is "mag" open the magazine detail screen instead, passing
                // whether this was a forward fling.
                if (imageUrl != null && imageUrl.equals("mag")) {
                    boolean prevPage = direction == 1 ? true : false;
                    ActivityNavigator.openMagazineContentDetail(ContentIMGDetailActivity.this, item.periodicalId,
                            item.count, 0, false, "MyFavoritesActivity", prevPage, contentInfo, i);
                    finish();
                    return false;
                }
                if (item.count == itemId) {
                    continue;
                }
                // Level 0 items open the text detail screen; any other level reopens this image
                // screen for the target item.
                int level = item.getLevel();
                if ("MyFavoritesActivity".startsWith(source) && favoritePosition != -1
                        && favoritePosition < contentList.size()) {
                }
                // 加载下一页列表的文档
                if (level == 0) {
                    item.order = 1;
                    ActivityNavigator.openContentDetail(ContentIMGDetailActivity.this, source, -1, periodicalId,
                            item.getCount(), 0, contentInfo, i);
                } else {
                    ActivityNavigator.openContentImageDetail(ContentIMGDetailActivity.this, source, -1, periodicalId,
                            item.getCount(), 0, contentInfo, i);
                }
                // 切换页面
                finish();
                // Set after finish() so that any message still arriving in update is ignored.
                finishing = true;
                // 动画切换
                if (direction == 1) {
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                } else if (direction == -1) {
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RemindUtils.isSingleActivity(this)) {
                ActivityNavigator.openImageScreen(this);
            }
            this.finish();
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
        // Saving on pause keeps the read position even when the activity is killed afterwards.
        saveRecordIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Position restore is attempted only when restoreFlag has been set to a non-zero value.
        if (restoreFlag != 0) {
            restorePosition();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveRecordIndex();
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
    public void update(Observable observable, Object data) {
        if (finishing)
            return;
        Message message = (Message) data;
        switch (message.what) {
            case 65538:
                FlowView loadedItem = null;
                try {
                    loadedItem = (FlowView) message.obj;
                } catch (Exception ex) {
                    Log.e("ContentIMGDetailActivity", "ImageCast Error...");
                }
                if (loadedItem != null) {
                    placeImage(loadedItem, message.arg2);
                }
                break;
            case 589825:
                if (htmlContent != null) {
                    showContent();
                }
                break;
            case 589826:
                showErrorView(false);
                break;
            case 1048577:
                System.out.println("####### 举报成功");
                if (pendingReport) {
                    ActivityNavigator.openReportResult(this, true);
                }
                pendingReport = false;
                break;
            case 1048578:
                System.out.println("####### 举报失败");
                // 先交由ActionDispatcher处理错误码
                if (!ActionDispatcher.dispatch(this, message.arg1)) {
                    String text = getResources().getString(R.string.mail_share_err)
                            + "[" + message.obj + "]";
                    Log.e("FeedbackActivity", "邮件分享错误码：" + message.arg1);
                    Log.e("FeedbackActivity", "邮件分享错误：" + text);
                    if (pendingReport) {
                        pendingReport = false;
                        ActivityNavigator.openReportResult(this, false);
                        break;
                    }
                    pendingReport = false;
                }
                break;

            default:
                break;
        }
    }
}
