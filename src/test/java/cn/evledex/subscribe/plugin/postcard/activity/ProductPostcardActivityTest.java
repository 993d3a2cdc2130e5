package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.library.context.ContextHolder;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.plugin.postcard.util.TemplateJsonParser;
import cn.evledex.subscribe.utils.ContentStorage;
import mail139.mpost.MPostTestRunner;

/**
 * CARD-MAKE: the editor opened from the preview loads the template's images from the stand-in
 * server; a photo from the camera or the gallery fills the frame (a camera shot also goes to the
 * gallery); the share sheet's last cell saves the postcard to My postcards and to the gallery; the
 * bottom buttons add stickers and a mask.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ProductPostcardActivityTest {
	private static final String IMG = "http://127.0.0.1:18080/WebService/img/";
	private static final String GALLERY = "{\"returnCode\":0,\"categorys\":[{\"typeId\":1,\"name\":\"节日\",\"pic\":\""
			+ IMG + "card_holiday.png\",\"createtime\":\"2026-11-01\",\"template\":{\"templates\":[{\"id\":11,\"name\":\"新年快乐\",\"preview\":\""
			+ IMG + "card_newyear.png\",\"background\":\"" + IMG + "card_newyear.png\",\"createtime\":\"2026-11-01\","
			+ "\"areas\":[{\"x\":90,\"y\":120,\"w\":300,\"h\":300,\"frame\":\"" + IMG + "card_frame.png\"}]}]}}]}";

	@After
	public void tearDown() {
		PostcardMainActivity.postcardList = null;
	}

	/** How many gallery images carry this name (every name when null). */
	static int galleryCount(Activity activity, String name) {
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				name == null ? null : MediaStore.Images.Media.DISPLAY_NAME + "=?", name == null ? null : new String[] { name }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Taps the "+" in the middle of the template's photo area; returns the photo sources it offers. */
	static ListView tapPhotoArea(ProductPostcardActivity activity) {
		Bitmap background = activity.bitmapCache.get(IMG + "card_newyear.png");
		float x = 240f * activity.screenWidth / background.getWidth(), y = 270f * activity.screenHeight / background.getHeight();
		activity.imageViews.get(100).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_screen_dialog_list_view);
	}

	/** Picks the first picture of the sheet (stickers or masks) that the last click opened. */
	static void pickFirstInSheet(Application app) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mask_page_viewpager);
		GridView pictures = (GridView) pager.getChildAt(0).findViewById(R.id.drawableGridView);
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cameraPhotoFillsTheFrameAndThePostcardIsSaved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ContextHolder.context = app;
		PostcardMainActivity.postcardList = TemplateJsonParser.parseCategories(GALLERY);
		PreViewPostcardActivity preview = Robolectric.buildActivity(PreViewPostcardActivity.class,
				new Intent(app, PreViewPostcardActivity.class).putExtra("index", 0)).setup().get();
		preview.openProduct();
		final ProductPostcardActivity activity = Robolectric.buildActivity(ProductPostcardActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		SignedInTestSupport.idleUntil(() -> activity.imageViews.get(100) != null);

		// a tap on the frame's "+" offers camera or gallery; the camera writes its shot to EXTRA_OUTPUT
		shadowOf(tapPhotoArea(activity)).performItemClick(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(100, camera.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(output.getPath());
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// the shot is also copied into the gallery, off the main thread
		int before = galleryCount(activity, null);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		SignedInTestSupport.idleUntil(() -> galleryCount(activity, null) == before + 1);

		// share sheet, last cell: save
		activity.findViewById(R.id.topbar_rightImg).performClick();
		assertNotNull(activity.popupWindow);
		GridView channels = (GridView) ((LinearLayout) activity.popupWindow.getContentView()).getChildAt(0);
		shadowOf(channels).performItemClick(channels.getAdapter().getCount() - 1);

		File card = new File(activity.shareImagePath);
		assertTrue(card.getPath(), card.getPath().startsWith(ContentStorage.postcardDir) && card.length() > 0);
		File saved = new File("/sdcard/dcim/postcard/" + card.getName());
		assertTrue(saved.exists());
		assertEquals(1, galleryCount(activity, card.getName()));
		assertTrue(MyPostcardActivity.needRefresh);
		card.delete();
		saved.delete();
	}

	/** The editor on the gallery's first template, once the template's pictures are in. */
	private static ProductPostcardActivity openEditor() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ContextHolder.context = app;
		Intent intent = new Intent(app, ProductPostcardActivity.class).putExtra("index", 0).putExtra("POSTCARDINFO",
				TemplateJsonParser.parseCategories(GALLERY).get(0).templates.get(0));
		final ProductPostcardActivity activity = Robolectric.buildActivity(ProductPostcardActivity.class, intent).setup().get();
		SignedInTestSupport.idleUntil(() -> activity.imageViews.get(100) != null);
		return activity;
	}

	/** The frame's other source, the gallery: the picked photo is drawn in the postcard's frame. */
	@Test
	public void galleryPhotoFillsTheFrame() throws Exception {
		final ProductPostcardActivity activity = openEditor();

		shadowOf(tapPhotoArea(activity)).performItemClick(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(100, pick.requestCode);
		File photo = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		Canvas card = new Canvas(Bitmap.createBitmap(activity.screenWidth, activity.screenHeight, Bitmap.Config.ARGB_8888));
		activity.canvasLayout.draw(card);
		assertTrue(shadowOf(card).getDescription(), shadowOf(card).getDescription().contains(photo.getPath()));
	}

	/**
	 * A sticker picked from the sheet the middle button opens lands on the canvas; a tap on it scales or
	 * removes it. The left button's mask sheet puts its picture on the card.
	 */
	@Test
	public void stickerIsAddedScaledAndRemoved() throws Exception {
		final ProductPostcardActivity activity = openEditor();
		Application app = activity.getApplication();
		int children = activity.canvasLayout.getChildCount();

		activity.findViewById(R.id.middle_tv_ok).performClick();
		pickFirstInSheet(app);
		assertEquals(children + 1, activity.canvasLayout.getChildCount());
		View sticker = activity.canvasLayout.getChildAt(children);
		int width = sticker.getWidth();
		assertTrue(width > 0);

		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		((SeekBar) menu.findViewById(R.id.setbar)).setProgress(50);
		assertEquals(width / 2, sticker.getLayoutParams().width);
		menu.findViewById(R.id.rotreset).performClick();
		assertEquals(children, activity.canvasLayout.getChildCount());

		// the left button's mask sheet (array_postmast) puts its picture on the card
		activity.findViewById(R.id.left_tv_ok).performClick();
		pickFirstInSheet(app);
		assertEquals(View.VISIBLE, activity.drawingImage.getVisibility());
		assertEquals(activity.canvasLayout, activity.drawingImage.getParent());
		assertEquals(R.drawable.postmark_1, shadowOf(activity.drawingImage.getDrawable()).getCreatedFromResId());
	}
}
