/*
 * Phone state listener that pauses media playback when a call rings or is answered and resumes it
 * when the line goes idle. pausedByCall limits resuming to playback this listener paused itself,
 * so playback that was already stopped stays stopped.
 */
package cn.evledex.subscribe.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class PhoneCallListener extends PhoneStateListener {
    /**
     * Set when a call pauses playback and cleared when idle resumes it.
     */
    boolean pausedByCall = false;

    PhoneCallListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    final ContentServiceMediaActivity activity;

    @Override
    public void onCallStateChanged(int callState, String incomingNumber) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                if ((this.activity.mediaPlayer != null) && (this.pausedByCall)) {
                    this.activity.mediaPlayer.start();
                    this.pausedByCall = false;
                    Log.i("info", "通话结束=============");
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // After ringing, the player is already paused when the call is answered, so this
                // branch is skipped and the flag stays set; one resume follows at idle.
                if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying())) {
                    this.activity.mediaPlayer.pause();
                    this.pausedByCall = true;
                    Log.i("info", "通话=============");
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying())) {
                    this.activity.mediaPlayer.pause();
                    this.pausedByCall = true;
                    Log.i("info", "响铃=============");
                }
                break;
        }
    }

}
