/*
 * Handler on the media screen with two jobs. On MEDIA_PLAYING, it copies the player's current
 * position into the progress bar and the elapsed-time label, then schedules itself again one
 * second later. On code 1, it posts the activity's share text and link through
 * ShareUtils.postToWeibo, using the token and expiry saved in the "token" preferences.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;

import com.sina.weibo.net.WeiboException;

class MediaProgressHandler extends Handler {
    final ContentServiceMediaActivity activity;

    MediaProgressHandler(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ContentServiceMediaActivity.MEDIA_PLAYING:
                // Progress updates only while a player exists and is playing; otherwise this tick
                // just reschedules.
                if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying())) {
                    int i = this.activity.mediaPlayer.getCurrentPosition();
                    this.activity.bufferProgress.setProgress(i);
                    this.activity.sourceView.setText(this.activity.formatTime(i));
                }
                // This reschedules even when the player is null or paused, so once started the
                // one-second loop keeps running; nothing in this handler stops it.
                sendEmptyMessageDelayed(ContentServiceMediaActivity.MEDIA_PLAYING, 1000L);
                break;
            case 1:
                SharedPreferences prefs = SharedPrefsUtil.getPrefs("token", Context.MODE_PRIVATE);
                String shareText = this.activity.getWeiboText();

                // Missing preferences fall back to empty strings, which are passed on as they are.
                String token = prefs.getString("token_sina", "");
                String expires = prefs.getString("expires_in_sina", "");
                try {
                    String url = this.activity.content.link;
                    // A null or empty link becomes null, so the post carries no URL.
                    if ((url == null) || (url.length() == 0)) {
                        url = null;
                    }
                    ShareUtils.postToWeibo(this.activity, shareText, url, token, expires);
                } catch (WeiboException e) {
                    // A WeiboException only prints the trace and shows a short failure toast; the
                    // screen is left as it was.
                    e.printStackTrace();
                    Toast.makeText(this.activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
