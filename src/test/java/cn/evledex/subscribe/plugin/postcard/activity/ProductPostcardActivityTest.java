package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SubscribeSession;
import cn.evledex.subscribe.utils.ContentStorage;
import mail139.mpost.MPostTestRunner;

/**
 * The editor opened from the preview loads the template's images from the stand-in
 * server; a photo from the camera or the gallery fills the frame (a camera shot also goes to the
 * gallery); the share sheet's last cell saves the postcard to My postcards and to the gallery; the
 * bottom buttons add stickers and a mask.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPostcardActivityTest {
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
		float x = 240f * activity.screenWidth / 480, y = 270f * activity.screenHeight / 800;
		activity.imageViews.get(100).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_screen_dialog_list_view);
	}

	/** Touches the first picture of the sheet (stickers or masks) the last tap opened: the sheet leaves the card in view, its pictures in rows. */
	static void pickFirstInSheet(Application app) {
		shadowOf(Looper.getMainLooper()).idle();
		View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
		ViewPager pager = (ViewPager) sheet.findViewById(R.id.mask_page_viewpager);
		GridView pictures = (GridView) pager.getChildAt(0).findViewById(R.id.drawableGridView);
		assertTrue(sheet.getHeight() * 2 < sheet.getResources().getDisplayMetrics().heightPixels);
		assertEquals(pictures.getChildAt(0).getTop(), pictures.getChildAt(1).getTop());
		SubscribeSession.tap(pictures.getChildAt(0));
		// a grid answers a tap once its pressed state has shown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void cameraPhotoFillsTheFrameAndThePostcardIsSaved() throws Exception {
		final ProductPostcardActivity activity = openEditor();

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
		int photo = photoAreaPixel(BitmapFactory.decodeFile(card.getPath()));
		assertTrue(Integer.toHexString(photo), Color.blue(photo) > 0xc0 && Color.red(photo) < 0x40);
		assertEquals(1, galleryCount(activity, card.getName()));
		assertTrue(MyPostcardActivity.needRefresh);
		card.delete();
		saved.delete();
	}

	/**
	 * The editor on the first template of the gallery the postcard home loads from the stand-in, opened from the
	 * preview, once the template's pictures are in (the loading word gone).
	 */
	static ProductPostcardActivity openEditor() throws Exception {
		PreViewPostcardActivity preview = PreViewPostcardActivityTest.openPreview();
		preview.openProduct();
		final ProductPostcardActivity activity = Robolectric.buildActivity(ProductPostcardActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		SignedInTestSupport.idleUntil(() -> activity.imageViews.get(100) != null);
		assertFalse(activity.findViewById(R.id.loading_text).isShown());
		return activity;
	}

	/** The colour of this card at the middle of the template's photo area (90,120 300x300 on a 480x800 card). */
	static int photoAreaPixel(Bitmap card) {
		return card.getPixel(card.getWidth() * 240 / 480, card.getHeight() * 270 / 800);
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
		Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		Bitmap card = Bitmap.createBitmap(activity.canvasLayout.getWidth(), activity.canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
		activity.canvasLayout.draw(new Canvas(card));
		assertEquals(Color.RED, photoAreaPixel(card));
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

		SubscribeSession.tap(activity, "插图");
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
		SubscribeSession.tap(activity, "相框");
		pickFirstInSheet(app);
		assertEquals(View.VISIBLE, activity.drawingImage.getVisibility());
		assertEquals(activity.canvasLayout, activity.drawingImage.getParent());
		assertEquals(R.drawable.postmark_1, shadowOf(activity.drawingImage.getDrawable()).getCreatedFromResId());
	}
}
