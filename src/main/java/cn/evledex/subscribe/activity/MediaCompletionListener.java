/*
 * Playback completion listener. If the media was prepared, it resets the screen to its stopped
 * state: play button shown with its idle image, control panel hidden, playing flag cleared. If it
 * fires while the media is not prepared but playing is set, it shows the loading view instead.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.view.View;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final ContentServiceMediaActivity activity;

    MediaCompletionListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.activity.prepared) {
            this.activity.playButton.setVisibility(View.VISIBLE);
            this.activity.playButton.setImageResource(2130837965);
            this.activity.controlPanel.setVisibility(View.GONE);
            this.activity.playing = false;
        } else if (this.activity.playing) {
            this.activity.showLoading();
        }
    }
}
