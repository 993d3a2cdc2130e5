/*
 * Relays out the children of the fragment's ccLayout, and first those of toLayout when forceReload
 * is true. forceReload is public, so it can change before the runnable runs.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

class RefreshRunnable implements Runnable {
	final TKReadMailMessageFragment fragment;
	public boolean forceReload;

	public RefreshRunnable(
			TKReadMailMessageFragment fragment,
			boolean forceReload) {
		this.fragment = fragment;
		this.forceReload = forceReload;
	}

	@Override
	public void run() {
		if (forceReload) {
			fragment.toLayout.layoutChildren();
		}
		fragment.ccLayout.layoutChildren();
	}
}
