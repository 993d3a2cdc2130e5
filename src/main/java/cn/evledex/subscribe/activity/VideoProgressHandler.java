/*
 * Hides the video buffering view once playback is seen to move away from the position carried in
 * the message.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoProgressHandler extends Handler
{
  final VideoActivity activity;

  VideoProgressHandler(VideoActivity videoActivity)
  {
    this.activity = videoActivity;
  }

  public void handleMessage(Message message)
  {
    // arg1 holds an earlier playback position in milliseconds, set by whoever posts the message.
    int last_currentPos = message.arg1;
    // The difference is progress relative to arg1, e.g. 5200 minus 5000 gives 200 ms; any nonzero
    // value counts as movement.
    int currentPos = this.activity.mediaPlayer.getCurrentPosition() - last_currentPos;
    // hide the buffering indicator once playback has moved on
    if ((this.activity.bufferingView.isShown()) && (currentPos != 0))
    {
      this.activity.bufferingView.setVisibility(View.GONE);
    }
  }
}
