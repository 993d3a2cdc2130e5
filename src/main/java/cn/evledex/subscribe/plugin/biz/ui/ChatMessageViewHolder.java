/*
 * Caches the views of one inflated chat row, so the adapter can rebind a recycled row without
 * repeated lookups; owner records the adapter that created it.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatMessageViewHolder {
	/**
	 * In the multi-article layout, sub-rows for later articles are appended here.
	 */
	LinearLayout topSlotLayout;
	RelativeLayout clickArea;
	ImageView avatar;
	TextView timeText;
	TextView contentText;
	final ChatMessageAdapter owner;

	ChatMessageViewHolder(ChatMessageAdapter adapter) {
		this.owner = adapter;
	}
}
