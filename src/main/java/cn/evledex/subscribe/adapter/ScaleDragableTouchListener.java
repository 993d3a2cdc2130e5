/*
 * Turns touches on an ImageViewForPager into panning, pinch-zoom and taps by editing the view's
 * image Matrix. The constructor fits the drawable and keeps that matrix and its values as the zoom
 * baseline. ACTION_DOWN starts a drag, and a second finger switches to scaling about the finger
 * midpoint. Each move rebuilds the matrix from savedMatrix plus the gesture's total change, with
 * offsets and scale passed through ImageScaleUtils. On release the image snaps back unless zoomed
 * past the baseline, and a gesture that never moved is sent to the handler as a click.
 */
package cn.evledex.subscribe.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.evledex.subscribe.utils.ImageScaleUtils;
import cn.evledex.subscribe.view.ImageViewForPager;

// 点击、缩放、拖动
public class ScaleDragableTouchListener implements View.OnTouchListener {

	private ImageViewForPager imageView;
	private Matrix matrix = new Matrix(); // 相应事件需要设置的matrix
	private Matrix savedMatrix = new Matrix(); // 之前的matrix
	private Matrix initialMatrix = new Matrix(); // 初始化matrix
	/**
	 * Index 0 is the x scale and indices 2 and 5 are the x and y translations. Comparing index 0
	 * with the live matrix tells whether the user has zoomed in.
	 */
	float[] matrixValues = new float[9]; // 用于保存初始化matrix的值

	/**
	 * Holds NONE, DRAG or SCALE, the constants declared at the end of the class.
	 */
	int touchMode;

	PointF startPoint = new PointF(); // 记录起始位置
	PointF midPoint = new PointF(); // 两指连线中点
	/**
	 * Finger distance when the second pointer went down; each scale factor is the current distance
	 * divided by this.
	 */
	float oldSpacing = 1f; // 两指连线长度

	float lastOffsetX = 0;
	float lastOffsetY = 0;

	Rect imageBounds;

	/**
	 * Set once a drag passes 3 px or any scaling happens; ACTION_UP reads it to tell a tap from a
	 * gesture and then clears it.
	 */
	boolean hasMoved = false;

	Handler clickHandler; // 点击事件回调函数

	/**
	 * Registers itself as the view's touch listener, so constructing it is enough to activate it;
	 * context is only passed on to fitImageToView.
	 */
	public ScaleDragableTouchListener(Activity context, ImageViewForPager image, Drawable drawable, Handler handler) {
		touchMode = NONE;
		imageView = image;
		clickHandler = handler;
		image.setOnTouchListener(this);
		image.setLongClickable(true);

		ImageScaleUtils.fitImageToView(context, image, drawable, null, null); // 居中展示

		// These are the drawable's own bounds; drag and scale code multiplies them by the matrix x
		// scale to get the on-screen image size.
		imageBounds = drawable.getBounds(); // 保留初始化矩阵变换的值
		initialMatrix.set(image.getImageMatrix());
		initialMatrix.getValues(matrixValues);
	}

	/**
	 * 两指连线的长度
	 * 
	 * @param event
	 * @return length
	 */
	private float spacing(MotionEvent event) {
		float x;
		float y;
		float distance;
		// With fewer than two pointers getX(1) throws; the catch returns 0, which fails the 10f
		// checks so no scaling starts.
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
			distance = FloatMath.sqrt(x * x + y * y);
		} catch (Exception e) {
			distance = 0;
			Log.d("ScaleDragableTouchListener", "java.lang.IllegalArgumentException:pointerIndex out of range");
		}
		return distance;
	}

	/**
	 * 两指连线的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// getAction is not masked, so the POINTER_2 cases match only the pointer at index 1 going
		// down or up; other pointer events fall to default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);

			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			// 设置只有图片相应事件
			imageView.setOnlyImageRespond(true);
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN: // 双指down
			oldSpacing = spacing(event);
			// Fingers 10 px or less apart do not start scaling, which also keeps the divisor
			// oldSpacing well above zero.
			if (oldSpacing > 10f) {
				savedMatrix.set(matrix);
				computeMidPoint(midPoint, event);
				touchMode = SCALE;
			}
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			// Lifting the second finger ends the gesture; later moves change nothing until a new
			// ACTION_DOWN.
			touchMode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			// 如果没有缩放至源数据的大小，up时恢复原始值
			float[] nowMatrixValues = new float[9];
			matrix.set(imageView.getImageMatrix());
			matrix.getValues(nowMatrixValues);
			// At or below the baseline x scale the fitted matrix is restored, undoing any pan and
			// zoom-out. For example, with baseline 0.5, a release at 0.4 resets, but a release at
			// 0.8 keeps the zoom.
			if (matrixValues[0] >= nowMatrixValues[0]) {
				matrix.set(initialMatrix);
			}
			// Message 0 is sent only when no move exceeded 3 px and no scaling occurred.
			if (!hasMoved && clickHandler != null) {
				clickHandler.sendEmptyMessage(0);
			}
			hasMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) { // 拖动
				// Rebuilding from savedMatrix each event means dx and dy below are totals since
				// ACTION_DOWN, not per-event deltas.
				matrix.set(savedMatrix);
	
				Rect visibleRect = new Rect();
				imageView.getGlobalVisibleRect(visibleRect); // 视图可视范围
	
				float[] currentMatrixValues = new float[9]; // 实时的矩阵数值
				matrix.getValues(currentMatrixValues);
	
				Rect currentImageBound = new Rect(); // 计算当前大小
				// On-screen image rectangle: translation plus the view's global offset, with size
				// scaled by the x scale. A 400 px wide drawable at scale 1.5, translated 20 in a
				// view at left 0, spans 20 to 620.
				currentImageBound.left = (int) currentMatrixValues[2] + visibleRect.left;
				currentImageBound.top = (int) currentMatrixValues[5] + visibleRect.top;
				currentImageBound.right = (int) (currentImageBound.left + imageBounds.width() * currentMatrixValues[0]);
				currentImageBound.bottom = (int) (currentImageBound.top + imageBounds.height() * currentMatrixValues[0]);
	
				// 当实际位移大于当前delta时，则滑动若失效
				int dx = (int) (event.getX() - startPoint.x);
				int dy = (int) (event.getY() - startPoint.y);
	
				// Movement of 3 px or less in both directions still counts as a tap on release.
				if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
					hasMoved = true;
				}
	
				int myDx = ImageScaleUtils.clampHorizontalOffset(currentImageBound, visibleRect, dx);
				// When clamping cut a mostly horizontal move, the view stops claiming touches, and
				// the check below then skips the translation.
				if (dx != myDx && Math.abs(dx) > Math.abs(dy)) {
					imageView.setOnlyImageRespond(false);
				}
				int myDy = ImageScaleUtils.clampVerticalOffset(currentImageBound, visibleRect, dy);
				// Vertical panning is allowed only when zoomed above the baseline x scale.
				if (matrixValues[0] >= currentMatrixValues[0]) { // 没有缩放时不进行上下滑动
					myDy = 0;
				}
				// 设置了需要响应图片
				if (!imageView.getOnlyImageRespond()) {
					// Returning here skips setImageMatrix, so the image stays where it was for
					// this event.
					return true;
				}
				matrix.postTranslate(myDx, myDy);
			} else if (touchMode == SCALE) {
				hasMoved = true;
				float spacing = spacing(event);
				if (spacing > 10f) {
					matrix.set(savedMatrix);
					// 缩放比例设为当前位移即可，未改变的matrix保存了之前的缩放了
					float scale = spacing / oldSpacing;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
	
					// 限制缩放图片大小范围
	
					// 需要获取按比例放大后的尺寸，才能知道该尺寸是否越界
					float[] scaledValues = new float[9];
					matrix.getValues(scaledValues);
	
					Rect scaledRect = new Rect();
					imageView.getGlobalVisibleRect(scaledRect); // 视图可视范围
	
					Rect scaledImageBound = new Rect(); // 实际矩形尺寸
					// 所有距离都须加上可视矩形的相应偏移量
					scaledImageBound.left = (int) scaledValues[2] + scaledRect.left;
					scaledImageBound.top = (int) scaledValues[5] + scaledRect.top;
					scaledImageBound.right = (int) (scaledImageBound.left + imageBounds.width() * scaledValues[0]);
					scaledImageBound.bottom = (int) (scaledImageBound.top + imageBounds.height() * scaledValues[0]);
	
					// 放大后的图片越界，无法进行此次缩放操作
					float myScale = ImageScaleUtils.computeScale(imageBounds, scaledImageBound, scaledRect);
	
					// Any factor other than 1 from computeScale is applied as a second scale about
					// the same midpoint.
					if (myScale != 1) {
						matrix.postScale(myScale, myScale, midPoint.x, midPoint.y);
					}
				}
			}
			break;
		default:
			break;
		}
		// Applied after every action, including the possible reset on ACTION_UP; returning false
		// lets the view's own touch handling, such as long-click, still run.
		imageView.setImageMatrix(matrix);
		return false;
	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int SCALE = 2;
}
