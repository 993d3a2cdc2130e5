package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Elastic list whose state an ElasticHandler sets; onStateChanged redraws it for the new state.
 */
public class ElasticView extends ListView {
	int state;

	public ElasticView(Context context) {
		super(context);
	}

	public ElasticView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void onStateChanged() {
		requestLayout();
		invalidate();
	}
}
