/*
 * Marks the media activity as prepared once the player reports buffering above 1 percent. A value
 * of 0 or 1 leaves the flag unchanged, and nothing here ever clears it.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;

class ContentServiceMediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final ContentServiceMediaActivity activity;

    ContentServiceMediaBufferingListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent > 1)
            activity.prepared = true;
    }

}
