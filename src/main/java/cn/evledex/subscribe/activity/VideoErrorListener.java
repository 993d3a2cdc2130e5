package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Logs player errors without handling them.
 */
class VideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  final VideoActivity activity;

  VideoErrorListener(VideoActivity videoActivity)
  {
    this.activity = videoActivity;
  }

  public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    Log.i("info", "video  error" + paramInt1);
   
    // Returning false makes MediaPlayer call the completion listener, which closes the video
    // screen.
    return false;
  }
}
