/*
 * Finishes the VideoActivity as soon as the media player reports that playback has completed, so
 * the screen closes itself.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;

class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VideoActivity activity;

  VideoCompletionListener(VideoActivity videoActivity)
  {
    this.activity = videoActivity;
  }

  public void onCompletion(MediaPlayer player)
  {
    this.activity.finish();
  }
}
