/*
 * Logs media player errors with their what code and takes no other action.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  final VideoActivity activity;

  VideoErrorListener(VideoActivity videoActivity)
  {
    this.activity = videoActivity;
  }

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    Log.i("info", "video  error" + what);
   
    // Returning false reports the error as unhandled, so the MediaPlayer then calls its completion
    // listener.
    return false;
  }
}
