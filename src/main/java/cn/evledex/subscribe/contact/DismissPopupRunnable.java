/*
 * When run, dismisses the given BladeView's popup if one is set.
 */
package cn.evledex.subscribe.contact;

class DismissPopupRunnable implements Runnable {

	final BladeView view;

	DismissPopupRunnable(BladeView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.popup != null)
			view.popup.dismiss();
	}

}
