package cn.evledex.subscribe.view;

import mail139.mpost.wxapi.ShareTarget;

/**
 * Told which target was picked in the share dialog.
 */
public interface OnShareTargetSelectedListener {
	void onTargetSelected(ShareTarget target);
}
