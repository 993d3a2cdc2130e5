/*
 * Sizing happens in onMeasure and cropping in setFrame, which rebuilds the image matrix every time
 * the bounds are set. The MATRIX scale type set by each constructor is what lets that matrix take
 * effect.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 用于列表中自适应大小的ImageView,高度为宽度的0.76倍,图片按比例缩放裁剪
 */
public class ListCropImageView extends ImageView {

	public ListCropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ListCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ListCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	private int measureLength(int measureSpec) {
		// EXACTLY uses the given size. Otherwise the width is the image's intrinsic width plus
		// horizontal padding, capped by the spec size under AT_MOST, or 0 without an image.
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			Drawable d = getDrawable();
			if (d != null) {
				result = d.getIntrinsicWidth() + getPaddingLeft()
						+ getPaddingRight();
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureLength(widthMeasureSpec);
		// The cast truncates: a width of 500 gives 380.
		int height = (int) (width * 0.76d);
		setMeasuredDimension(width, height);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		} else {
			// 对图形进行拉伸缩放
			Matrix m = getImageMatrix();
			// 计算横向的拉伸系数
			float scaleH = (float) (r - l) / getDrawable().getIntrinsicWidth();
			// 计算纵向的拉伸系数
			float scaleV = (float) (b - t)
					/ getDrawable().getIntrinsicHeight();
			// 选取需要拉伸的系数(选择两者之间较大的)
			float scale = scaleH > scaleV ? scaleH : scaleV;
			// The larger factor makes the image cover both sides; a 500x380 frame and a 1000x500
			// image give 0.5 and 0.76, so 0.76 is used.
			m.setScale(scale, scale, 0, 0);
			// 按纵向系数缩放时，图片横向超出，需横向居中偏移
			if (scale == scaleV) {
				float shiftH = (scale * getDrawable().getIntrinsicWidth() - (r - l)) / 2;
				// Continuing the example, the scaled width 760 exceeds 500 by 260, so the image
				// moves 130 left. When the width factor wins, the image keeps its top edge and
				// only the bottom is cut.
				m.postTranslate(-shiftH, 0);
			}
			setImageMatrix(m);
			return super.setFrame(l, t, r, b);
		}
	}

}
