/*
 * EditText that draws a bracket-shaped underline: short vertical ticks at both ends joined by a
 * line along the bottom. The color is blue #2057a4 while focused and grey #c0c0c0 otherwise, and
 * it is repainted on every draw.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderlineEditText extends EditText {

	public UnderlineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		if (isFocused()) {
			paint.setColor(Color.parseColor("#2057a4"));
		} else {
			paint.setColor(Color.parseColor("#c0c0c0"));
		}
		paint.setStrokeWidth(4);
		// getScrollX is added because the canvas is translated by the horizontal scroll, which
		// keeps the lines fixed to the visible area as the text scrolls. This left tick uses a
		// stroke of 4 and spans from getHeight() - 6 to getHeight() - 1.
		canvas.drawLine(getScrollX() + 0, getHeight() - 6, getScrollX() + 0, getHeight() - 1, paint);
		paint.setStrokeWidth(2);
		// The bottom line and the right tick go back to a stroke of 2. The right tick sits at x =
		// getWidth() - 1 so it stays inside the view.
		canvas.drawLine(getScrollX() + 0, getHeight() - 1, getWidth() - 1 + getScrollX(), getHeight() - 1, paint);
		canvas.drawLine(getWidth() - 1 + getScrollX(), getHeight() - 6, getWidth() - 1 + getScrollX(), getHeight() - 1, paint);
	}
}
