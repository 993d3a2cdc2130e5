/*
 * Shows one bitmap inside a frame rectangle; the user can drag it with one finger, or scale and
 * rotate it with two, while a frame overlay is stretched over the whole view. Images arrive
 * through setBitmap or setBitmapFromPath. Both shrink large images against viewWidth and
 * viewHeight, which onMeasure records, so they should run after the view is measured. Both then
 * centre the image on frameRect by resetting imageMatrix. Touch gestures build a candidate
 * transform in tempMatrix from the savedMatrix snapshot and copy it to imageMatrix only when
 * isOutOfBounds rejects nothing. Taps go to the listener kept by setOnClickListener.
 */
package cn.evledex.subscribe.plugin.postcard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.evledex.subscribe.R;

public class DrawImageView extends View {

	int viewWidth,viewHeight;

	Bitmap bitmap;
	float downX = 0, downY = 0;
	PointF startPoint = new PointF();
	/**
	 * Pivot for rotating and scaling, fixed when the second finger goes down and used for the
	 * whole gesture.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the two-finger gesture started; the divisor for the scale factor on
	 * each move.
	 */
	float lastDistance = 1f;
	float lastRotation = 0;
	Matrix imageMatrix = new Matrix();
	/**
	 * Candidate transform for the current move; it is copied to imageMatrix only when
	 * isOutOfBounds returns false.
	 */
	Matrix tempMatrix = new Matrix();
	/**
	 * Copy of imageMatrix taken when a gesture starts, so each move is applied to this fixed state
	 * rather than added to the last move.
	 */
	Matrix savedMatrix = new Matrix();

	int touchMode = 0; // 0无 1 拖拽 2 缩放和旋转

	boolean outOfBounds = false; // 是否越界?

	int rectWidth = 0,rectHeight = 0,rectLeft = 0,rectTop=0;
	/**
	 * Stays null until setFrameRect runs; while null the image isn't centred, no plus icon is
	 * drawn and touches anywhere are handled.
	 */
	Rect frameRect = null;
	/**
	 * Overlay drawn over the image on every draw, stretched to the view size.
	 */
	Bitmap frameBitmap;
	
	private boolean showAddButton =true;
	
	int screenWidth;
	int screenHeight;

	public DrawImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		initView();
	}

	public DrawImageView(Context context) {
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		initView();
	}

	private void initView() {
		imageMatrix = new Matrix();
	}

	/**
	 * Returns the distance between pointers 0 and 1, or -1 if reading pointer 1 throws;
	 * onTouchEvent then keeps the previous distance, giving a scale of 1.
	 */
	private float spacing(MotionEvent event) {
		float space = -1;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			space = FloatMath.sqrt(x * x + y * y);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return space;
	}

	/**
	 * Returns the angle of the line from pointer 1 to pointer 0 in degrees. atan2 gives -180..180,
	 * so the failure value -10000 can't be a real angle, and onTouchEvent checks for it.
	 */
	private float rotation(MotionEvent event) {
		float rad = -10000;
		try {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			rad = (float) Math.toDegrees(radians);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rad;
	}

	public void setFrameRect(int left, int top, int width, int height) {
		rectLeft = left;
		rectTop = top;
		rectWidth = width;
		rectHeight = height;

		// Rect takes right and bottom edges, so they are computed from the width and height.
		frameRect = new Rect(left, top, left + width, top + height);
	}

	public void setBitmap(Bitmap map) {
		int mapWidth = map.getWidth();
		int mapHeight = map.getHeight();
		Log.d("DrawImageView", "setBitmap" + mapWidth + " " + mapHeight + " " + viewWidth + " " + viewHeight);

		// When this branch makes a scaled copy, the caller's bitmap is recycled, so callers must not
		// use it after the call.
		if (mapWidth >= viewWidth && mapHeight >= viewHeight) {
			// The smaller ratio is used so the copy still covers the view on both sides: a
			// 2000x1500 map in a 1000x500 view gives ratios 2 and 3, so it is scaled by 1/2 to
			// 1000x750. If either side is smaller than the view, the bitmap is used unscaled.
			float wscale = mapWidth / (float) viewWidth;
			float hscale = mapHeight / (float) viewHeight;
			float finalScale = wscale >= hscale ? hscale : wscale;
			Log.d("DrawImageView", "setBitmap scale:" + wscale + " " + hscale + " " + finalScale);
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.postScale(1 / finalScale, 1 / finalScale);
			Bitmap out = Bitmap.createBitmap(map, 0, 0, mapWidth, mapHeight, scaleMatrix, true);
			if (out != map && !map.isRecycled()) {
				map.recycle();
				map = null;
				System.gc();
			}
			map = out;
		}
		if (map != null) {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmap = map;
			// The reset must come before centerInFrame, whose postTranslate would otherwise add to
			// the old gesture transform.
			imageMatrix.reset();
			centerInFrame(bitmap.getWidth(), bitmap.getHeight());
			System.gc();
		}
		invalidate();
	}

	/**
	 * 从路径中读图
	 */
	public void setBitmapFromPath(String filepath) {
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight, so the image
		// size is known without loading the pixels.
		Bitmap temp1 = BitmapFactory.decodeFile(filepath, opts);
		int mapWidth = opts.outWidth;
		int mapHeight = opts.outHeight;

		if ( mapWidth < viewWidth || mapHeight < viewHeight) { // 图片不大
			opts.inJustDecodeBounds = false;
			temp1 = BitmapFactory.decodeFile(filepath, opts);
		} else {
			// Integer ratios pick the sample size: a 4000x3000 file in a 1000x800 view gives 4 and
			// 3, so subsampling by 3 is requested, which keeps both sides at or above the view.
			int wscale = mapWidth / viewWidth;
			int hscale = mapHeight / viewHeight;
			int scale = wscale < hscale ? wscale : hscale;
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = scale;
			opts.inJustDecodeBounds = false;
			temp1 = BitmapFactory.decodeFile(filepath, opts);
			if (temp1 != null) {				
				Bitmap temp2 = fitBitmap(temp1, viewWidth, viewHeight);
				// createBitmap can return its source unchanged, and this check keeps the bitmap
				// that stays in use from being recycled.
				if (temp2 == null || temp2 == temp1) {					
					temp1 = temp1;
				} else {
					if (!temp1.isRecycled()) {						
						temp1.recycle();
					}
					temp1 = temp2;
				}
			}
		}
		
		if ( temp1 != null ) {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmap = temp1;
			imageMatrix.reset();
			centerInFrame(bitmap.getWidth(), bitmap.getHeight());
			System.gc();
		}
		
		invalidate();
	}

	/**
	 * Scales map by the larger of the two ratios so the result covers maxwidth and maxheight. A
	 * 1333x1000 bitmap with limits 1000x800 gives ratios 0.75 and 0.8, so it becomes about
	 * 1066x800. A bitmap smaller than the limits is enlarged.
	 */
	private Bitmap fitBitmap(Bitmap map, int maxwidth, int maxheight) {
		Bitmap out = null;
		int mapWidth = map.getWidth();
		int mapHeight = map.getHeight();
		float wscale = maxwidth / (float) mapWidth;
		float hscale = maxheight / (float) mapHeight;

		float finalScale = wscale > hscale ? wscale : hscale;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(finalScale, finalScale);
		out = Bitmap.createBitmap(map, 0, 0, mapWidth, mapHeight, scaleMatrix,
				true);
		return out;
	}

	/**
	 * Moves the bitmap's centre onto the frame's centre. With frame (0,0,800,600) and a 1000x750
	 * bitmap, it translates by (-100,-75). Halves are rounded down by integer division.
	 */
	private void centerInFrame(int width, int height) {
		if (frameRect != null) {
			int centerX = frameRect.centerX() - width / 2;
			int centerY = frameRect.centerY() - height / 2;
			imageMatrix.postTranslate(centerX, centerY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Turns on anti-aliasing and bitmap filtering so scaled or rotated drawing is smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.save();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, imageMatrix, null);
		} else {// 画个加号
			if (frameRect != null && showAddButton) {
				// The icon is decoded for each draw and recycled once drawn, centred on the frame.
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.evo_postcard_add);
				Rect srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
				canvas.drawBitmap(icon, frameRect.centerX() - srcRect.centerX(), frameRect.centerY() - srcRect.centerY(), null);
				if (!icon.isRecycled()) {
					icon.recycle();
				}
			}
		}
		// Drawn last, so the overlay covers the image and the icon.
		drawFrame(canvas);
		canvas.restore();
	}

	private void drawFrame(Canvas canvas) {
		if (frameBitmap != null) {
			int frameWidth = frameBitmap.getWidth();
			int frameHeight = frameBitmap.getHeight();

			Matrix frameMatrix = new Matrix();
			// Width and height are scaled separately, so the overlay fills the view even if that
			// changes its aspect ratio.
			frameMatrix.postScale(viewWidth / (float) frameWidth, viewHeight
					/ (float) frameHeight);
			canvas.drawBitmap(frameBitmap, frameMatrix, null);
		}
	}

	/**
	 * Averages pointers 0 and 1, giving the point between the two fingers.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Records the sizes given by the parent's measure specs; scaling and bounds checks use
		// these values.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Maps the bitmap's four corners through tempMatrix with the affine part of the 3x3 values and
	 * returns true if the result should be rejected. The caller has already returned early when
	 * bitmap is null.
	 */
	private boolean isOutOfBounds() {
		float[] values = new float[9];
		tempMatrix.getValues(values);
		float pt1X = values[0] * 0 + values[1] * 0 + values[2];
		float pt1Y = values[3] * 0 + values[4] * 0 + values[5];
		float pt2X = values[0] * bitmap.getWidth() + values[1] * 0 + values[2];
		float pt2Y = values[3] * bitmap.getWidth() + values[4] * 0 + values[5];
		float pt3X = values[0] * 0 + values[1] * bitmap.getHeight() + values[2];
		float pt3Y = values[3] * 0 + values[4] * bitmap.getHeight() + values[5];
		float pt4X = values[0] * bitmap.getWidth() + values[1]
				* bitmap.getHeight() + values[2];
		float pt4Y = values[3] * bitmap.getWidth() + values[4]
				* bitmap.getHeight() + values[5];

		// Despite the names, height is the length of the mapped top edge and width the length of
		// the mapped left edge. Both shrinking below a third of the view, or both growing past
		// three times it, rejects the transform.
		double height = Math.sqrt((pt1X - pt2X) * (pt1X - pt2X) + (pt1Y - pt2Y)
				* (pt1Y - pt2Y));
		double width = Math.sqrt((pt1X - pt3X) * (pt1X - pt3X) + (pt1Y - pt3Y)
				* (pt1Y - pt3Y));

		// 边 小于1/3
		if ((height < viewWidth / 3 && width < viewHeight / 3)
				|| (height > viewWidth * 3 && width > viewHeight * 3))
			return true;

		// Also rejected when all four corners lie in the same outer third. With a 900-pixel-wide
		// view, every corner x below 300 counts as too far left.
		if (pt1X < viewWidth / 3 && pt2X < viewWidth / 3 && pt3X < viewWidth / 3 && pt4X < viewWidth / 3) {
			return true;
		}

		if (pt1X > viewWidth * 2 / 3 && pt2X > viewWidth * 2 / 3
				&& pt3X > viewWidth * 2 / 3 && pt4X > viewWidth * 2 / 3) {
			return true;
		}

		if (pt1Y < viewHeight / 3 && pt2Y < viewHeight / 3 && pt3Y < viewHeight / 3 && pt4Y < viewHeight / 3) {
			return true;
		}

		if (pt1Y > viewHeight * 2 / 3 && pt2Y > viewHeight * 2 / 3
				&& pt3Y > viewHeight * 2 / 3 && pt4Y > viewHeight * 2 / 3) {
			return true;
		}
		return false;
	}

	int touchState = -1;
	protected OnClickListener clickListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The frame check uses the first pointer; touches outside the frame are consumed without
		// being handled.
		if (frameRect != null) {
			int currentX = (int) event.getX();
			int currentY = (int) event.getY();
			if (!frameRect.contains(currentX, currentY)) {
				return true;
			}
		}

		// With no image, a press inside the frame acts as a click, for example to pick an image.
		if (bitmap == null) {
			if (clickListener != null
					&& (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				clickListener.onClick(this);
			}
			return true;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = MotionEvent.ACTION_DOWN;
			touchMode = 1;
			downX = event.getX();
			downY = event.getY();
			// Snapshot for dragging; moves translate this state by the offset from downX and
			// downY.
			savedMatrix.set(imageMatrix);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = MotionEvent.ACTION_POINTER_DOWN;
			touchMode = 2;
			// Baseline distance and angle; each move compares against these to get the scale
			// factor and the rotation change.
			lastDistance = spacing(event);
			lastRotation = rotation(event);
			savedMatrix.set(imageMatrix);
			computeMidPoint(midPoint, event);
			break;
		case MotionEvent.ACTION_MOVE:
			touchState = MotionEvent.ACTION_MOVE;
			if (touchMode == 2) {
				// Rebuilt from the snapshot on every move. Fingers that start 200 apart at 30° and
				// are now 300 apart at 45° give a 15° rotation and a 1.5 scale about midPoint.
				tempMatrix.set(savedMatrix);
				float rotation = rotation(event);
				int irotation = (int) rotation;
				if (irotation != -10000) {
					float dr = rotation - lastRotation;
					tempMatrix.postRotate(dr, midPoint.x, midPoint.y);
				}
				float newDistance = spacing(event);
				if (newDistance < 0)
					newDistance = lastDistance;
				float scale = newDistance / lastDistance;
				tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

				// A rejected transform leaves imageMatrix at the last accepted state, so the image
				// stops at the limit rather than jumping back.
				if (!(outOfBounds = isOutOfBounds())) {
					imageMatrix.set(tempMatrix);
					invalidate();
				}
				return true;
			} else if (touchMode == 1) {
				tempMatrix.set(savedMatrix);
				tempMatrix.postTranslate(event.getX() - downX, event.getY()
						- downY);
				if (!(outOfBounds = isOutOfBounds())) {
					imageMatrix.set(tempMatrix);
					invalidate();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A press released with no move events between counts as a click.
			if (touchState == MotionEvent.ACTION_DOWN) {
				touchState = -1;
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			} else if (touchState == MotionEvent.ACTION_MOVE) {
				// After moves, a release within 5 pixels of the press on both axes still counts as
				// a click.
				if (Math.abs(event.getX() - downX) < 5
						&& Math.abs(event.getY() - downY) < 5) {
					touchState = -1;
					if (clickListener != null) {
						clickListener.onClick(this);
					}
				}
			}
		// ACTION_UP falls through to here so touchMode is reset too. After one finger of two
		// lifts, touchMode is 0 and later moves do nothing until a new press.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		default:
			break;
		}
		return true;
	}
	
	public void setAddButtonDisplay(boolean value) {
		showAddButton = value;
		invalidate();
	}

	/**
	 * No invalidate here, so the new overlay shows on the next redraw.
	 */
	public void setFrameImageView(Bitmap bitmap) {
		frameBitmap = bitmap;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		if (!isClickable()) {
			setClickable(true);
		}
		clickListener = l;
	}

}
