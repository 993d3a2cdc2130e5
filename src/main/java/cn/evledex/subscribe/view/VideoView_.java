/*
 * VideoView that measures to the space its parent offers.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoView_ extends VideoView {

	public VideoView_(Context context) {
		super(context);
	}

	public VideoView_(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST and the 0 default for
		// UNSPECIFIED, so an unbounded direction measures to zero.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		// 使用父布局给出的尺寸，而不是视频本身的尺寸
		setMeasuredDimension(width, height);
	}
}
