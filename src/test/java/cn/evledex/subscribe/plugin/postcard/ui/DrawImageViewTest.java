package cn.evledex.subscribe.plugin.postcard.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

/**
 * Scale: two fingers zoom the photo in the postcard's frame.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class DrawImageViewTest {

	/** A touch of fingers on one line at y 150, one per x. */
	private static MotionEvent touch(int action, float... xs) {
		float[] xys = new float[2 * xs.length];
		for (int i = 0; i < xs.length; i++) {
			xys[2 * i] = xs[i];
			xys[2 * i + 1] = 150;
		}
		return touchAt(action, xys);
	}

	/** A touch of fingers at the given x, y pairs. */
	private static MotionEvent touchAt(int action, float... xys) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xys.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xys.length / 2];
		for (int i = 0; i < coords.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xys[2 * i];
			coords[i].y = xys[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, coords.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Fingers spread from 100 px to 150 px apart zoom the photo 1.5 times; a zoom past three times the view is refused. */
	@Test
	public void twoFingersZoomThePhotoWithinBounds() {
		DrawImageView view = new DrawImageView(RuntimeEnvironment.getApplication());
		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 225));
		float[] values = new float[9];
		view.imageMatrix.getValues(values);
		assertEquals(1.5f, values[Matrix.MSCALE_X], 0.001f);

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -350, 650));
		view.imageMatrix.getValues(values);
		assertEquals(1.5f, values[Matrix.MSCALE_X], 0.001f);
	}

	/** Fingers turned from upright to a slant towards the upper left turn the photo 45 degrees with them. */
	@Test
	public void twoFingersTurnThePhoto() {
		DrawImageView view = new DrawImageView(RuntimeEnvironment.getApplication());
		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

		view.dispatchTouchEvent(touchAt(MotionEvent.ACTION_DOWN, 150, 100));
		view.dispatchTouchEvent(touchAt(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 100, 150, 200));
		view.dispatchTouchEvent(touchAt(MotionEvent.ACTION_MOVE, 115, 115, 185, 185));
		float[] values = new float[9];
		view.imageMatrix.getValues(values);
		assertEquals(-0.7f, values[Matrix.MSKEW_Y], 0.01f);
	}
}
