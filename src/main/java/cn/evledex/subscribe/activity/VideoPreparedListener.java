/*
 * Completes video setup once the player is prepared: it stores the player on the activity,
 * registers the activity as its info listener, starts playback unless already playing, and hides
 * the buffering view.
 */
package cn.evledex.subscribe.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VideoActivity activity;

  VideoPreparedListener(VideoActivity videoActivity)
  {
    this.activity = videoActivity;
  }

  public void onPrepared(MediaPlayer player)
  {
    if (player != null)
    {
      this.activity.mediaPlayer = player;
      this.activity.mediaPlayer.setOnInfoListener(activity);
    }
    // The playing check avoids a second start when playback is already running.
    if (!this.activity.isVideoPlaying())
    {
      this.activity.startPlayback();
    }
    this.activity.bufferingView.setVisibility(View.GONE);
  }
}
