package cn.evledex.subscribe.view;

import android.content.Context;

import cn.evledex.subscribe.R;

/**
 * The font size menu of the magazine pages, whose options carry the txt_font_size_* ids.
 */
public class PopupMenu extends FontSizeMenu {

	public PopupMenu(Context context, int gravity, int width, FontSizeListener listener, int y, int x) {
		super(context, gravity, width, listener, y, x, new int[] { R.id.txt_font_size_small,
				R.id.txt_font_size_normal, R.id.txt_font_size_big, R.id.txt_font_size_xbig });
	}
}
