package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that a DragDelayHandler scrolls step by step, every scrollInterval ms, while
 * autoScrolling is on.
 */
public class DragListView extends ListView {
	private static final int SCROLL_STEP = 16;
	boolean autoScrolling;
	long scrollInterval = 50;

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void scrollForward() {
		scrollListBy(SCROLL_STEP);
	}

	final void scrollBackward() {
		scrollListBy(-SCROLL_STEP);
	}
}
