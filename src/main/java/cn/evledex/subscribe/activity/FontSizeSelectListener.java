/*
 * Maps the font option chosen on the size panel to a level, from 0 for FontTextMinus up to 3 for
 * FontTextSuperLarge, and applies it to the detail activity.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.view.FontSizeListener;

class FontSizeSelectListener implements FontSizeListener {

	final ContentDetailActivity activity;
	
	FontSizeSelectListener(ContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFontOptionSelected(int viewId) {
		// Any view id other than the four font options falls through without a change.
		switch (viewId) {
		case R.id.FontTextMinus:
			activity.setFontSize(0);
			return;
		case R.id.FontTextMiddle:			
			activity.setFontSize(1);
			return;
		case R.id.FontTextBig:
			activity.setFontSize(2);
			return;
		case R.id.FontTextSuperLarge:
			activity.setFontSize(3);
			return;
		}
	}
}
