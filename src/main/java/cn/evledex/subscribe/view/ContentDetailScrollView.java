/*
 * A ScrollView that reports each change in scroll offset to an optional OnBoundsChangedListener.
 * It passes the new and old horizontal and vertical offsets in the same order that onScrollChanged
 * receives them.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ContentDetailScrollView extends ScrollView{
	
    private OnBoundsChangedListener scrollListener;

    public ContentDetailScrollView(Context context) {
        super(context);
    }

    public ContentDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
    	// The framework's handling runs first, and the listener is told afterwards.
    	super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null){
            scrollListener.onBoundsChanged(l, t, oldl, oldt);
        }
    }

    /**	在代码中设置监听函数以监听滚动操作
     * @param onScrollListener
     */
    public void setOnScrollListener(OnBoundsChangedListener onScrollListener){
        // Only one listener is held at a time. Setting null stops the forwarding, because
        // onScrollChanged checks for null.
        this.scrollListener = onScrollListener;
    }

}
