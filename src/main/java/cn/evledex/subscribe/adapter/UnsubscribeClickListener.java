/*
 * Handles the delete button of one service row. extraFlags 91 only shows a toast. Otherwise it
 * unsubscribes item.id2 and reports the event to analytics. It then either reminds the user to
 * look for an unsubscribe SMS when feeType is above zero, or removes the row from the adapter's
 * list and refreshes it.
 */
package cn.evledex.subscribe.adapter;

import android.view.View;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.utils.AnalyticsReporter;

import java.util.ArrayList;

class UnsubscribeClickListener implements View.OnClickListener {
	final ServiceListAdapter adapter;
	final MixedInfo item;

	UnsubscribeClickListener(ServiceListAdapter adapter, MixedInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.extraFlags == 91) {
			Toast.makeText(adapter.context, R.string.pause_wap_service, Toast.LENGTH_SHORT)
			.show();
		} else {
			// unsubscribeColumns takes a list, so the single id is wrapped in one.
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ids.add(item.id2);
			adapter.subscribeManager.unsubscribeColumns(adapter.context, ids);

			AnalyticsReporter.reportUnsubscribeSucceed(adapter.context,
					"homepage", item.title);

			// A paid item stays in the list; only free items are removed right away.
			if (item.feeType > 0) {
				Toast.makeText(adapter.context, "请注意查收退订短信", Toast.LENGTH_SHORT).show();
			} else {
				// The position comes from the tag ServiceListAdapter.getView sets on the button.
				// Unboxing it to int makes the next line call remove(int) by index rather than
				// remove(Object).
				int pos = (Integer) v.getTag();
				adapter.items.remove(pos);
				adapter.notifyDataSetChanged();
			}
		}

	}

}
