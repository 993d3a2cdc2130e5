/*
 * Scrolls the detail view to the offset stored for this item id in
 * ContentListActivity.columnPositions, or to the top when none is stored.
 */
package cn.evledex.subscribe.activity;

class RestoreScrollRunnable implements Runnable{

	final ContentDetailActivity activity;
	
	RestoreScrollRunnable(ContentDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (ContentListActivity.columnPositions
				.containsKey(activity.itemId)) {
			activity.scrollView.scrollTo(0,
					ContentListActivity.columnPositions
							.get(activity.itemId));
		} else {
			activity.scrollView.scrollTo(0, 0);
		}
	}

}
