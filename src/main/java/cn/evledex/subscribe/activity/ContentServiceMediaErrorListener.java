/*
 * Logs media player errors with their what and extra codes. Returning false tells MediaPlayer the
 * error was not handled, so its completion listener is called.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.util.Log;

class ContentServiceMediaErrorListener implements MediaPlayer.OnErrorListener {

    final ContentServiceMediaActivity activity;

    ContentServiceMediaErrorListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("info", "what:" + what + "extra" + extra);
        return false;
    }

}
