/*
 * Prepared listener that sizes the progress bar and the total-time label to the media's duration.
 * It starts playback and shows the player only if the activity's playing flag is already set.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.util.Log;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final ContentServiceMediaActivity activity;

    MediaPreparedListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("info", "pare........");
        // The maximum uses the same millisecond units as getCurrentPosition, which
        // MediaProgressHandler feeds into setProgress.
        this.activity.bufferProgress.setMax(mp.getDuration());
        this.activity.timeView.setText(this.activity.formatTime(mp.getDuration()));
        if (this.activity.playing) {
            mp.start();
            this.activity.playButton.setImageResource(2130837964);
            this.activity.showPlayer();
        }
    }
}
