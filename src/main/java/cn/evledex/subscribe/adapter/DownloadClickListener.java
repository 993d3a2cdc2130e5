/*
 * Cancels a download when a row's action button is clicked. It reads the task id at its stored
 * position from the adapter's current list, then passes it to the owning activity.
 */
package cn.evledex.subscribe.adapter;

import android.util.Log;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    
    final OfflineDownloadListAdapter adapter;
    
	private int position;

	DownloadClickListener(OfflineDownloadListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Log.v("OfflineDownLoadListAdapter", "onClick========" + position);
		int id = adapter.tasks.get(position).getId();
		adapter.activity.cancelDownload(id);
	}
}
