/*
 * Carries out the choice from a subscription's item menu, using the item and position captured
 * when the menu was built, then closes the menu. Index 0 opens the item, 1 toggles offline
 * download, 2 unsubscribes and 3 marks the item read.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.ListDialog;

class SubscribeMenuClickListener implements AdapterView.OnItemClickListener {
	final SubscribeFragment subscribeFragment;
	final MixedInfo item;
	final int position;
	final ListDialog menuDialog;

	SubscribeMenuClickListener(final SubscribeFragment subscribeFragment, MixedInfo item,
			int position, final ListDialog menuDialog) {
		this.subscribeFragment = subscribeFragment;
		this.item = item;
		this.position = position;
		this.menuDialog = menuDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		switch (index) {
		case 0:
			this.subscribeFragment.openItem(this.item, this.position);
			break;
		case 1: {
			this.subscribeFragment.toggleOfflineDownload(this.item);
			break;
		}
		case 2: {
			// Shows the progress dialog through SubscribeHandler before the database work starts.
			this.subscribeFragment.handler.sendEmptyMessage(65537);
			// unsubscribeColumns takes a list, so the single id2 is wrapped in one.
			ArrayList<Integer> unsubscribeIdList = new ArrayList<Integer>();
			unsubscribeIdList.add(this.item.id2);
			this.subscribeFragment.dbAdapter.unsubscribeColumns(this.subscribeFragment.getActivity(),
					unsubscribeIdList);
			AnalyticsReporter.reportUnsubscribeSucceed(this.subscribeFragment.getActivity(),
					"homepage", this.item.title);
			// Only items with a positive feeType get the toast telling the user to watch for the
			// unsubscribe text message.
			if (this.item.feeType > 0) {
				Toast.makeText(this.subscribeFragment.getActivity(), "请注意查收退订短信",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 3: {
			this.subscribeFragment.markRead(this.item);
			break;
		}
		default:
			break;
		}
		if (this.menuDialog != null) {
			this.menuDialog.dismiss();
		}
	}
}
