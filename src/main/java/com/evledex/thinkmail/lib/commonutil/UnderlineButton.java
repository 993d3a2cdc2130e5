/*
 * Button that, after its normal drawing, paints a 2-pixel line in RGB(53, 93, 152) across its full
 * width at the bottom edge.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class UnderlineButton extends Button {

	public UnderlineButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public UnderlineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public UnderlineButton(Context context) {
		super(context);
	}
	 
    @Override
    protected void onDraw(Canvas canvas) { 
        super.onDraw(canvas);
        Paint paint = new Paint ();
        paint.setColor(Color.rgb(53, 93, 152));
        paint.setStrokeWidth(2);
        // The line is drawn after super.onDraw so it lies over the background. y = getHeight() - 1
        // is the last pixel row, for example 47 in a 48-pixel-tall button.
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    	
    	
    }
	
	
}
