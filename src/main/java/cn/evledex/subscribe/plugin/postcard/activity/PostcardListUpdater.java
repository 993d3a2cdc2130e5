package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class PostcardListUpdater implements Runnable {
	final PostcardDataCallback parent;

	PostcardListUpdater(PostcardDataCallback parent) {
		this.parent = parent;
	}

	public void run() {
		// A non-empty list fills the adapter and hides the empty layout. Otherwise the
		// spinner hides and the tip shows.
		if (PostcardMainActivity.postcardList != null
				&& PostcardMainActivity.postcardList.size() > 0) {
			this.parent.activity.adapter
					.setItems(PostcardMainActivity.postcardList);
			this.parent.activity.adapter.notifyDataSetChanged();
			this.parent.activity.emptyLayout.setVisibility(View.GONE);
		} else {
			this.parent.activity.progressBar.setVisibility(View.GONE);
			this.parent.activity.tipText.setVisibility(View.VISIBLE);
		}
	}
}
