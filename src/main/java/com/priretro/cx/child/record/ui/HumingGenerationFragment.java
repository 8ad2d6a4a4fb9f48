/*
 * Records humming into a timestamped MP3 file through MP3Recorder and draws the live waveform in
 * SpectrumView. The user can audition the take through AudioPlayer, send it to
 * ValueAnimatorActivity for an accompaniment, play the returned accompaniment with a MediaPlayer
 * and seek bar, and hand the result back to the host activity. Three audio sources share the
 * screen: recorder, musicPlayer and mediaPlayer. Each user action pauses or stops the other two
 * first, so only one runs at a time. Recorder state and error events arrive as messages on
 * recordHandler, which re-enables buttons that toggleRecord and resetRecording disabled.
 * initRecorder must run before bindListeners, because the listeners use recorder and recordPath.
 */
package com.priretro.cx.child.record.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.work.AudioPlayer;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.utils.HeadsetPlugReceiver;
import com.priretro.cx.child.record.widget.SingleButtonMessageDialog;
import com.priretro.cx.child.record.widget.SpectrumView;
import com.priretro.cx.child.record.widget.TimeReciprocalDialog;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.galvarix.mp3lame.MP3Recorder;

import java.text.SimpleDateFormat;

public class HumingGenerationFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HumingGenerationFragment";
    private static final String DIALOG_TAG = "dialog_message";

    /**
     * Views below are bound by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.spectrumView)
    SpectrumView spectrumView;

    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.music_bar)
    View music_bar;

    //歌曲播放
    @BindView(R.id.control_iv)
    ImageButton playerControl;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;

    @BindView(R.id.generate_btn)
    Button generate_btn;

    @BindView(R.id.audition)
    TextView audition;
    @BindView(R.id.rerecord)
    TextView rerecord;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.record_time)
    TextView record_time;

    @BindView(R.id.mTotalLayout)
    ConstraintLayout mTotalLayout;

    /**
     * Created in initRecorder; every other method assumes it is non-null, so none may run before
     * onViewCreated.
     */
    private MP3Recorder recorder;
    private SingleButtonMessageDialog rerecordDialog;
    private AudioPlayer musicPlayer;
    private TimeReciprocalDialog timeDialog; //倒计时
    private SingleButtonMessageDialog tipsDialog; //提示
    /**
     * Receives recorder callbacks and tracks the wired headset state; stopped when the fragment is
     * hidden.
     */
    private com.priretro.cx.child.record.utils.AudioPlayer volumeMonitor;
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * recordPath is fixed once per fragment instance and is shared by the recorder, the audition
     * player and the upload to ValueAnimatorActivity; audioPath is the accompaniment file from
     * musicResponse.
     */
    private String recordPath, audioPath; //录制路径
    /**
     * 30 * 1000 = 30000 ms; the progress listener also clamps the shown time to this value.
     */
    private long maxDuration = 30 * 1000; //单位毫秒，这是一个时间上限，超过这个时间则自动停止录制
    /**
     * Last elapsed time reported by the recorder; a value above zero means a take exists, so the
     * record button continues it without the countdown.
     */
    private long recordedTime = 0; //录制时间
    /**
     * Set by any recorder error message and cleared when recording starts; STATE_STOPPED reads it
     * to decide whether to reset the recorder timer.
     */
    private boolean recordError = false;
    /**
     * Taken from getActivity() in onCreateView and used for resources and strings in later
     * callbacks.
     */
    private Context context;
    /**
     * Null until ValueAnimatorActivity returns a result; loadMusic reads its file path, and the
     * sure button returns it to the host.
     */
    private GetMusicNoParameterResponse musicResponse;
    /**
     * Created lazily by the show* methods and reused so the icons are loaded only once.
     */
    private Drawable recordIcon, stopRecordIcon, auditionIcon;
    private AnimationDrawable playingAnimation;
    /**
     * Created on the first loadMusic, reused after reset() for later accompaniments, released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;

    public static HumingGenerationFragment newInstance() {
        HumingGenerationFragment fragment = new HumingGenerationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huming_generation_layout, container, false);

        ButterKnife.bind(this, view);

        // Stored so that dialogs, handlers and player callbacks can resolve strings after this
        // method returns.
        context = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindListeners uses the recorder and recordPath set up here.
        initRecorder();
        bindListeners();
        registerHeadsetReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // showTips only shows the dialog the first time, because tipsDialog stays non-null
        // afterwards.
        showTips();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, recording, accompaniment and audition all stop, and volume monitoring stops as
        // well.
        if (hidden) {
            pauseRecording();
            pausePlayback();
            if (musicPlayer.isPlaying()) {//停止试听
                musicPlayer.stop();
                showAuditionIdle();
            }
            if (volumeMonitor != null) {
                volumeMonitor.stopPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same as the hidden case, except volumeMonitor keeps running.
        pauseRecording();
        pausePlayback();
        if (musicPlayer.isPlaying()) {//停止试听
            musicPlayer.stop();
            showAuditionIdle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordHandler != null) {
            // Drops pending recorder messages so no handler case touches views after destruction.
            recordHandler.removeCallbacksAndMessages(null);
        }
        // Stops the 300 ms progress loop, which would otherwise keep reposting itself.
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            // reset() before release() returns the player to the idle state before its resources
            // are freed.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (headsetReceiver != null) {
            // Pairs with the registration made in onViewCreated.
            getActivity().unregisterReceiver(headsetReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 2 is the one used by openAccompaniment.
                case 2:
                    if (data != null) {
                        // The returned response replaces any earlier accompaniment, and loadMusic
                        // prepares it for playback.
                        musicResponse = data.getParcelableExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
                        loadMusic();
                        ToastUtil.show(context.getString(R.string.accompaniment_generate_success));
                    }
                    break;
            }
        }
    }

    private void initRecorder() {
        // Configures the recorder to write to one file. Because it is pausable, stop and start
        // append to the same recording.
        recorder = new MP3Recorder(48000);
        recorder.setMessageHandler(recordHandler);
        // The name is a timestamp to the second, so each fragment instance records into its own
        // file in recordAudioDir.
        recordPath = StoragePaths.recordAudioDir + TimeUtils.formatNow(new SimpleDateFormat("yyyyMMddHHmmss")) + ".mp3";
        recorder.setOutputPath(recordPath);//设置文件名称
        recorder.setPausable(true);//可暂停, 继续录制时追加到同一文件
        // The recorder stops itself at 30000 ms; the progress listener also pauses at that limit.
        recorder.setMaxDuration(maxDuration);//时间到了自动停止录制
        // The elapsed time starts at zero, so the first record tap goes through the countdown.
        recorder.resetTime();
        volumeMonitor = new com.priretro.cx.child.record.utils.AudioPlayer();
        // volumeMonitor receives recorder callbacks and is given the current headset state right
        // away.
        recorder.setCallback(volumeMonitor);
        volumeMonitor.updateHeadsetState(getActivity());
        recorder.setWaveformEnabled(true);
        // One waveform sample per dp of screen width. For example, a 1080 px wide screen where 1
        // dp is 3 px gives 1080 / 3 = 360 samples.
        int unit = DisplayUtils.dp2px(getActivity(), 1.0F);
        int screenWidth = DisplayUtils.getScreenWidth((Context) getActivity());
        int measureNum = (int) (screenWidth / unit);
        // The recorder writes samples into the list that spectrumView draws from.
        recorder.setWaveform(spectrumView.getRecList(), measureNum);
        spectrumView.setDataReverse(true);//倒序展示
    }

    private void bindListeners() {
        audition.setOnClickListener(this);
        rerecord.setOnClickListener(this);
        record.setOnClickListener(this);
        generate_btn.setOnClickListener(this);
        sure.setOnClickListener(this);
        playerControl.setOnClickListener(this);

        recorder.setProgressListener(new MP3Recorder.ProgressListener() {
            @Override
            public void onProgress(int volume, long time) {
                // time is the recorder's elapsed milliseconds. For example, a report of 30012 is
                // clamped to 30000 and recording pauses, so the label never shows more than the
                // limit.
                recordedTime = time;
                if (time >= maxDuration) {
                    recordedTime = maxDuration;
                    pauseRecording();
                }
                record_time.setText(TimeUtils.formatDuration(recordedTime, new SimpleDateFormat("mm:ss.SS")));
            }
        });

        //播放
        musicPlayer = AudioPlayer.create();
        // The audition player replays the humming file itself, not the accompaniment.
        musicPlayer.setAudioPath(recordPath);
        musicPlayer.setListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStart() {
                // playingAnimation is created by showAuditionPlaying, which toggleAudition calls
                // before playCurrent, so it already exists here.
                playingAnimation.start();
            }

            @Override
            public void onStop() {
                playingAnimation.stop();
                // Frame 0 is shown so the icon rests on its first frame after the animation stops.
                playingAnimation.selectDrawable(0);
                showAuditionIdle();
            }


            @Override
            public void onPause() {

            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(context.getString(R.string.play_error));
            }

            @Override
            public void onCompletion() {
                ToastUtil.show(context.getString(R.string.play_end));
            }
        });

        //歌曲播放
        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek bar units are milliseconds, because onPrepared sets the max to the player
                // duration.
                current_tv.setText(TimeUtils.formatTime((long) seekBar.getProgress()));
                // Before preparation finishes, only the label moves and the player is not seeked.
                if (playerReady) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audition://试听
                toggleAudition();
                break;
            case R.id.rerecord://重录
                showRerecordDialog();
                break;
            case R.id.record://录音
                // Playback and audition stop before recording so the microphone does not pick them
                // up.
                pausePlayback();
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                    showAuditionIdle();
                }
                // A tap while recording stops it; otherwise permissions are checked first.
                if (recorder.isRecording()) {//如果录音进行中
                    toggleRecord();
                } else {
                    if (checkPermissions()) {
                        // An existing take is continued at once, because the file is appended. A
                        // fresh take first runs the countdown, whose onFinish starts recording.
                        if (recordedTime > 0) {//如果有录音
                            toggleRecord();
                        } else {
                            showTimeDialog();
                        }
                    }
                }

                break;
            case R.id.generate_btn://生成伴奏
                openAccompaniment();
                break;
            case R.id.sure://完成
                // Returns the accompaniment response, possibly null, to the host activity and
                // closes it.
                Intent intent = new Intent();
                intent.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.control_iv: //播放
                togglePlayback();
                break;
        }
    }

    private void pauseSpectrum() {
        // Pauses the waveform once and does nothing if it is already paused.
        if (!spectrumView.isPaused()) {
            spectrumView.setPause(true);
        }
    }

    /**
     * 显示录制提示
     */
    private void showTips() {
        if (tipsDialog == null) {
            // No confirm text is given, so the dialog has a single button.
            tipsDialog = SingleButtonMessageDialog.newInstance(getString(R.string.tips), getString(R.string.huming_tips), getString(R.string.got_it), null);
            tipsDialog.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * 显示倒计时
     */
    private void showTimeDialog() {
        // The dialog and its listener are built once and reused; each call shows it again.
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
                    // The countdown's end starts recording. This is the only place a fresh take
                    // begins.
                    toggleRecord();
                }
            });
        }
        timeDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * 开始|停止
     */
    private void toggleRecord() {
        // The button stays disabled until recordHandler gets STATE_STARTED or STATE_STOPPED, which
        // blocks repeated taps while the recorder changes state.
        record.setEnabled(false);
        if (recorder.isRecording()) {//如果录音进行中
            recorder.requestStop();
            pauseSpectrum();
            showRecordIdle();
        } else {//如果没有录音
            recordError = false;
            showRecordingState();
            // The UI switches to the recording state before start(). If start fails, the
            // ERROR_START message switches it back.
            recorder.start();
            spectrumView.setPause(false);
            spectrumView.startDraw();
        }
    }

    private void showRecordIdle() {
        if (recordIcon == null) {
            recordIcon = context.getResources().getDrawable(R.drawable.humming_icon_startrecording);
            recordIcon.setBounds(0, 0, recordIcon.getMinimumWidth(), recordIcon.getMinimumHeight());
        }
        record.setCompoundDrawables(null, recordIcon, null, null);
        // The label says continue, because the next tap appends to the same file.
        record.setText(context.getString(R.string.continue_record));
    }

    private void showRecordingState() {
        if (recordIcon == null) {
            recordIcon = context.getResources().getDrawable(R.drawable.humming_icon_startrecording);
            recordIcon.setBounds(0, 0, recordIcon.getMinimumWidth(), recordIcon.getMinimumHeight());
        }
        if (stopRecordIcon == null) {
            stopRecordIcon = context.getResources().getDrawable(R.drawable.humming_icon_stoprecording);
            // Uses recordIcon's size so both icons take the same space; recordIcon is therefore
            // created first.
            stopRecordIcon.setBounds(0, 0, recordIcon.getMinimumWidth(), recordIcon.getMinimumHeight());
        }
        record.setCompoundDrawables(null, stopRecordIcon, null, null);
        record.setText(context.getString(R.string.stop_record));
    }

    private void pauseRecording() {
        // Does nothing when the recorder is idle, so lifecycle and click paths can call it freely.
        if (recorder.isRecording()) {
            recorder.requestStop();
            pauseSpectrum();
            showRecordIdle();
        }
    }

    /**
     * 试听录音
     */
    private void toggleAudition() {
        // Recording and accompaniment stop first so the audition plays alone.
        pauseRecording();
        pausePlayback();
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop();
            showAuditionIdle();
        } else {
            showAuditionPlaying();
            // The animation starts from the player's onStart callback, not here.
            musicPlayer.playCurrent(true);
        }
    }

    private void showAuditionIdle() {
        if (auditionIcon == null) {
            auditionIcon = context.getResources().getDrawable(R.drawable.select_audition_bg);
            auditionIcon.setBounds(0, 0, auditionIcon.getMinimumWidth(), auditionIcon.getMinimumHeight());
        }
        audition.setCompoundDrawables(null, auditionIcon, null, null);
        audition.setText(context.getString(R.string.audition));
    }

    private void showAuditionPlaying() {
        if (auditionIcon == null) {
            auditionIcon = context.getResources().getDrawable(R.drawable.select_audition_bg);
            auditionIcon.setBounds(0, 0, auditionIcon.getMinimumWidth(), auditionIcon.getMinimumHeight());
        }
        if (playingAnimation == null) {
            playingAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.audio_playing_anim);
            // The animation gets the audition icon's size so the label does not shift while it
            // plays.
            playingAnimation.setBounds(0, 0, auditionIcon.getMinimumWidth(), auditionIcon.getMinimumHeight());
        }
        audition.setCompoundDrawables(null, playingAnimation, null, null);
        audition.setText(context.getString(R.string.audition));
    }

    private void resetRecording() {
        // Re-enabled when the next recording reports STATE_STARTED.
        rerecord.setEnabled(false);
        pauseRecording();
        pausePlayback();
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop();
            showAuditionIdle();
        }
        spectrumView.setPause(false);
        // Clears the waveform and the elapsed time so the next take starts from zero, then runs
        // the countdown as for a first take.
        spectrumView.reset(true);
        recordedTime = 0;
        record_time.setText(TimeUtils.formatDuration(0L, new SimpleDateFormat("mm:ss.SS")));
        recorder.resetTime();
        showTimeDialog();
    }

    /**
     * 显示重录的对话框
     */
    private void showRerecordDialog() {
        if (rerecordDialog == null) {
            rerecordDialog = SingleButtonMessageDialog.newInstance(getString(R.string.tips), getString(R.string.rerecord_audio_tips), getString(R.string.cancel), getString(R.string.sure));
            rerecordDialog.setOnClickListener(new SingleButtonMessageDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Dismissed before the reset so the countdown dialog that resetRecording shows
                    // is not under it.
                    rerecordDialog.dismiss();
                    resetRecording();
                }
            });
        }
        rerecordDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * 检测权限
     */
    private boolean checkPermissions() {
        // Below Android M, permissions are granted at install time, so the method returns true.
        boolean granted = false;
        //检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int recPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Requests only what is missing: code 0 for both, 4 for storage, 3 for audio. The
            // method returns false in each of these cases, so the current tap does not start
            // recording.
            if (storagePermission != PackageManager.PERMISSION_GRANTED && recPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 0);
            } else if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            } else if (recPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    //  ############################开始播放本地音频####################

    private boolean autoPlay = true;//自动播放
    /**
     * playerReady gates start, pause and seek on the accompaniment player. playerError records a
     * failure in loadMusic so togglePlayback can show a different message.
     */
    private boolean playerReady = false;//准备完成
    private boolean playerError = false;//准备失败


    private void togglePlayback() {
        // Until preparation completes, a tap only shows a toast telling apart a setup failure from
        // preparation still in progress.
        if (playerReady) {
            if (!mediaPlayer.isPlaying()) {
                pauseRecording();
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                    showAuditionIdle();
                }
                playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                mediaPlayer.start();
                // Starts the progress loop, which keeps reposting until pausePlayback or onDestroy
                // removes it.
                progressHandler.post(progressUpdater);
            } else {
                pausePlayback();
            }
        } else {
            if (playerError) {
                ToastUtil.show(getString(R.string.audio_player_init_error_tip));
            } else {
                ToastUtil.show(getString(R.string.audio_player_not_prepared_tip));
            }
        }
    }

    private void pausePlayback() {
        // Always clears autoPlay, even when nothing is playing, so a preparation still in flight
        // will not start playback later.
        autoPlay = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
            mediaPlayer.pause();
            progressHandler.removeCallbacks(progressUpdater);
        }
    }


    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts every 300 ms. Views update only while playing, and positions are in
            // milliseconds to match the seek bar.
            if (mediaPlayer.isPlaying()) {
                long pos = mediaPlayer.getCurrentPosition();
                song_seekbar.setProgress((int) pos);
                current_tv.setText(TimeUtils.formatTime(pos));
            }
            progressHandler.postDelayed(this, 300);
        }
    };

    public void loadMusic() {
        // The done button and the music bar appear once an accompaniment exists.
        if (sure.getVisibility() != View.VISIBLE) {
            sure.setVisibility(View.VISIBLE);
            music_bar.setVisibility(View.VISIBLE);
        }
        autoPlay = true;
        playerReady = false;
        playerError = false;
        audioPath = musicResponse.no_melody_file_path;
        song_seekbar.setProgress(0);
        current_tv.setText(TimeUtils.formatTime(0L));
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() puts the reused player back in the idle state, which MediaPlayer requires
            // before setDataSource.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is in milliseconds, so seek bar progress equals the play position.
                    song_seekbar.setMax(mp.getDuration());
                    duration_tv.setText(TimeUtils.formatTime((long) mp.getDuration()));

                    playerReady = true;
                    if (autoPlay) {
                        // Autoplay is skipped while audition or recording is active, so the
                        // sources do not overlap.
                        if (!musicPlayer.isPlaying() && !recorder.isRecording()) {
                            playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                            mp.start();
                            progressHandler.post(progressUpdater);
                        }
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resets the bar, icon and time; the player is left at its end position.
                    song_seekbar.setProgress(0);
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    current_tv.setText(TimeUtils.formatTime(0L));
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.show(context.getString(R.string.play_error));
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    // Returning false makes MediaPlayer call the completion listener, which resets
                    // the controls.
                    return false;
                }
            });

            // Preparation runs in the background; onPrepared finishes the setup and sets
            // playerReady.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // playerReady stays false, so later play taps show the init-error toast.
            playerError = true;
        }

    }

    private void openAccompaniment() {
        pauseRecording();
        Bundle bundle = new Bundle();
        // Sends the humming file for upload; the result returns through onActivityResult with
        // request code 2.
        bundle.putInt(ValueAnimatorActivity.EXTRA_START_TYPE, ValueAnimatorActivity.START_FROM_UPLOAD);
        bundle.putString(ValueAnimatorActivity.EXTRA_UPLOAD_FILE_PATH, recordPath);
        Intent intent = new Intent(context, ValueAnimatorActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    //录音状态与异常处理
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MP3Recorder.STATE_STARTED:
                    // The other buttons are enabled only after a recording has actually started.
                    record.setEnabled(true);//开始录制了
                    if (!audition.isEnabled()) {
                        audition.setEnabled(true);
                    }

                    if (!rerecord.isEnabled()) {
                        rerecord.setEnabled(true);
                    }

                    if (!generate_btn.isEnabled()) {
                        generate_btn.setEnabled(true);
                    }

                    break;
                case MP3Recorder.STATE_STOPPED://停止录制了
                    pauseSpectrum();
                    showRecordIdle();
                    // After an error, the recorder timer is reset. Otherwise the first successful
                    // stop enables rerecording.
                    if (recordError) {
                        recorder.resetTime();
                    } else {
                        if (!rerecord.isEnabled()) {//第一次停止录制后可点击重录
                            rerecord.setEnabled(true);
                        }
                    }
                    record.setEnabled(true);
                    break;
                case MP3Recorder.ERROR_BUFFER:
                    Logger.log(TAG, "MSG_ERROR_GET_MIN_BUFFERSIZE.........");
                    recordError = true;
                    pauseSpectrum();
                    showRecordIdle();
                    break;
                case MP3Recorder.ERROR_FILE_OPEN:
                    Logger.log(TAG, "MSG_ERROR_CREATE_FILE.........");
                    recordError = true;
                    pauseSpectrum();
                    showRecordIdle();
                    // Open and start failures also delete the file at recordPath.
                    if (recordPath != null) {
                        recorder.deleteFile(recordPath);
                    }
                    break;
                case MP3Recorder.ERROR_START:
                    Logger.log(TAG, "MSG_ERROR_REC_START.........");
                    recordError = true;
                    pauseSpectrum();
                    showRecordIdle();
                    if (recordPath != null) {
                        recorder.deleteFile(recordPath);
                    }
                    break;
                // Read, encode, write and close errors only set the flag. The button state changes
                // in STATE_STOPPED, which then sees recordError.
                case MP3Recorder.ERROR_READ:
                    Logger.log(TAG, "MSG_ERROR_AUDIO_RECORD.........");
                    recordError = true;
                    break;
                case MP3Recorder.ERROR_ENCODE:
                    Logger.log(TAG, "MSG_ERROR_AUDIO_ENCODER.........");
                    recordError = true;
                    break;
                case MP3Recorder.ERROR_WRITE:
                    Logger.log(TAG, "MSG_ERROR_WRITE_FILE.........");
                    recordError = true;
                    break;
                case MP3Recorder.ERROR_CLOSE:
                    Logger.log(TAG, "MSG_ERROR_CLOSE_FILE.........");
                    recordError = true;
                    break;
            }

        }
    };


    /**
     * Public entry point that restarts the countdown, which then begins recording.
     */
    public void retryRecord() {
        showTimeDialog();
    }

    /**
     * 注册耳机插入插出广播
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        headsetReceiver.setOnHeadsetPlugListener(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlugChanged(boolean pluggedIn) {
                // Forwards each plug or unplug to volumeMonitor; the null check covers a broadcast
                // arriving before initRecorder has run.
                if (volumeMonitor != null) {
                    volumeMonitor.setWiredHeadsetOn(pluggedIn);
                }
            }
        });
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetReceiver, headsetFilter);
    }
}
