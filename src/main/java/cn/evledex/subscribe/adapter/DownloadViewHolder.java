/*
 * Holds one download row's child views, looked up once at inflation. It is stored as the row's tag
 * so that recycled rows skip the findViewById calls.
 */
package cn.evledex.subscribe.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadViewHolder {
	TextView title;
	TextView progressText;
	TextView completeText;
	Button actionButton;
	ProgressBar progressBar;
	ImageView doneIcon;
	LinearLayout container;
	
	final OfflineDownloadListAdapter adapter;
	
	public DownloadViewHolder(OfflineDownloadListAdapter adapter) {
		this.adapter = adapter;
	}
}
