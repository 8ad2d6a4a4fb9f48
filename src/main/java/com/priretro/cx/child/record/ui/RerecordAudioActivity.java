/*
 * Re-records one stretch of a song: it plays the backing track from musicUrl with MediaPlayer from
 * startTime, records the voice to outputPath with MP3Recorder, and scrolls the lyric lines with
 * the playback position. onCreate reads the extras, builds the lyric view and recorder, shows a
 * loading dialog, registers the headset receiver and prepares the player asynchronously.
 * onPrepared fixes the stop time and the recorder's maximum duration, seeks to the start and shows
 * a countdown dialog, whose onFinish starts recording, playback and the progress updater. The
 * recorder reports back through recorderHandler, and STATE_STOPPED closes the screen with
 * RESULT_OK unless recordFailed was set by an error or by stopRecording.
 */
package com.priretro.cx.child.record.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.record.utils.AudioPlayer;
import com.priretro.cx.child.record.utils.HeadsetPlugReceiver;
import com.priretro.cx.child.record.widget.LrcLinearLayoutView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.record.widget.TimeReciprocalDialog;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.galvarix.mp3lame.MP3Recorder;

import java.util.ArrayList;
import java.util.List;

public class RerecordAudioActivity extends BaseActivity {
    private static final String TAG = "RerecordAudioActivity";
    /**
     * Intent keys read by parseIntentExtras; the output path is read under SingingResultActivity's
     * key instead.
     */
    public static String EXTRA_LYRIC = "lyric";
    public static String EXTRA_LYRIC_TIME_LIST = "lyric_time_string_list";
    public static String EXTRA_START_TIME = "start_time";
    public static String EXTRA_STOP_TIME = "stop_time";
    public static String EXTRA_MUSIC_URL = "music_mp3_url";
    private String musicUrl;
    private String outputPath;
    private String lyric;
    private List<String> lyricTimeList;
    private List<LyricLine> lyricLines;
    /**
     * Positions in milliseconds, as passed to MediaPlayer.seekTo and compared with getDuration; a
     * stopTime of 0 or less means play to the end of the track.
     */
    private long startTime;
    private long stopTime;
    /**
     * Cleared in startRecording, set by every recorder error code and by stopRecording, and read
     * only when STATE_STOPPED arrives.
     */
    private boolean recordFailed = false;
    /**
     * Receives the recorder's messages. Negative codes only set recordFailed, and the outcome is
     * acted on once STATE_STOPPED arrives.
     */
    private Handler recorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MP3Recorder.ERROR_BUFFER:
                    Logger.log(TAG, "MSG_ERROR_GET_MIN_BUFFERSIZE.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_FILE_OPEN:
                    Logger.log(TAG, "MSG_ERROR_CREATE_FILE.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_START:
                    Logger.log(TAG, "MSG_ERROR_REC_START.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_READ:
                    Logger.log(TAG, "MSG_ERROR_AUDIO_RECORD.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_ENCODE:
                    Logger.log(TAG, "MSG_ERROR_AUDIO_ENCODER.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_WRITE:
                    Logger.log(TAG, "MSG_ERROR_WRITE_FILE.........");
                    recordFailed = true;
                    break;
                case MP3Recorder.ERROR_CLOSE:
                    Logger.log(TAG, "MSG_ERROR_CLOSE_FILE.........");
                    recordFailed = true;
                    break;

                // 录音结束
                case MP3Recorder.STATE_STOPPED:
                    // Pausing here keeps the backing track from playing on after the recording
                    // ends, and removing the updater stops the 300 ms reposting.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    handler.removeCallbacks(progressUpdater);
                    if(recordFailed){
                        mp3Recorder.resetTime();
                        ToastUtil.show(getString(R.string.unknow_error_tips));
                    }else{
                        // The result carries no data; the caller gets only RESULT_OK, and the
                        // recording is at the outputPath it passed in.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                    }
                    // Both outcomes close the screen, so one recording attempt per launch.
                    finish();
                    break;
            }
        }
    };
    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lyricView)
    LrcLinearLayoutView lyricView;
    private MP3Recorder mp3Recorder;
    private AudioPlayer recordSession;
    /**
     * Created at construction and set to null only in onDestroy, which is why other methods
     * null-check it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Handler handler = new Handler();
    /**
     * Reposts itself every 300 ms even while paused. Callers must removeCallbacks to stop it, as
     * onPause, onStop and STATE_STOPPED do.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                // 更新进度

                lyricView.updateProgress(currentPosition);
            }
            handler.postDelayed(this, 300);
        }
    };
    private TimeReciprocalDialog timeDialog;
    /**
     * Keeps a second onPrepared from stacking another countdown; onFinish clears it.
     */
    private boolean timeDialogShown = false;
    private HeadsetPlugReceiver headsetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole countdown and recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rerecord_audio);
        ButterKnife.bind(this);
        adjustTitleBarHeight();
        initTitleBar();
        // parseIntentExtras fails only for a null intent, so missing extras still pass as null
        // strings and zero times; finish() does not return from onCreate, so the setup below still
        // runs.
        if (!parseIntentExtras(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }
        initLyricView();
        initRecorder();
        // Dismissed in onPrepared once the track is ready.
        showLoadingDialog(getString(R.string.loading));
        registerHeadsetReceiver();
        preparePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only playback stops here; the recording keeps running until onStop calls stopRecording.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
        if(recordSession != null){
            recordSession.stopPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs before the player is released in onDestroy. mediaPlayer stays usable after this, so
        // the screen still works on return.
        stopRecording();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        if (mediaPlayer != null) {
            // reset before release, then the field is nulled so later callbacks see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean parseIntentExtras(Intent intent) {
        if (intent != null) {
            musicUrl = intent.getStringExtra(EXTRA_MUSIC_URL);
            outputPath = intent.getStringExtra(SingingResultActivity.EXTRA_RECORD_FILE_PATH);
            lyric = intent.getStringExtra(EXTRA_LYRIC);
            lyricTimeList = intent.getStringArrayListExtra(EXTRA_LYRIC_TIME_LIST);
            // A missing start or stop time defaults to 0, meaning from the beginning and to the
            // end.
            startTime = intent.getLongExtra(EXTRA_START_TIME, 0);
            stopTime = intent.getLongExtra(EXTRA_STOP_TIME, 0);
            return true;
        } else {
            return false;
        }
    }

    private void adjustTitleBarHeight() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            // Posted so the layout params exist; the bar's height becomes the title bar dimension
            // plus the status bar height, so its content sits below the translucent status bar.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + DisplayUtils.getStatusBarHeight(RerecordAudioActivity.this);
                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    layoutParams.height = titleBarHeight;
                    mTitleBarLayout.setLayoutParams(layoutParams);
                }
            });
            StatusBarUtil.setTranslucent(this);
        }
    }

    private void initTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                // Closing the screen leads to onStop, which stops any recording and so marks it
                // failed.
                finish();
            }
        });
    }

    private void initLyricView() {
        if (lyricLines == null) {
            lyricLines = new ArrayList<>();
        }
        lyricLines.clear();
        // Lines are built only when both the text and the time list arrived; otherwise the view is
        // given no lines.
        if (lyric != null && lyricTimeList != null) {
            lyricLines = LyricLine.parse(lyric, lyricTimeList);
            lyricView.setLyricLines(lyricLines);
        }
    }

    private void initRecorder() {
        mp3Recorder = new MP3Recorder(48000);
        mp3Recorder.setMessageHandler(recorderHandler);
        mp3Recorder.setOutputPath(outputPath);
        mp3Recorder.setPausable(false);
        mp3Recorder.resetTime();
        recordSession = new AudioPlayer();
        // recordSession is the recorder's callback and starts with the current headset state; the
        // headset receiver keeps that state current.
        mp3Recorder.setCallback(recordSession);
        recordSession.updateHeadsetState(this);
        mp3Recorder.setProgressListener(new MP3Recorder.ProgressListener() {
            @Override
            public void onProgress(int recorderState, long duration) {
            }
        });
    }

    private void preparePlayer() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    dismissLoadingDialog();
                    // Example: startTime 30000, stopTime 0, track length 180000 gives stopTime
                    // 180000 and a maximum recording duration of 150000.
                    if (stopTime <= 0) {
                        stopTime = mp.getDuration();
                    }
                    mp3Recorder.setMaxDuration(stopTime - startTime);
                    // seekTo takes an int, so the start time is narrowed here.
                    mp.seekTo((int) startTime);
                    showTimeDialog();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.show(getString(R.string.play_error));
                    finish();
                    // Returning false lets MediaPlayer also invoke the completion listener, which
                    // does nothing here.
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.unknow_error_tips));
            finish();
        }
    }

    private void startRecording() {
        // Cleared first so a failure from an earlier attempt does not mark this one failed.
        recordFailed = false;
        mp3Recorder.start();
    }

    private void stopRecording() {
        if (mp3Recorder.isRecording()) {
            // An interrupted recording is treated as failed, so STATE_STOPPED shows the error
            // toast and returns no RESULT_OK.
            recordFailed = true;
            mp3Recorder.requestStop();
        }
    }

    private void showTimeDialog() {
        if (!timeDialogShown) {
            // The dialog and its listener are created once and reused on later shows.
            if (timeDialog == null) {
                timeDialog = TimeReciprocalDialog.newInstance();
                timeDialog.setListener(new TimeReciprocalDialog.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onFinish() {
                        timeDialogShown = false;
                        // Recording starts first, then the backing track, then lyric updates, all
                        // once the countdown ends.
                        startRecording();
                        mediaPlayer.start();
                        handler.post(progressUpdater);
                    }
                });
            }
            timeDialogShown = true;
            timeDialog.show(getSupportFragmentManager());
        }
    }

    private void registerHeadsetReceiver() {
        // 注册监听耳机的插拔, 更新音频配置
        headsetReceiver = new HeadsetPlugReceiver();
        headsetReceiver.setOnHeadsetPlugListener(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlugChanged(boolean pluggedIn) {
                if (recordSession != null) {
                    recordSession.setWiredHeadsetOn(pluggedIn);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        // The headset plug action; on each change the listener passes the plugged-in state to
        // recordSession.
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, filter);
    }
}
