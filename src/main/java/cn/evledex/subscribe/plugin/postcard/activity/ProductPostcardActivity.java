/*
 * Builds a postcard editor screen: it takes a Template and an index from the launching Intent,
 * paints the template's preview as the canvas background, and lays a DrawImageView over the first
 * template area, with the area scaled from background pixels to canvas pixels. Backgrounds come
 * either from decoded drawable resources or, when PostcardMainActivity.loadFromNetwork is set,
 * from ImageLoader callbacks that fill bitmapCache before showLoadedPostcard reads it. The user
 * fills the frame from the camera or the gallery through onActivityResult, drags stickers with
 * onTouch, and shares through createShareMessage. initView must run before any show method,
 * because it sets displayMetrics, the inflater and the views. The static lastFocusView is shared
 * by every instance of the activity.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.postcard.adapter.PageGridPagerAdapter;
import cn.evledex.subscribe.plugin.postcard.image.ImageLoader;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.model.TemplateArea;
import cn.evledex.subscribe.plugin.postcard.ui.DrawImageView;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.ListDialog;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Random;

public class ProductPostcardActivity extends BaseActivity implements OnTouchListener
{
	/** 缓存View */
	HashMap<Integer, DrawImageView> imageViews = new HashMap<Integer, DrawImageView>();
	/** 当前是第几条数据 */
	int pageIndex = 1;
	/** 图片加载器 */
	ImageLoader postcardImageLoader;
	/** 屏幕参数 */
	DisplayMetrics displayMetrics = null;
	/** 获取到的postcard信息 */
	private Template postcardInfo;
	/** 加载需要等待的bitmap数量 */
	public int expectedBitmapCount = 2;
	/** 加载完的bitmap集合 */
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/** 屏幕宽高 */
	int screenWidth, screenHeight;
	/** 提示信息显示 */
	private LinearLayout loadingLayout;
	/** 正在加载 */
	private ProgressBar loadingProgressBar;
	/** 正在加载 */
	private TextView loadingTextView;
	/** 主界面底部布局 */
	private LinearLayout bottomLayout, toolLayout;
	/** 拖放区域，主要的区域 */
	RelativeLayout canvasLayout;
	/** 预览布局 */
	private TextView leftTextView, middleTextView, rightTextView;
	/** 预览图像 */
	ImageView previewImage, drawingImage;
	LinearLayout editLayout;
	/** 记录最后一次焦点*/
	public static View lastFocusView = null;
	private TopBar topBar;
	private LayoutInflater layoutInflater;
	/** 临时的拍摄图片 */
	static final String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/ptemp.dt";
	/**
	 * Raw screen coordinates of the last touch point; onTouch moves them forward after each move
	 * step, so every delta is relative to the previous event and not to the first press.
	 */
	private int touchDownY;
	private int touchDownX;
	/**
	 * Set once a move passes the 3-pixel threshold; ACTION_UP opens the edit popup only when it is
	 * false.
	 */
	boolean isDragging = false;
	PopupWindow popupWindow;
	View pageView;
	/**
	 * Message 99 is posted whenever a show method finds no template.
	 */
	Handler handler = new ProductHandler(this);
	/**
	 * Must be set before createShareMessage, which copies it into the image and WeChat paths of
	 * the share info.
	 */
	String shareImagePath;

	/**
	 * Rotates about the origin, and createBitmap shifts the result back into view; filter=true
	 * smooths the result. createBitmap can return the source itself, so the caller compares
	 * references before it recycles.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int rotation)
	{
		Matrix matrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		matrix.setRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	* 清楚最后一次的焦点背景
	*/
	public static void clearFocusBackground()
	{
		if (lastFocusView != null)
		{
			// Alpha 0 makes the highlight fully transparent, and the reference is kept, so a later
			// call only repaints the same view.
			lastFocusView.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
		}
	}

	/**
	 * 显示一个背景
	 * 
	 * @param pageIndex
	 */
	void showPostcard(int pageIndex)
	{
		// Without a template nothing can be drawn, so the handler is told with message 99 and the
		// loading panel stays up.
		if (postcardInfo == null)
		{
			handler.sendEmptyMessage(99);
			return;
		}
		// Only the first area is laid out; any further areas are ignored.
		List<TemplateArea> areas = postcardInfo.getAreas();
		if (areas != null && areas.size() > 0)
		{
			int x1 = areas.get(0).x;
			int y1 = areas.get(0).y;
			int width = areas.get(0).width;
			int height = areas.get(0).height;
			String align = areas.get(0).align;
			String preview = postcardInfo.preview;
			String pre_wrap = areas.get(0).frame;
			// getIdentifier returns 0 for an unknown name, and decoding id 0 yields no bitmap.
			int preId = getResources().getIdentifier(preview, "drawable", this.getPackageName());
			int preWrapId = getResources().getIdentifier(pre_wrap, "drawable", this.getPackageName());
			canvasLayout.setBackgroundResource(preId);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Setting inDensity to the screen dpi makes it equal to the target density, so
			// decodeResource applies no density scaling and the width and height read below are
			// the raw pixel size that the template coordinates refer to.
			options.inDensity = displayMetrics.densityDpi;
			Bitmap orgBitmap = BitmapFactory.decodeResource(getResources(), preId, options);
			int backgroundWidth = orgBitmap.getWidth();
			int backgroundHeight = orgBitmap.getHeight();
			// The background is decoded here only to measure it; the canvas keeps its own copy
			// through setBackgroundResource, so this bitmap is released at once.
			if (!orgBitmap.isRecycled())
			{
				orgBitmap.recycle();
			}
			Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), preWrapId, options);
			
			DrawImageView drawImageView = new DrawImageView(this);
			//设置边框资源
			drawImageView.setFrameImageView(frameBitmap);
			// The id 100 is the key that onKeyDown and the imageViews lookups use for the frame
			// view.
			drawImageView.setId(100);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			canvasLayout.addView(drawImageView, layoutParams);
			imageViews.put(drawImageView.getId(), drawImageView);
			drawImageView.setOnClickListener(new SecondActionClickListener(this));
			// A width or height of -1 in the template means the area spans the whole background on
			// that axis.
			if (width == -1)
			{
				width = backgroundWidth;
			}
			if (height == -1)
			{
				height = backgroundHeight;
			}
			// 按照比例缩放
			x1 = (int) (x1 * 1.00 * screenWidth / backgroundWidth);
			y1 = (int) (y1 * 1.00 * screenHeight / backgroundHeight);
			width = (int) (width * 1.00 * screenWidth / backgroundWidth);
			height = (int) (height * 1.00 * screenHeight / backgroundHeight);
			// Each axis is scaled by its own ratio, so the frame keeps its place when the aspect
			// ratio differs. Example: a 1000x1500 background on a 500x750 canvas, with x=200,
			// y=300, width=-1 and height=400, gives 100, 150, 500 and 200. The multiplication by
			// 1.00 keeps the arithmetic in double until the cast.
			drawImageView.setFrameRect(x1, y1, width, height);
		}
		// Runs even when the template has no areas, so the loading panel is hidden either way.
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	* 显示编辑区域
	*/
	void showMenuPopup(final View sourceView)
	{
		// The size is captured before the seek bar can resize the view, so the scale listener
		// works from this original size.
		int sourceWidth = sourceView.getWidth();
		int sourceHeight = sourceView.getHeight();
		Log.d("peter", "popwindow");
		// A new popup is created on each call; the reset and add buttons get it so that they can
		// dismiss it.
		PopupWindow pwMyPopWindow = new PopupWindow(this);
		// 设置弹出的布局和大小，以及位置
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(2130838178));
		View mView = layoutInflater.inflate(2130903220, null);
		ImageView rotreset = (ImageView) mView.findViewById(R.id.rotreset);
		ImageView rotadd = (ImageView) mView.findViewById(R.id.rotadd);
		rotreset.setOnClickListener(new ProductPopupDismissListener(this, sourceView, pwMyPopWindow));
		rotadd.setOnClickListener(new ClearCacheDismissListener(this, sourceView, pwMyPopWindow));
		SeekBar setbar = (SeekBar) mView.findViewById(R.id.setbar);
		setbar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, sourceView, sourceWidth, sourceHeight));
		pwMyPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		pwMyPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setContentView(mView);
		// Making the popup focusable lets it take key events, so the back key closes it before
		// onKeyDown sees that key.
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setOutsideTouchable(false);
		// Anchored to the bottom edge of the window over the canvas, at full width.
		pwMyPopWindow.showAtLocation(this.canvasLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 保存图片
	 * @param sourcePath
	 * @param targetPath
	 */
	void saveImage(String sourcePath, String targetPath)
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		// targetPath is treated as a directory and created with its parents if missing.
		File destDir = new File(targetPath);
		if (!destDir.exists())
		{
			destDir.mkdirs();
		}
		String paths[] = sourcePath.split(File.separator);
		// The file name is appended directly, so targetPath must end with a separator: "/a/b.jpg"
		// copied to "/out/" becomes "/out/b.jpg".
		String targetFilePath = targetPath + paths[paths.length - 1];
		File destFile = new File(targetFilePath);
		// An existing target is not overwritten; the user is told the image is already saved.
		if (destFile.exists())
		{
			Toast.makeText(this, "图片已保存", Toast.LENGTH_LONG).show();
		}
		else
		{
			try
			{
				fis = new FileInputStream(sourcePath);
				fos = new FileOutputStream(destFile);
				byte[] data = new byte[2048];
				int len = 0;
				// Copies in 2 KB chunks until read signals the end of the stream.
				while ((len = fis.read(data)) > 0)
				{
					fos.write(data, 0, len);
				}
				// The copy is registered with the media store only after every chunk has been
				// written.
				ImageUtils.insertImageToMediaStore(this, targetFilePath);
				Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The partial file is removed so that a retry does not hit the "already saved"
				// branch.
				destFile.delete();
				Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			}
			finally
			{
				try
				{
					if (fis != null)
					{
						fis.close();
					}
					if (fos != null)
					{
						fos.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示一个背景
	 * @param pageIndex
	 */
	private void loadPostcardBitmaps(int pageIndex)
	{
		if (postcardInfo == null)
		{
			handler.sendEmptyMessage(99);
			return;
		}
		List<TemplateArea> areas = postcardInfo.getAreas();
		if (areas != null && areas.size() > 0)
		{
			int x1 = areas.get(0).x;
			int y1 = areas.get(0).y;
			int width = areas.get(0).width;
			int height = areas.get(0).height;
			String align = areas.get(0).align;
			String preview = postcardInfo.preview;
			String pre_wrap = areas.get(0).frame;
			// isAllBitmapsLoaded compares the cache size with this count. Both names are cache
			// keys, so the count of 2 is reached only when preview and frame differ.
			expectedBitmapCount = 2;
			// Both loads run asynchronously, each with its own listener holding this activity; the
			// per-area geometry read above is recomputed by showLoadedPostcard.
			postcardImageLoader.displayImage(preview, null, false, new ProductImageLoadListener(this));
			postcardImageLoader.displayImage(pre_wrap, null, false, new ProductImageLoadRetryListener(this));
		}
	}

	/**
	* 选取图片
	*/
	void showImageSourceDialog(final View targetView)
	{
		// Drops the current highlight so that it does not linger behind the dialog.
		clearFocusBackground();
		// The options are take a photo, pick from the album, and cancel, in that order; the item
		// listener receives the clicked position.
		String src[] = { "拍照", "从手机相册选择", "取消" };
		ListDialog dialog = new ListDialog(this, src);
		dialog.setDialogTitle("选择照片");
		dialog.setOnItemClickListener(new ImageSourceItemListener(this, targetView, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 是否全部的请加载完毕
	 * @return
	 */
	final boolean isAllBitmapsLoaded()
	{
		// The test is strict equality, so after initView (count 0, empty cache) it returns true,
		// and a cache that holds one shared key while the count is 2 stays false.
		return bitmapCache.size() == expectedBitmapCount;
	}

	/**
	 * 显示加载异常
	 */
	final void showLoadError()
	{
		// Shows the panel with the text and without the spinner, which is the error state rather
		// than the loading state.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.GONE);
		loadingTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示边框选择
	 * @param view
	 */
	void showMaskPopup(View view)
	{
		PopupWindow popupWindow = new PopupWindow(this);
		// 设置弹出的布局和大小，以及位置
		popupWindow.setBackgroundDrawable(getResources().getDrawable(2130838226));
		View mView = layoutInflater.inflate(2130903221, null);
		ViewPager photoPageViewPager = (ViewPager) mView.findViewById(R.id.mask_page_viewpager);
		ImageView tagTImageView = (ImageView) mView.findViewById(R.id.tipsview);
		LinearLayout dotLayout = (LinearLayout) mView.findViewById(R.id.dot_layout);
		tagTImageView.setOnClickListener(new DismissPopupClickListener(this, popupWindow));
		// Type 1 is the frame list; with any type other than 1 or 2, getMaskResources returns
		// null.
		String[] postmaskREs = getMaskResources(1);
		Log.d("peter", "postmaskREs:" + postmaskREs.length);
		int pageGridSize = 6;
		int temp = postmaskREs.length % pageGridSize;
		// Pages hold 6 items, rounded up: 13 items give 13/6+1 = 3 pages, and 12 give exactly 2.
		int size = temp == 0 ? postmaskREs.length / pageGridSize : postmaskREs.length / pageGridSize + 1;
		ImageView imageview[] = new ImageView[size];
		for (int i = 0; i < size; i++)
		{
			ImageView dotImage = (ImageView) layoutInflater.inflate(2130903222, null);
			imageview[i] = dotImage;
			dotLayout.addView(dotImage);
			// The disabled state is the one drawn as highlighted, so the dot for page 0 starts
			// disabled and the others enabled.
			if (i == 0)
			{
				// 默认第一个点是高亮的
				imageview[i].setEnabled(false);
			}
			else
			{
				imageview[i].setEnabled(true);
			}
		}
		ImageViewResultListener mChangeObservervice = new ImageViewResultListener(this);
		// The adapter gets every name and splits them across pages itself; a picked item is
		// reported through the listener.
		PageGridPagerAdapter albumAdapter = new PageGridPagerAdapter(this, postmaskREs, mChangeObservervice);
		photoPageViewPager.setAdapter(albumAdapter);
		photoPageViewPager.setOnPageChangeListener(new PageIndicatorScrollListener(this, imageview));
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(mView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(this.canvasLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 读取边框或插图资源列表
	 */
	private String[] getMaskResources(int type)
	{
		String[] postmaskREs = null;
		Resources resources = getResources();
		if (type == 1)
		{
			// Each type maps to its own string array; any other type falls through and null is
			// returned.
			postmaskREs = resources.getStringArray(2131165193);
		}
		else if (type == 2)
		{
			postmaskREs = resources.getStringArray(2131165194);
		}
		return postmaskREs;
	}

	/**
	* 读取intent中的信息
	*/
	private void readIntent()
	{
		Intent intent = this.getIntent();
		// Falls back to -1 when the launcher did not pass an index.
		pageIndex = intent.getIntExtra("index", -1);
		// Null when the extra is missing, which later makes every show method post message 99.
		postcardInfo = (Template) intent.getSerializableExtra("POSTCARDINFO");
	}

	/**
	* 添加一个插图资源
	*/
	void addStickerView(int resourceId)
	{
		ImageView stickerView = new ImageView(this);
		stickerView.setImageResource(resourceId);
		// Highlighted before it is added, which also clears the previous focus view's background.
		setLastViewFocus(stickerView);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The random left margin of 0 to 199 pixels keeps new stickers from stacking exactly on
		// top of each other.
		layoutParams.leftMargin = new Random().nextInt(200);
		canvasLayout.addView(stickerView, layoutParams);
		// Dragging and tapping then go through this activity's onTouch.
		stickerView.setOnTouchListener(this);
	}

	/**
	* 显示插图
	*/
	void showStickerPopup(View clickedView)
	{
		PopupWindow popupWindow = new PopupWindow(this);
		// 设置弹出的布局和大小，以及位置
		popupWindow.setBackgroundDrawable(getResources().getDrawable(2130838226));
		// Uses the same layout resource as showMaskPopup, so the tips text is swapped for the
		// sticker title when present.
		View mView = layoutInflater.inflate(2130903221, null);
		ViewPager photoPageViewPager = (ViewPager) mView.findViewById(R.id.mask_page_viewpager);
		ImageView tagTImageView = (ImageView) mView.findViewById(R.id.tipsview);
		LinearLayout dotLayout = (LinearLayout) mView.findViewById(R.id.dot_layout);
		tagTImageView.setOnClickListener(new DismissWindowClickListener(this, popupWindow));
		TextView tipsTextView = (TextView) mView.findViewById(R.id.tipstext);
		if (tipsTextView != null)
		{
			tipsTextView.setText("添加插图");
		}
		// Type 2 is the sticker list; paging and dots work as in showMaskPopup.
		String[] postmaskREs = getMaskResources(2);
		Log.d("peter", "postmaskREs:" + postmaskREs.length);
		int pageGridSize = 6;
		int temp = postmaskREs.length % pageGridSize;
		int size = temp == 0 ? postmaskREs.length / pageGridSize : postmaskREs.length / pageGridSize + 1;
		ImageView imageview[] = new ImageView[size];
		for (int i = 0; i < size; i++)
		{
			ImageView dotImage = (ImageView) layoutInflater.inflate(2130903222, null);
			imageview[i] = dotImage;
			dotLayout.addView(dotImage);
			if (i == 0)
			{
				// 默认第一个点是高亮的
				imageview[i].setEnabled(false);
			}
			else
			{
				imageview[i].setEnabled(true);
			}
		}
		ImageResultForwarder mChangeObservervice = new ImageResultForwarder(this);
		PageGridPagerAdapter stickerAdapter = new PageGridPagerAdapter(this, postmaskREs, mChangeObservervice);
		photoPageViewPager.setAdapter(stickerAdapter);
		photoPageViewPager.setOnPageChangeListener(new PageDotsScrollListener(this, imageview));
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(mView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(this.canvasLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews()
	{
		pageView = findViewById(2131231470);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		loadingTextView = (TextView) findViewById(R.id.loading_text);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_panel);
		// The panel stays visible until a show method finishes, or until showLoadError switches it
		// to the error state.
		loadingLayout.setVisibility(View.VISIBLE);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		editLayout = (LinearLayout) findViewById(R.id.layout_edit);
		toolLayout = (LinearLayout) findViewById(R.id.layout_tools);
		canvasLayout = (RelativeLayout) findViewById(R.id.canvas_layout);
		// The layout listener receives this activity, so that it can act once the canvas has been
		// measured.
		canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
		previewImage = (ImageView) findViewById(R.id.preview_image);
		previewImage.setOnClickListener(new ResetPreviewClickListener(this));
		drawingImage = (ImageView) findViewById(R.id.drawing_image);
		// The drawing image shares the drag and tap handling of the stickers.
		drawingImage.setOnTouchListener(this);
		leftTextView = (TextView) findViewById(R.id.left_tv_ok);
		middleTextView = (TextView) findViewById(R.id.middle_tv_ok);
		rightTextView = (TextView) findViewById(R.id.right_tv_ok);
		leftTextView.setOnClickListener(new FirstActionClickListener(this));
		middleTextView.setOnClickListener(new ThirdActionClickListener(this));
		rightTextView.setOnClickListener(new CapturePreviewClickListener(this));
		topBar = (TopBar) findViewById(R.id.face_top_bar);
		topBar.setLeftImgOnClickListener(new FinishClickListener(this));
		topBar.setRightImgOnClickListener(new ShowPopupClickListener(this));
	}

	/**
	* 创建分享信息
	*/
	final ShareInfo2 createShareMessage()
	{
		String userName = SessionUserPrefs.getSessionUserName(this);
		String shareText = userName + "为您制作的明信片";
		// Read from the field, so shareImagePath must already point to the rendered postcard.
		String imagePath = this.shareImagePath;
		ContentImageItem item = new ContentImageItem(imagePath, shareText);
		ShareInfo2 tempShareMessage = buildShareMessage(item);
		ShareInfo2 shareInfo = new ShareInfo2();
		String sina = shareText;
		shareInfo.text = ShareUtils.buildTextWithSummary(sina, "", "");
		// Null when buildShareMessage found no file with content for the path.
		shareInfo.cachePath = tempShareMessage.cachePath;
		shareInfo.title = shareText;
		shareInfo.html = ShareUtils.plainText(tempShareMessage.html);
		shareInfo.imageMap = tempShareMessage.imageMap;
		shareInfo.imagePath = imagePath;
		shareInfo.type = "wx_image_path";
		shareInfo.wxImagePath = imagePath;
		// The map from buildShareMessage holds only cachePath mapped to the item's URL, so this
		// returns imagePath; HashMap accepts a null key, so the lookup also works when cachePath
		// is null.
		shareInfo.imageUrl = tempShareMessage.imageMap.get(tempShareMessage.cachePath);
		return shareInfo;
	}

	/**
	 * 用加载完的bitmap显示背景和编辑区域
	 */
	final void showLoadedPostcard()
	{
		if (postcardInfo == null)
		{
			handler.sendEmptyMessage(99);
			return;
		}
		List<TemplateArea> areas = postcardInfo.getAreas();
		if (areas != null && areas.size() > 0)
		{
			int x1 = areas.get(0).x;
			int y1 = areas.get(0).y;
			int width = areas.get(0).width;
			int height = areas.get(0).height;
			String align = areas.get(0).align;
			String preview = postcardInfo.preview;
			String pre_wrap = areas.get(0).frame;
			// Both bitmaps must already be in the cache under the same names that
			// loadPostcardBitmaps requested.
			Bitmap backgroundBitmap = bitmapCache.get(preview);
			Bitmap frameBitmap = bitmapCache.get(pre_wrap);
			canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			// The cached bitmap's own size is the reference for scaling, as the decoded resource
			// is in showPostcard; the steps below match that method.
			int backgroundHeight = backgroundBitmap.getHeight();
			int backgroundWidth = backgroundBitmap.getWidth();
			DrawImageView drawImageView = new DrawImageView(this);
			//设置边框资源
			drawImageView.setFrameImageView(frameBitmap);
			drawImageView.setId(100);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			canvasLayout.addView(drawImageView, layoutParams);
			imageViews.put(drawImageView.getId(), drawImageView);
			drawImageView.setOnClickListener(new SecondActionClickListener(this));
			if (width == -1)
			{
				width = backgroundWidth;
			}
			if (height == -1)
			{
				height = backgroundHeight;
			}
			// 按照比例缩放
			x1 = (int) (x1 * 1.00 * screenWidth / backgroundWidth);
			y1 = (int) (y1 * 1.00 * screenHeight / backgroundHeight);
			width = (int) (width * 1.00 * screenWidth / backgroundWidth);
			height = (int) (height * 1.00 * screenHeight / backgroundHeight);
			drawImageView.setFrameRect(x1, y1, width, height);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 按加载方式显示当前的明信片
	 */
	final void showCurrentPostcard()
	{
		// A static flag on the main activity picks asynchronous loading over direct resource
		// decoding.
		if (PostcardMainActivity.loadFromNetwork)
		{
			loadPostcardBitmaps(pageIndex);
		}
		else
		{
			showPostcard(pageIndex);
		}
	}

	/**
	 * Clears the old highlight before marking the new view; with null, the old view is cleared but
	 * stays referenced.
	 */
	public static void setLastViewFocus(View view)
	{
		clearFocusBackground();
		if (view != null)
		{
			view.setBackgroundResource(2130837976);
			lastFocusView = view;
		}
	}

	// ----------------------------------------
	// 信息 - 构建信息
	// ----------------------------------------
	/**
	 * 构建分享信息
	 * @return
	 */
	public ShareInfo2 buildShareMessage(ContentImageItem item)
	{
		ShareInfo2 shareInfo = new ShareInfo2();
		String cachePath = null;
		if (item.imageUrl != null)
		{
			String imgUrlTmp = item.imageUrl.replace("file://", "");
			// A direct local file wins; otherwise the hashed name in the image cache directory is
			// tried.
			if (ContentStorage.fileHasContent(imgUrlTmp))
			{
				cachePath = imgUrlTmp;
			}
			else
			{
				String cfPath = ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(item.imageUrl);
				if (ContentStorage.fileHasContent(cfPath))
				{
					cachePath = cfPath;
				}
			}
			// Left null when neither candidate has content, or when imageUrl is null.
			shareInfo.cachePath = cachePath;
		}
		StringBuilder tmpBuilder = new StringBuilder();
		// StringBuilder appends a null cachePath as the text "null".
		tmpBuilder.append("<html><body>").append("<img src=\"").append(cachePath).append("\" /> <p>").append((item.description == null ? "" : item.description)).append("</p>").append("</body></html>");
		shareInfo.html = tmpBuilder.toString();
		Map<String, String> imgMap = new HashMap<String, String>();
		// Maps the resolved local path back to the source URL, which createShareMessage uses to
		// recover imageUrl.
		imgMap.put(cachePath, item.imageUrl);
		shareInfo.imageMap = imgMap;
		return shareInfo;
	}

	/**
	 * BaseActivity hooks; all the setup is done in initView.
	 */
	@Override
	public void addObserver()
	{
	}

	@Override
	public void deleteObserver()
	{
	}

	@Override
	public void initParameter()
	{
	}

	@Override
	public void initView()
	{
		// Resets per-instance state, and the static focus view, before any postcard is shown.
		setContentView(2130903232);
		postcardImageLoader = ImageLoader.getInstance(this);
		imageViews.clear();
		expectedBitmapCount = 0;
		bitmapCache.clear();
		lastFocusView = null;
		layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// 屏幕参数
		displayMetrics = this.getResources().getDisplayMetrics();
		readIntent();
		initViews();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("peter", "requestCode" + requestCode + " resultCode=" + resultCode + " " + (data == null));
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK)
		{
			// The request code doubles as the imageViews key, for example 100 for the frame view.
			DrawImageView targetView = imageViews.get(requestCode);
			if (targetView != null)
			{
				if (data != null)
				{
					// 获取图片路劲
					Uri uri = data.getData();
					if (uri != null)
					{
						String path = ImageUtils.getPathFromUri(uri, this);
						if (path != null)
						{
							targetView.setBitmapFromPath(path);
						}
					}
					else
					{
						// A camera result with no Uri carries a thumbnail under the "data" extra.
						Bundle bundle = data.getExtras();
						if (bundle != null)
						{
							Bitmap bitmap = (Bitmap) bundle.get("data");
							if (bitmap != null)
							{
								targetView.setBitmap(bitmap);
							}
						}
					}
				}
				else
				{
					// With no Intent, the camera wrote the full image to tempImagePath.
					Log.d("peter", "localimage://////////" + tempImagePath);
					int rotation = ImageUtils.readImageRotation(tempImagePath);
					Log.d("peter", "localimage:" + rotation);
					// Only a positive angle causes a decode, rotate and rewrite cycle; otherwise
					// the file is used as it is.
					if (rotation > 0)
					{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A sample size of 2 halves each side, and RGB_565 uses 2 bytes per pixel:
						// a 4000x3000 photo decodes to 2000x1500, about 6 MB.
						options.inSampleSize = 2;
						options.inPreferredConfig = Config.RGB_565;
						Bitmap bitmap = BitmapFactory.decodeFile(tempImagePath, options);
						if (bitmap != null)
						{
							Bitmap rotateBitmap = rotateBitmap(bitmap, rotation);
							if (rotateBitmap != null)
							{
								// createBitmap can return its source, so the original is recycled
								// only when a new bitmap was made.
								if (rotateBitmap != bitmap)
								{
									if (!bitmap.isRecycled())
									{
										bitmap.recycle();
									}
								}
								// Overwrites the temp file with the upright image, so the
								// path-based load below sees the rotated version.
								ImageUtils.saveBitmap(rotateBitmap, tempImagePath);
							}
						}
					}
					File file = new File(tempImagePath);
					if (file.exists())
					{
						targetView.setBitmapFromPath(file.getAbsolutePath());
						// Started only after the frame has its image; the thread receives this
						// activity.
						Thread thread = new ProductSaveThread(this);
						thread.start();
					}
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.i("peter", "onConfigurationChanged");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Another instance may own the static focus view, so it is cleared only when it belongs to
		// this one.
		if (lastFocusView != null && lastFocusView.getContext() == this)
		{
			lastFocusView = null;
		}
		if (bitmapCache != null)
		{
			// Every cached bitmap is recycled before the map is emptied.
			Iterator<Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry<String, Bitmap> next = iterator.next();
				Bitmap value = next.getValue();
				if (value != null && !value.isRecycled())
				{
					value.recycle();
				}
			}
			bitmapCache.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the edit layout is visible, any key leaves edit mode: the add button comes back,
		// the preview is dropped, the drawing cache is turned off, and the key is consumed.
		if (editLayout != null && editLayout.getVisibility() == View.VISIBLE)
		{
			try
			{
				DrawImageView drawImageView = imageViews.get(100);
				if (drawImageView != null)
				{
					drawImageView.setAddButtonDisplay(true);
				}
				editLayout.setVisibility(View.GONE);
				previewImage.setImageBitmap(null);
				canvasLayout.setDrawingCacheEnabled(false);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (canvasLayout != null)
		{
			// Turning off the drawing cache releases the cached canvas bitmap while the screen is
			// paused.
			canvasLayout.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Each press starts a new gesture and highlights the touched view.
				isDragging = false;
				touchDownX = (int) event.getRawX();
				touchDownY = (int) event.getRawY();
				setLastViewFocus(v);
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) event.getRawX() - touchDownX;
				int deltaY = (int) event.getRawY() - touchDownY;
				// Moves under 3 pixels on both axes are treated as jitter, so a tap is not turned
				// into a drag.
				if (Math.abs(deltaX) < 3 && Math.abs(deltaY) < 3)
				{
					return true;
				}
				isDragging = true;
				int top = v.getTop() + deltaY;
				int left = v.getLeft() + deltaX;
				// Keeps the view on screen: with screenWidth 720 and a view 200 wide, left 600 is
				// clamped to 520, and a negative value is clamped to 0.
				if (top <= 0)
				{
					top = 0;
				}
				if (top >= screenHeight - v.getHeight())
				{
					top = screenHeight - v.getHeight();
				}
				if (left >= screenWidth - v.getWidth())
				{
					left = screenWidth - v.getWidth();
				}
				if (left <= 0)
				{
					left = 0;
				}
				// The cast needs RelativeLayout parameters, which views added to canvasLayout
				// have.
				RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
				mLayoutParams.leftMargin = left;
				mLayoutParams.topMargin = top;
				v.setLayoutParams(mLayoutParams);
				v.invalidate();
				Log.d("peter", "event action move");
				// Moving the reference point makes the next delta incremental.
				touchDownX = (int) event.getRawX();
				touchDownY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A press and release with no drag counts as a tap and opens the rotate and scale
				// popup.
				if (!isDragging)
				{
					showMenuPopup(v);
				}
				isDragging = false;
				break;
		}
		// Every event is consumed, so click listeners on these views do not fire.
		return true;
	}

	/**
	 * Observer callback required by BaseActivity; it does nothing here.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
	}
}
