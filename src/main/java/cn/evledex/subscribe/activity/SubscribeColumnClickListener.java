/*
 * Confirms a subscription from a dialog in the subscribe center. It closes the dialog and adds the
 * items through the shared syncHelper, using the icon of the column at the holder's position. It
 * then reports the success with the column id, gives the clicked view a new background and sets
 * needRefresh so the column list is refreshed.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.utils.AnalyticsReporter;

class SubscribeColumnClickListener implements android.view.View.OnClickListener{
	final ArrayList items;
	final Dialog dialog;
	final SubscribeClickListener holder;
	final View view;

	SubscribeColumnClickListener(SubscribeClickListener holder,
			Dialog dialog, ArrayList items, View view) {
		this.holder = holder;
		this.dialog = dialog;
		this.items = items;
		this.view = view;
	}

	public void onClick(View view2) {
		dialog.dismiss();
		String iconUrl = ColumnSubscribeActivity.columnList
				.get(holder.position).iconUrl;
		// The column at holder.position in the static columnList is read here, so that position
		// must still be valid in the list.
		ColumnSubscribeActivity.syncHelper.addSubscribes(holder.adapter.context, items,
				holder.position, iconUrl, true);

		int columnid = holder.item.columnId;
		AnalyticsReporter.reportSubscribeSucceed(holder.adapter.context,
				"subscribe_center", String.valueOf(columnid));
		this.view.setBackgroundResource(0x7f020079);
		if (ColumnSubscribeActivity.columnList.get(holder.position) != null) {
			if (ColumnSubscribeActivity.columnList
					.get(holder.position).getLevel() == 1) {
			}
		}
		ColumnSubscribeActivity.needRefresh = true;
	}
}
