package cn.evledex.subscribe.activity;

/**
 * Hides the mask of the detail page; posted with a delay by hideMaskDelayed.
 */
class HideMaskRunnable implements Runnable {
	final ContentDetailActivity activity;

	HideMaskRunnable(ContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideMask();
	}
}
