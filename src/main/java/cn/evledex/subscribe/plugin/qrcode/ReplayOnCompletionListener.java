/*
 * Rewinds the finished MediaPlayer to its start. It doesn't restart playback, since no start call
 * follows.
 */
package cn.evledex.subscribe.plugin.qrcode;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;

	ReplayOnCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

}
