/*
 * Lists the download items of controller 0 in the shared ControllerManager, and routes each row's
 * cancel button to OfflineDownloadActivity. The item list reference is taken at construction and
 * replaced only by reloadTasks. getCount and getView read that reference directly, so a caller
 * reloads first and then calls refreshView to redraw. Each row's state decides which of the
 * progress text and bar, completion text, done icon and action button are visible.
 */
package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.OfflineDownloadActivity;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;

import java.util.List;

public class OfflineDownloadListAdapter extends BaseAdapter {
	public Context context;
	private ControllerManager taskManager;
	public OfflineDownloadActivity activity;
	public LayoutInflater inflater;

	public List<DownloadItem> tasks;

	public OfflineDownloadListAdapter(Context context,
			OfflineDownloadActivity activity) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);

		taskManager = ControllerManager.getInstance(context);

		// Only controller index 0 is used, both here and in reloadTasks.
		tasks = taskManager.getController(0)
				.getItems();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested. getTask has no such guard.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	public DownloadItem getTask(int i) {
		return tasks.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the list reference. Nothing redraws until refreshView or notifyDataSetChanged
	 * runs.
	 */
	public void reloadTasks() {
		tasks = taskManager.getController(0)
				.getItems();
	}

	public void refreshView() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		DownloadViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.download_task_list_item, null);

			holder = new DownloadViewHolder(this);
			holder.container = (LinearLayout) v.findViewById(R.id.download_task_container);
			holder.title = (TextView) v.findViewById(R.id.download_task_text_title);
			holder.completeText = (TextView) v.findViewById(R.id.miv_download_complete_text);
			holder.progressText = (TextView) v
					.findViewById(R.id.download_task_text_progress);
			holder.actionButton = (Button) v.findViewById(R.id.download_task_button_action);
			holder.doneIcon = (ImageView) v.findViewById(R.id.download_task_icon_done);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.download_task_progress);
			v.setTag(holder);
		} else {
			holder = (DownloadViewHolder) v.getTag();
		}

		// A new listener is attached on every bind, because a recycled view may now stand for a
		// different position.
		DownloadClickListener listener = new DownloadClickListener(this, position);
		holder.actionButton.setOnClickListener(listener);
		DownloadItem item = tasks.get(position);
		int status = item.getState();
		int progress = item.getProgress();
		String title = item.getName();
		holder.title.setText(title);

		// States 3 and 8 show the progress text and bar with the same value; a progress of 42
		// shows "42%" and a bar at 42. State 1 shows only the action button. State 6 shows only
		// the completion text. States 2 and 4 show only the done icon.
		switch (status) {
		case 1:
			holder.completeText.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.doneIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			break;
		case 3:
		case 8:
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressText.setText("正在下载:" + progress + "%");
			holder.completeText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.doneIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(progress);
			break;
		case 6:
			holder.completeText.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.doneIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			break;
		case 2:
		case 4:
			holder.completeText.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.doneIcon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			break;
		}

		return v;
	}
}
