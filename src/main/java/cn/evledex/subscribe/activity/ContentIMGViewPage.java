/*
 * Full-screen pager for a list of content images passed in the launching Intent, with a page
 * counter, a bottom bar and an optional caption on each page. onResume inflates one page per
 * ContentImageItem once, jumps to the requested index and loads only that page's image. Other
 * pages load on demand through loadPageImage, which tries the local file, then the cache, then
 * AsyncImageLoader. preloadNeighbor, recycleDistantPage and scaleImageAt compare the page being
 * moved to with currentIndex, the page last shown, to choose which neighbour to load, which bitmap
 * to free and which page to refit. Bitmaps are recycled when pages fall two positions behind and
 * all at once in onDestroy.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ScaleDragableTouchListener;
import cn.evledex.subscribe.adapter.ViewListPagerAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.utils.AsyncImageLoader;
import cn.evledex.subscribe.utils.ImageScaleUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.ImageViewForPager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ContentIMGViewPage extends BaseActivity {
    ViewPager viewPager;
    /**
     * One inflated FrameLayout per image item, in the same order as imageItems. The same list
     * object backs the ViewListPagerAdapter, so filling it and calling notifyDataSetChanged
     * updates the pager.
     */
    List<View> pageViews = new ArrayList<View>();
    ImageView backButton;
    TextView pageCounter;
    ImageView shareButton;
    ImageView favoriteButton;
    RelativeLayout bottomBar;
    //用以标记当前操作
    int currentIndex;

    String shareSubject;
    String shareSourceLink;
    String summary;

    TextView summaryView;

    AsyncImageLoader downloader;

    List<ContentImageItem> imageItems;
    /**
     * Filled from the "_id" extra in initPages, where it falls back to -1 when the extra is
     * absent.
     */
    Integer contentId = null;

    /**
     * When true, initPages creates every caption as GONE, even for items that have a description.
     */
    boolean textHidden = false;

    /**
     * A single instance shared by every ScaleDragableTouchListener created in this activity.
     */
    ContentViewPageAutoPlayHandler gestureHelper = new ContentViewPageAutoPlayHandler(this);

    @Override
    protected void onDestroy() {
        // Recycles the bitmap of every page that still holds one, detaches the page children and
        // empties the list, so no page keeps a bitmap after the activity is gone.
        if (pageViews != null) {
            for (View view : pageViews) {
                FrameLayout frameView = (FrameLayout) view;
                Drawable drawable = ((ImageViewForPager) frameView.findViewById(R.id.imgPage)).getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    bitmap.recycle();
                }
                frameView.removeAllViews();
            }
            pageViews.clear();
        }
        System.gc();
        super.onDestroy();
    }

    private void initPages() {
        // onResume calls this on every resume; the empty-list check means the pages are built only
        // on the first call.
        if (pageViews.size() <= 0) {
            Intent intent = getIntent();
            int position = intent.getIntExtra("currentIndex", 0);
            imageItems = (List<ContentImageItem>) intent.getSerializableExtra("contentImageItems");
            contentId = intent.getIntExtra("_id", -1);

            shareSubject = intent.getStringExtra("shareSubject");
            shareSourceLink = intent.getStringExtra("shareSourceLink");
            summary = intent.getStringExtra("summary");

            LayoutInflater inflater = LayoutInflater.from(this);
            View pageView;
            for (ContentImageItem item : imageItems) {
                pageView = inflater.inflate(R.layout.layout_viewpage_content_viewer, null);

                summaryView = (TextView) pageView.findViewById(R.id.txtVPPageSummary);
                // A description that is null or only whitespace hides the caption instead of
                // showing an empty box.
                if (item.description != null && !item.description.trim().equals("")) {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(item.description);
                } else {
                    summaryView.setVisibility(View.GONE);
                    summaryView.setText("");
                }
                // Checked after the description branch so that it overrides it.
                if (textHidden) {
                    summaryView.setVisibility(View.GONE);
                }

                pageViews.add(pageView);
            }
            ((ViewListPagerAdapter) viewPager.getAdapter()).notifyDataSetChanged();
            // Clamps the requested index into the page range. For example, 5 items with
            // currentIndex 7 gives 4, and -3 gives 0.
            if (position >= pageViews.size()) {
                position = pageViews.size() - 1;
            } else if (position < 0) {
                position = 0;
            }
            viewPager.setCurrentItem(position);
            // Only the visible page is loaded here; the others stay empty until loadPageImage is
            // called for them.
            loadPageImage(position);
            // The counter is 1-based, so position 2 of 5 shows "3/5".
            pageCounter.setText(String.valueOf(position + 1) + "/" + String.valueOf(pageViews.size()));
        }
    }

    /**
     * Sets the favorite icon from the visibility of that page's frmOpBar: visible gives on,
     * otherwise off. An out-of-range position leaves the icon unchanged.
     */
    void updateFavoriteIcon(int position) {
        if (position >= 0 && position < pageViews.size()) {
            FrameLayout frmOpBar = (FrameLayout) pageViews.get(position).findViewById(R.id.frmOpBar);
            if (frmOpBar.getVisibility() == View.VISIBLE) {
                favoriteButton.setImageResource(R.drawable.imageviewer_favorite_on_selector);
            } else {
                favoriteButton.setImageResource(R.drawable.imageviewer_favorite_off_selector);
            }
        }
    }

    /**
     * Fades the page's frmOpBar (its caption) out or in over 1000 ms. The favorite icon goes off when the bar was visible
     * on entry, on otherwise.
     */
    void toggleOverlay(final FrameLayout frameView) {
        if (frameView != null) {
            FrameLayout frmOpBar = (FrameLayout) frameView.findViewById(R.id.frmOpBar);
            if (frmOpBar.getVisibility() == View.VISIBLE) {
                Animation animation = new AlphaAnimation(1f, 0);
                animation.setDuration(1000);
                frmOpBar.setAnimation(animation);
                frmOpBar.startAnimation(animation);
                frmOpBar.setVisibility(View.GONE);
                favoriteButton.setImageResource(R.drawable.imageviewer_favorite_off_selector);
            } else {
                frmOpBar.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0, 1f);
                animation.setDuration(1000);
                frmOpBar.setAnimation(animation);
                frmOpBar.startAnimation(animation);
                favoriteButton.setImageResource(R.drawable.imageviewer_favorite_on_selector);
            }
            viewPager.refreshDrawableState();
        }
    }

    /**
     * Saves the current page's image into ContentStorage.dcimDir under a hash of its URL. It first
     * tries the URL's own extension, then a ".JPG" name loaded from the file path. If a non-empty
     * file already exists under either name, it reports that the image is already saved and stops
     * without writing.
     */
    final void saveImage() {
        if (imageItems != null && imageItems.size() != 0) {
            Drawable drawable = null;
            String url = imageItems.get(viewPager.getCurrentItem()).imageUrl;
            String fileName = "";
            //先按原图扩展名保存
            if (url != null) {
                try {
                    // The name is the hash of the URL plus the URL's extension, so saving the same
                    // URL again resolves to the same file.
                    fileName = ContentStorage.dcimDir + ContentStorage.hashName(url) + ContentStorage.getImageExtension(url);
                    if (ContentStorage.fileHasContent(fileName)) {
                        //已保存的文件直接结束
                        Toast.makeText(ContentIMGViewPage.this, "图片已保存", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    drawable = ContentStorage.loadImageDrawable(url);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            //再以JPG格式保存
            if (drawable == null && url != null) {
                try {
                    // Reached only when the first attempt produced no drawable. This reassigns
                    // fileName, so the later save uses the ".JPG" name.
                    fileName = ContentStorage.dcimDir + ContentStorage.hashName(url) + ".JPG";
                    if (ContentStorage.fileHasContent(fileName)) {
                        //已保存的文件直接结束
                        Toast.makeText(ContentIMGViewPage.this, "图片已保存", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    drawable = ContentStorage.loadFileDrawable(url.replace("file://", ""));
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            if (drawable != null) {
                try {
                    // fileName holds whichever name was last assigned: the original extension if
                    // the first load worked, otherwise ".JPG".
                    String savedPath = ContentStorage.saveBitmapToPath(fileName, drawable);
                    if (savedPath != null) {
                        Toast.makeText(ContentIMGViewPage.this, "已保存到：" + savedPath, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Toast.makeText(ContentIMGViewPage.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Also reached when the URL is null, because then neither branch runs and drawable
                // stays null.
                Toast.makeText(ContentIMGViewPage.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refits the image of the page at currentIndex, the page being left, to that page's visible
     * area. Because it reads currentIndex as the old page, it must run before currentIndex is set
     * to index. It does nothing when the index is unchanged or the page has no drawable.
     */
    final void scaleImageAt(int index) {
        if (currentIndex != index) {
            View view = pageViews.get(currentIndex);
            ImageViewForPager img = (ImageViewForPager) view.findViewById(R.id.imgPage);
            Drawable drawable = img.getDrawable();
            if (drawable != null) {
                Rect visualRect = new Rect();
                // The size comes from the part of the page currently on screen, not from the
                // screen size.
                view.getLocalVisibleRect(visualRect);
                int visualWidth = visualRect.right - visualRect.left;
                int visualHeight = visualRect.bottom - visualRect.top;
                ImageScaleUtils.fitImageToView(this, img, drawable, visualWidth, visualHeight);
            }
        }
    }

    /**
     * Refits every page using null for both sizes rather than a measured rect. Pages whose image
     * is not loaded pass a null drawable.
     */
    private void refreshImages() {
        Drawable drawable;
        for (View view : pageViews) {
            ImageViewForPager img = (ImageViewForPager) view.findViewById(R.id.imgPage);
            drawable = img.getDrawable();
            ImageScaleUtils.fitImageToView(this, img, drawable, null, null);
        }
    }

    /**
     * Frees the bitmap two pages behind the direction of travel. With currentIndex 3, moving to 4
     * gives 4 > 3, so lastIndex becomes 3 - 2 = 1 and page 1 is cleared. Moving from 3 to 2 clears
     * page 5. Targets outside the list, or equal to the page being moved to, are left alone.
     */
    final void recycleDistantPage(int index) {
        if (currentIndex != index) {
            int lastIndex = currentIndex;
            if (currentIndex > index)
                lastIndex += 2;
            else
                lastIndex -= 2;
            System.out.println(String.format("position:%s lastIndex:%s targetIndex:%s", index, currentIndex, lastIndex));
            if (lastIndex > -1 && lastIndex < pageViews.size()) {
                if (lastIndex != index) {
                    ImageViewForPager prevImg = (ImageViewForPager) pageViews.get(lastIndex).findViewById(R.id.imgPage);
                    Drawable recycledDrawable = prevImg.getDrawable();
                    // The view is emptied before the bitmap is recycled, so it never draws a
                    // recycled bitmap. A cleared page later reads as unloaded, and loadPageImage
                    // fetches it again.
                    prevImg.setImageDrawable(null);
                    if (recycledDrawable != null) {
                        Bitmap recycledBmp = ((BitmapDrawable) recycledDrawable).getBitmap();
                        if (recycledBmp != null)
                            recycledBmp.recycle();
                    }
                }
            }
        }
    }

    /**
     * Creates a new touch listener for each page around its current drawable, for example after
     * the drawables were refitted. Pages without an image are skipped; loadPageImage attaches
     * their listener when their image arrives.
     */
    private void bindTouchListeners() {
        for (View view : pageViews) {
            ImageViewForPager img = (ImageViewForPager) view.findViewById(R.id.imgPage);
            Drawable drawable = img.getDrawable();
            //只给已有图片的页面设置触摸监听
            if (drawable != null) {
                img.setOnTouchListener(new ScaleDragableTouchListener(this, img, drawable, gestureHelper));
            }
        }
    }

    /**
     * Lookup order is: an image already on the view, then the local file path, then the cache by
     * URL key, then the async downloader. A failed load is only logged and falls through
     * to the next source.
     */
    final void loadPageImage(int index) {
        // Out-of-range indexes are ignored, so callers may pass a neighbour past either end.
        if (index >= 0 && index < pageViews.size()) {
            FrameLayout loadingIndicator = (FrameLayout) pageViews.get(index).findViewById(R.id.progressBarHost);
            ImageViewForPager leftImg = (ImageViewForPager) pageViews.get(index).findViewById(R.id.imgPage);
            ContentImageItem imageItem = imageItems.get(index);
            Drawable drawable = leftImg.getDrawable();
            if (drawable == null) {
                try {
                    drawable = ContentStorage.loadDrawable(imageItem.imageUrl.replace("file://", ""), this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (drawable == null) {
                    try {
                        drawable = ContentStorage.loadCachedDrawableByKey(imageItem.imageUrl, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (drawable != null) {
                    loadingIndicator.setVisibility(View.GONE);
                    leftImg.setImageDrawable(drawable);
                    // The touch listener is built around the drawable just set, so it is created
                    // only once an image exists.
                    leftImg.setOnTouchListener(new ScaleDragableTouchListener(this, leftImg, drawable, gestureHelper));
                } else {
                    //本地没有图片时交给下载器加载
                    leftImg.setTag(imageItem.imageUrl);
                    List<String> imgQueue = new ArrayList<String>();
                    imgQueue.add(imageItem.imageUrl);
                    // Passes a one-URL queue. The callback receives the loading indicator and the
                    // image view of this page, which was tagged with the URL it is waiting for.
                    downloader.fetchDrawable(this, imgQueue, new ContentImageLoadCallback(this, loadingIndicator, leftImg));
                }
            } else {
                // The page already has an image, for example from an earlier visit, so only the
                // spinner needs hiding.
                loadingIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the counter and bottom bar, and shows the current page's caption only if its text is
     * non-empty. This does not check textHidden.
     */
    final void showControls() {
        pageCounter.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        TextView summaryTxt = (TextView) pageViews.get(viewPager.getCurrentItem()).findViewById(R.id.txtVPPageSummary);
        if (summaryTxt.getText() != null && !summaryTxt.getText().equals("")) {
            summaryTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the next page in the direction of travel. With currentIndex 2 and position 3 it loads
     * page 4; with currentIndex 2 and position 1 it loads page 0. Indexes outside the list are
     * skipped.
     */
    final void preloadNeighbor(int position) {
        int index;
        if (currentIndex > position) {
            index = position - 1;
        } else {
            index = position + 1;
        }
        if (index >= 0 && index < pageViews.size()) {
            loadPageImage(index);
        }
    }

    /**
     * Hides the counter, the bottom bar and only the current page's caption; other pages keep
     * their caption state.
     */
    final void hideControls() {
        pageCounter.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        ((TextView) pageViews.get(viewPager.getCurrentItem()).findViewById(R.id.txtVPPageSummary)).setVisibility(View.GONE);
    }

    @Override
    public void addObserver() {

    }

    @Override
    public void deleteObserver() {

    }

    @Override
    public void initParameter() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_content_view_pager);

        backButton = (ImageView) findViewById(R.id.imageview_back);
        backButton.setOnClickListener(new ContentViewPageCloseListener(this));

        pageCounter = (TextView) findViewById(R.id.txtPageCounter);
        viewPager = (ViewPager) findViewById(R.id.contentViewPager);

        // The adapter receives the pageViews list while it is still empty. initPages later fills
        // it and relies on viewPager and pageCounter being assigned here.
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new ContentViewPagePageChangeListener(this));
        viewPager.setOnTouchListener(new ContentViewPageTouchListener(this));

        shareButton = (ImageView) findViewById(R.id.imageviewer_share);
        shareButton.setOnClickListener(new ContentViewPageToggleListener(this));

        favoriteButton = (ImageView) findViewById(R.id.imageviewer_favorite);
        favoriteButton.setOnClickListener(new ContentViewPageImageClickListener(this));

        bottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * After a rotation or similar change, the screen size is read again, every page is refitted,
     * and touch listeners are rebuilt around the refitted drawables.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImageScaleUtils.initScreenSize(this);
        refreshImages();
        bindTouchListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPageImage uses the downloader when no local copy exists. Android runs onCreate
        // before onResume, so the downloader is ready before initPages.
        downloader = new AsyncImageLoader(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen size is refreshed on every resume, before the first page image is loaded and
        // fitted.
        ImageScaleUtils.initScreenSize(this);
        initPages();
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
