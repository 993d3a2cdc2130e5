/*
 * Restores the HTML article's scroll offset from the list screen's shared contentIndexMap, keyed
 * by itemId. It scrolls to the top when no offset is stored.
 */
package cn.evledex.subscribe.activity;

class HtmlScrollRunnable implements Runnable {

	final MagazineHtmlContentActivity htmlActivity;

	HtmlScrollRunnable(MagazineHtmlContentActivity activity) {
		htmlActivity = activity;
	}

	@Override
	public void run() {
		// ListItemClickListener clears this map on every tap, so an article opened from the list
		// starts at the top.
		if (MagazineContentListActivity.contentIndexMap
				.containsKey(htmlActivity.itemId)) {
			htmlActivity.scrollView
					.scrollTo(
							0,
							MagazineContentListActivity.contentIndexMap
									.get(htmlActivity.itemId));
		} else {
			htmlActivity.scrollView.scrollTo(0, 0);
		}
	}
}
