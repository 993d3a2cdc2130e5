/*
 * ImageView that scales its drawable to cover the whole view, centred horizontally and pinned to
 * the top. It rebuilds the image matrix each time the frame is set, and the constructors force
 * MATRIX scaling so that this matrix is used when drawing.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

	public TopCropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 此方法只是本ImageView适配，不建议重写
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if(getDrawable() == null)
		{
			return super.setFrame(l, t, r, b);
		}
		else
		{
			Matrix matrix = getImageMatrix();
			// Example: a 200 by 200 image in a 300 by 400 frame gives scaleX 1.5 and scaleY 2, so
			// scale is 2.
			float scaleX = (float) (r - l)/ getDrawable().getIntrinsicWidth();
			float scaleY = (float) (b - t) / getDrawable().getIntrinsicHeight();
			//两个方向都得适配完全；
			//x方向空出来，让其中在中间
			//y方向空出来，让其在顶部
			
			//只考虑X方向，Y方向上设置为100%显示；
			//scaleX > scaleY 说明 X的缩放比例大，此方向 图片被包含了
			float scale = scaleX > scaleY ? scaleX : scaleY;//求最小放大倍数
			matrix.setScale(scale, scale, 0, 0);
			if (scale == scaleY)//如果 等于scaleY，说明 X轴 图片被切了，这样我们需要微调
			{
				//scale * getDrawable().getIntrinsicWidth()-图片放大后的宽
				float dx = -((scale * getDrawable().getIntrinsicWidth()) - (r - l)) / 2;
				// In that example the scaled image is 400 wide in a 300 frame, so dx is -50 and 50
				// pixels are cut from each side; when scaleX wins, extra height falls below the
				// frame instead.
				matrix.postTranslate(dx, 0);
			}
			setImageMatrix(matrix);
			return super.setFrame(l, t, r, b);
		}
	}

}
