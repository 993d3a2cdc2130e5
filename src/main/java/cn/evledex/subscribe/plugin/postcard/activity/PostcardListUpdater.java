package cn.evledex.subscribe.plugin.postcard.activity;

class PostcardListUpdater implements Runnable {
	final PostcardDataCallback parent;

	PostcardListUpdater(PostcardDataCallback parent) {
		this.parent = parent;
	}

	public void run() {
		// A non-empty list fills the adapter and hides the empty layout (8 is GONE). Otherwise the
		// spinner hides and the tip shows.
		if (PostcardMainActivity.postcardList != null
				&& PostcardMainActivity.postcardList.size() > 0) {
			this.parent.activity.adapter
					.setItems(PostcardMainActivity.postcardList);
			this.parent.activity.adapter.notifyDataSetChanged();
			this.parent.activity.emptyLayout.setVisibility(8);
		} else {
			this.parent.activity.progressBar.setVisibility(8);
			this.parent.activity.tipText.setVisibility(0);
		}
	}
}
