/*
 * A ListView that answers ScrollBoundaryCallback queries about whether it sits at a scroll
 * boundary.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ElasticListView extends ListView implements ScrollBoundaryCallback{

	public ElasticListView(Context context) {
		super(context);
	}
	
	public ElasticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ElasticListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canScrollUp() {
        // This is true whenever the first item is at least partly visible. For example, if
        // position 0 is half scrolled off the top, it still counts.
        return getFirstVisiblePosition() == 0;
	}

	@Override
	public boolean canScrollDown() {
		// The bottom boundary is never reported.
		return false;
	}

}
