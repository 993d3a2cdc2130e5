/*
 * Opens a tapped subscription by looking up its item in the fragment's adapter at the tapped
 * position. This is the same openItem path as index 0 in SubscribeMenuClickListener.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
	final SubscribeFragment subscribeFragment;

	SubscribeItemClickListener(final SubscribeFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.subscribeFragment.openItem(this.subscribeFragment.adapter.getItemAt(position),
				position);
	}
}
