/*
 * Holds the icon and title views of one list row.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	public ImageView iconView;
	public TextView titleView;
}
