/*
 * Full-screen landscape player for a video whose URI comes from the "comfrom" intent extra; the
 * activity finishes at once when the extra is missing. onCreate wires a VideoView with a
 * MediaController and the prepared, error and completion listeners, each given this activity.
 * onPause stores the playback position and pauses. onResume calls startPlayback, which seeks once
 * to the stored position before starting. onInfo shows a buffering view while the player buffers,
 * and posts the position at buffering start to VideoProgressHandler after 1200 ms.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.evledex.subscribe.R;

public class VideoActivity extends Activity implements MediaPlayer.OnInfoListener{
    private Uri videoUri;
    private VideoView videoView;
    View bufferingView;
    MediaPlayer mediaPlayer;
    private int savedPosition;
    private Handler progressHandler	= new VideoProgressHandler(this);

    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    final void startPlayback() {
        if (videoView != null) {

            // A saved position of 0 needs no seek. Clearing it after the seek stops later starts
            // from jumping back: a pause at 15000 ms resumes there only once.
            if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
                savedPosition = 0;
            }
            videoView.start();
        }
    }

    final boolean isVideoPlaying() {
        // Returns false when the extra was missing and no view was set up.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoview_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intent = getIntent();
        String path = intent.getStringExtra("comfrom");

        // Without a path there is nothing to play, so the activity closes and videoView stays
        // null; the null checks in the playback helpers cover that case.
        if (path == null) {
            finish();
        } else {
            videoView = (VideoView) findViewById(R.id.surface_view);
            videoView = (VideoView) this.findViewById(R.id.surface_view);
            bufferingView = this.findViewById(R.id.ProgressBarLayout);
            videoUri = Uri.parse(path);
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setVideoURI(videoUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check below covers an onCreate that ended early without a view.
        pausePlayback();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * OnInfo监听
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Message msg = new Message();
                // arg1 carries the position at which buffering began; the handler receives it 1200
                // ms later.
                msg.arg1 = mp.getCurrentPosition();
                progressHandler.sendMessageDelayed(msg, 1200);
                bufferingView.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferingView.setVisibility(View.GONE);
                break;
            // Any other info code also hides the buffering view.
            default:
                bufferingView.setVisibility(View.GONE);
                break;
        }
        return true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Saved before pausing, so startPlayback can return to this point after onResume.
        savedPosition = videoView.getCurrentPosition();
        pausePlayback();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        startPlayback();
    }
}
