/*
 * Info listener that switches the media screen between the loading view and the player. Buffering
 * start shows loading; buffering end and every other info code show the player.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.util.Log;

class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final ContentServiceMediaActivity activity;

    MediaInfoListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.i("info", "MEDIA_INFO_BUFFERING_START");
                this.activity.showLoading();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.i("info", "MEDIA_INFO_BUFFERING_END");
                this.activity.showPlayer();
                break;
            default:
                this.activity.showPlayer();
        }
        // Returning false tells MediaPlayer the info was not consumed here.
        return false;
    }
}
