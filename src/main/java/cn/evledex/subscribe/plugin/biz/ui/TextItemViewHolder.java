/*
 * Caches the single TextView of a text row, along with the adapter that built it.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.widget.TextView;

class TextItemViewHolder {
    TextView textView;
	final TextItemAdapter owner;
	 
	TextItemViewHolder(TextItemAdapter adapter)
	{
		owner = adapter; 
	}
}
