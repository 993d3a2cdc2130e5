/*
 * Keeps a share row's icon and label views for reuse.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareChannelHolder {
	protected ImageView icon;
	protected TextView label;
}
