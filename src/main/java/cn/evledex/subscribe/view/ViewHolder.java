/*
 * Holds a row's title and icon views for reuse in list rows.
 */
package cn.evledex.subscribe.view;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView titleView;
	ImageView iconView;

}
