/*
 * Runs the splash screen: it plays a bundled video and a 5-second countdown ring, then opens
 * MainActivity. Three events lead there: the end of the video, the end of the countdown, and a tap
 * on the skip view. Each of them starts MainActivity and finishes this screen. Only the countdown
 * callback checks isFinishing, so a ring that ends after another path already left does not open a
 * second MainActivity. onPause stores the video position and onResume seeks back to it. A repeated
 * launcher start that is not the task root finishes at once, without building any of this.
 */
package com.priretro.cx.child.entry;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.CustomVideoView;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.widget.CountDownProgress;

public class EntryActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "EntryActivity";

    /**
     * Holds the video position in milliseconds, saved in onPause. A value of 0 means there is
     * nothing to resume.
     */
    private int playbackPosition;

    @BindView(R.id.video_view)
    CustomVideoView videoView;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.countdownProgress)
    CountDownProgress countdownProgress;
    @BindView(R.id.jump)
    View jump;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            // so just quietly finish and go away, dropping the user back into the activity
            // at the top of the stack (ie: the last state of this task)
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a launcher MAIN intent takes this early exit. Any other intent builds the
                // splash even when this activity is not the task root.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.splash_activity_entry);
        ButterKnife.bind(this);
        playVideo();
        countdownProgress.setVisibility(View.VISIBLE);
        // The countdown lasts 5000 ms, so the ring sends its user to MainActivity after five
        // seconds unless the video or the skip view does so first.
        countdownProgress.setCountdownTime(5000);
        countdownProgress.startCountdown(new CountDownProgress.CountdownFinishListener() {

            @Override
            public void onFinish() {
                // The ring keeps running after the skip button or the video end has already left.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(EntryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        jump.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jump) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void playVideo() {
        // The android.resource URI points the VideoView at the raw resource bundled in this app's
        // own package.
        String path = "android.resource://" + this.getPackageName() + "/" + R.raw.splash_start_animation;
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        // When the video completes, the app moves on without checking isFinishing.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent intent = new Intent(EntryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // The position is read after pausing, so it matches the frame on which playback stopped.
        playbackPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the position is still 0. The seek is skipped because
        // playVideo has already started playback.
        if (playbackPosition != 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }
}
