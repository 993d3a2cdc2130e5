/*
 * A Runnable that puts the fragment's nickname into nameView, and does nothing while that view is
 * still null.
 */
package cn.evledex.subscribe.fragment;

class TitleUpdater implements Runnable {

	final MyAccountLoadThread loader;

	TitleUpdater(MyAccountLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.fragment.nameView != null) {
			loader.fragment.nameView.setText(loader.fragment.nickname);
		}
	}
}
