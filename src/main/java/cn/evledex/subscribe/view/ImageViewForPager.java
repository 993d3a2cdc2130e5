/*
 * An ImageView that lets the image handle each touch as usual, then reports the touch as consumed
 * or not according to the onlyImageRespond flag.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewForPager extends ImageView {
	boolean onlyImageRespond=true;
	public ImageViewForPager(Context context) {
		super(context);
	}
	public ImageViewForPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public ImageViewForPager(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	public boolean getOnlyImageRespond(){
		return onlyImageRespond;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The result of super is ignored; with the default true the parent sees the event as used,
		// while false lets the rest of the gesture go elsewhere.
		super.dispatchTouchEvent(ev);
		return onlyImageRespond;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	public void setOnlyImageRespond(boolean onlyImageRespond) {
		this.onlyImageRespond = onlyImageRespond;
	}


}
