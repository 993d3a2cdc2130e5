/*
 * Holds a share row's icon and label views so getView can reuse inflated rows without looking them
 * up again.
 */
package mail139.mpost.wxapi;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	final ShareTargetAdapter adapter;
	protected ImageView icon;
	protected TextView label;
	ViewHolder(ShareTargetAdapter manageStatusBarAdapter)
	{
		this.adapter = manageStatusBarAdapter;
	}
}
