/*
 * Records a singing video for one work: it loads the work and the current user's profile from two
 * services, shows the lyrics and plays the accompaniment, and records camera and microphone into
 * an mp4 file through KSYStreamer while the track plays. onCreate validates the work id, starts
 * both requests, and builds the streamer only if all permissions are already granted; otherwise
 * the permission result handler builds it later. A successful work request binds the title and
 * lyrics and then prepares the MediaPlayer asynchronously. Tapping sing starts playback, the
 * progress poll and the recording together. The finish button or the end of the track stops
 * recording and opens SingVideoFinishActivity with the work, the file path and the singer's
 * nickname. The flags playerPrepared and audioInitFailed decide what a tap on sing does, and
 * pausing the screen abandons the current take.
 */
package com.priretro.cx.child.sing;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.record.utils.AlertDialogHelper;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.record.widget.TimeReciprocalDialog;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.zaltatro.cx.child.common.util.UserSession;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for its own views and receives event-bus messages on the main thread;
 * it owns the camera streamer and the accompaniment player for its whole lifetime and releases
 * both in onDestroy.
 */
public class SingVideoRecordActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    /**
     * Set to this activity in initViews and used as the context for toasts and permission dialogs,
     * including those raised from asynchronous callbacks.
     */
    private Context activityContext;

    /**
     * Read from the launch intent by isValidIntent; a value of 0 means the extra was absent, and
     * the id is sent as the body of the work detail request.
     */
    private int workId;
    /**
     * Stays null until the work detail request succeeds with code 0; bindWorkInfo, preparePlayer
     * and finishRecording all read it.
     */
    private NewWorksListResponse.Records workRecord;
    private ContentService worksService;

    private UserDetailInfo userDetail;
    private AccountService userService;

    private float initialVolumeLeft = 0.5f;
    private float initialVolumeRight = 0.5f;
    private float defaultPan = -0.8f;

    /**
     * Built once in initViews, so every take within one activity instance writes to the same file
     * path.
     */
    private String recordFilePath;
    /**
     * Start time in milliseconds of the first lyric line, set by bindWorkInfo; it stays 0 when the
     * work has no lyrics or no timings.
     */
    private long firstLyricTime;

    @BindView(R.id.title_bar)
    SingTitleBar mTitleBar;
    @BindView(R.id.sing_tv)
    TextView sing_tv;
    @BindView(R.id.finish_record)
    Button finish_record;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;
    @BindView(R.id.camera_turn)
    ImageView camera_turn;
    @BindView(R.id.camera_preview_layout)
    FrameLayout camera_preview_layout;
    @BindView(R.id.lyricView)
    LrcView lrcView;
    /**
     * Created lazily by showTimeDialog and reused for later countdowns.
     */
    private TimeReciprocalDialog timeDialog;

    /**
     * Created only by initStreamer, which runs once all three permissions are granted, so every
     * use checks it for null.
     */
    private KSYStreamer streamer;
    private TextureView previewView;

    /**
     * Prepared asynchronously by preparePlayer. stopPlayback only pauses it, which keeps it
     * prepared, so startRecording can seek to 0 and play again. It is released and nulled in
     * onDestroy.
     */
    private MediaPlayer accompanyPlayer = new MediaPlayer();
    private Handler progressHandler = new Handler();
    /**
     * Set to true by the prepared callback; together with audioInitFailed it picks which of the
     * three branches startRecording takes.
     */
    private boolean playerPrepared = false;
    /**
     * Becomes true in three cases: no audio URL exists, setting up the player throws, or an error
     * arrives before preparation finished. It lets startRecording tell a failed track apart from
     * one that is still loading.
     */
    private boolean audioInitFailed = false;
    /**
     * Once posted, this runnable reposts itself every 300 ms, even while the player is paused;
     * only removeCallbacks in stopPlayback or onDestroy ends the loop. While the track plays, it
     * feeds the position in milliseconds to the lyric view and the seek bar.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (accompanyPlayer.isPlaying()) {
                long ms = accompanyPlayer.getCurrentPosition();
                // Opens the countdown when playback is within 500 ms either side of 3840 ms before
                // the first lyric. Example: first lyric at 10000 ms and position 6200 ms gives
                // |10000 - 3840 - 6200| = 40, which is under 500, so the dialog shows. The window
                // is 1000 ms wide and spans several 300 ms polls, so showTimeDialog's flag limits
                // it to one dialog. With firstLyricTime at 0 the value is at least 3840 and never
                // matches.
                if (Math.abs(firstLyricTime - 3840 - ms) < 500) {
                    showTimeDialog();
                }
                lrcView.updateTime(ms);
                song_seekbar.setProgress((int) ms);
            }
            progressHandler.postDelayed(this, 300);
        }
    };
    private String authorNickname;

    /**
     * Stores the work id under the same extra key that isValidIntent reads back; a caller must
     * pass a non-zero id, or the screen shows an error and finishes.
     */
    public static void start(Context context, int workId) {
        Intent intent = new Intent(context, SingVideoRecordActivity.class);
        intent.putExtra(WorkDetailActivity.KEY_WORK_ID, workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from timing out while this window is shown, including during a take.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sing_video_record);

        // Views must be bound before any code below touches them; this event-bus registration is
        // paired with unregistration in onDestroy.
        ButterKnife.bind(this);
        EventBusUtil.register(this);

        // An intent without a non-zero work id shows an error toast and finishes the activity.
        if (!isValidIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }

        // Both services must be fetched before the two load methods below, which call them at
        // once.
        worksService = ServiceCache.getService(ContentService.class);
        userService = ServiceCache.getService(AccountService.class);

        initTitleBarMargin();
        initTitleBarListener();

        initViews();
        bindClickListeners();

        // The two requests run concurrently and can complete in either order. bindWorkInfo and the
        // user-detail callback both set the singer name, so whichever arrives later decides the
        // shown text.
        loadUserDetail();
        loadWorkDetail();
        // Without all permissions the streamer stays null until the permission result handler
        // builds it; tapping sing also rechecks permissions.
        if (checkPermissions()) {
            initStreamer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The streamer is null until permissions are granted, so resume and camera preview are
        // skipped until then.
        if (streamer != null) {
            streamer.onResume();
            streamer.startCameraPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (streamer != null) {
            streamer.onPause();
        }
        // Leaving the screen mid-take pauses the track and stops the recording without opening the
        // finish screen. It then resets the controls so the next tap on sing starts again from the
        // beginning.
        stopPlayback();
        sing_tv.setVisibility(View.VISIBLE);
        finish_record.setVisibility(View.INVISIBLE);
        song_seekbar.setProgress(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera preview stops here and is restarted by onResume.
        if (streamer != null) {
            streamer.stopCameraPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (streamer != null) {
            streamer.release();
        }
        // Callbacks are removed before the player is released, because progressUpdater calls
        // isPlaying on it; a run after the player is nulled would fail.
        progressHandler.removeCallbacks(progressUpdater);
        if (accompanyPlayer != null) {
            accompanyPlayer.reset();
            accompanyPlayer.release();
            accompanyPlayer = null;
        }
    }

    /**
     * Also stores the id in workId as a side effect. Because the default is 0, a missing extra and
     * an explicit 0 are both treated as invalid.
     */
    private boolean isValidIntent(Intent intent) {
        if (intent != null) {
            workId = intent.getIntExtra(WorkDetailActivity.KEY_WORK_ID, 0);
            return workId != 0;
        }
        return false;
    }

    private void initTitleBarMargin() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            // Falls back to 55% of the title-bar height when no usable status-bar height is
            // reported; for example, a 48 px title bar gives (int) 26.4 = 26 px.
            if (statusBarHeight < 1) {
                statusBarHeight = (int) (getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) * 0.55);
            }
            mTitleBar.setTitleBarMarginTop(statusBarHeight);
            StatusBarUtil.setDarkIcons(this);
        }
    }

    private void initTitleBarListener() {

        mTitleBar.setSingTitleBarListener(new SingTitleBar.OnSingTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initViews() {
        activityContext = this;
        mTitleBar.setRightImageShow(false);
        lrcView.setCurrentTextBold(true);
        lrcView.setScrollShowCenterLine(false);
        // The file name is the current time as a 14-digit year-to-second stamp plus .mp4, placed
        // in the shared record-video directory.
        recordFilePath = StoragePaths.recordVideoDir + TimeUtils.formatNow(new SimpleDateFormat("yyyyMMddHHmmss")) + ".mp4";
    }

    private void bindClickListeners() {
        sing_tv.setOnClickListener(this);
        camera_turn.setOnClickListener(this);
        finish_record.setOnClickListener(this);
        lrcView.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping sing rechecks permissions first, which may open a system request instead of
        // recording; the camera switch does nothing until the streamer exists.
        switch (v.getId()) {
            case R.id.sing_tv:
                if (checkPermissions()) {
                    startRecording();
                }
                break;
            case R.id.finish_record:
                finishRecording();
                break;
            case R.id.camera_turn:
                if (streamer != null) {
                    streamer.switchCamera();
                }
                break;
        }
    }

    private void loadUserDetail() {
        Map<String, Object> baseParams = CommonParams.buildCommonParams(SingVideoRecordActivity.this);
        Map<String, Object> bodyMap = new HashMap<>();
        // Uses the logged-in account's id, so the session must hold a current user when this
        // screen opens.
        bodyMap.put("id", UserSession.getInstance().getCurrentUser().getAccountId());

        CommonParams.addDeviceInfo(SingVideoRecordActivity.this, bodyMap);
        // The request body travels under the "data" key, next to the common parameters.
        baseParams.put("data", bodyMap);

        userService.getUserDetail(baseParams).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult<UserDetailInfo>>(this) {

                    @Override
                    protected void onSuccess(ObjectResult<UserDetailInfo> userDetailInfoObjectResult) {
                        // Only code 0 with non-null data updates the singer name; the nickname is
                        // also kept in authorNickname for the finish screen.
                        if (userDetailInfoObjectResult.code == 0
                                && userDetailInfoObjectResult.data != null) {
                            userDetail = userDetailInfoObjectResult.data;
                            if (userDetail != null && userDetail.getUserInfo() != null) {
                                authorNickname = userDetail.getUserInfo().getNickname();
                                mTitleBar.setSingAuthor(userDetail.getUserInfo().getNickname());
                            }
                        }

                    }

                    // Errors from this request show nothing to the user, and the screen carries on
                    // without profile data.
                    @Override
                    protected boolean handleError(BaseError error) {
                        return true;
                    }
                });
    }

    /**
     * 获取作品详情
     */
    private void loadWorkDetail() {
        // The loading dialog is dismissed on every outcome, in both the success and the error
        // callback.
        showLoadingDialog();
        Map<String, Object> baseParams = CommonParams.buildCommonParams(this);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", workId);

        CommonParams.addDeviceInfo(this, bodyMap);
        baseParams.put("data", bodyMap);

        worksService.getWorksInfo(baseParams).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> recordsObjectResult) {
                        dismissLoadingDialog();
                        // Binding runs before the player is prepared, so the lyrics and
                        // firstLyricTime are in place by the time playback can begin.
                        if (recordsObjectResult.code == 0) {
                            workRecord = recordsObjectResult.data;
                            bindWorkInfo();
                            preparePlayer();
                        } else {
                            // A non-zero code shows the server message and leaves workRecord null.
                            // preparePlayer then never runs, so startRecording reports the audio
                            // as not yet prepared rather than failed.
                            ToastUtil.show(recordsObjectResult.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A transport error also leaves the player unprepared, and the error text
                        // is shown here.
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * 绑定作品信息
     */
    private void bindWorkInfo() {
        // Reads owner.nickname for both the wording and the composing credit, so owner must be
        // non-null whenever the record is present.
        if (workRecord != null) {
            mTitleBar.setTitleText(workRecord.songName);
            mTitleBar.setWordingAuthor(workRecord.owner.nickname);
            mTitleBar.setComposingAuthor(workRecord.owner.nickname);
            // If the profile has not loaded yet, the session's account name is shown instead and
            // authorNickname is left untouched; the later profile callback fills both.
            if (userDetail != null && userDetail.getUserInfo() != null) {
                authorNickname = userDetail.getUserInfo().getNickname();
                mTitleBar.setSingAuthor(userDetail.getUserInfo().getNickname());
            } else {
                mTitleBar.setSingAuthor(UserSession.getInstance().getCurrentUser().getAccountName());
            }

            // Lyrics need both the timing JSON and the words; without either, the lyric view stays
            // empty and firstLyricTime keeps 0.
            if (workRecord.tune != null && workRecord.tune.lrcTimeList != null
                    && workRecord.lyric != null && workRecord.lyric.songWord != null) {
                // The timing list arrives as a JSON string and is parsed into strings, which
                // LyricLine.parse pairs with the words.
                List<String> lrcTimeList = JsonUtils.parseList(workRecord.tune.lrcTimeList, String.class);
                List<LyricLine> lyricLines =
                        LyricLine.parse(workRecord.lyric.songWord, lrcTimeList);
                // The time of the first parsed line becomes firstLyricTime, the reference for the
                // countdown in progressUpdater, so parsing must yield at least one line.
                lrcView.setLyrics(lyricLines);
                //歌词显示以及是否到了录制始点
                firstLyricTime = lyricLines.get(0).getTime();
            }
        }
    }


    private void preparePlayer() {
        // Gives up with audioInitFailed set when there is no record, no tune, or both audio URLs
        // are empty.
        if (workRecord == null || workRecord.getTune() == null
                || (TextUtils.isEmpty(workRecord.getTune().getAccompanyMp3Url())
                && TextUtils.isEmpty(workRecord.getTune().getNoMelodyFileUrl()))) {
            audioInitFailed = true;
            return;
        }

        // Prefers the accompaniment URL and falls back to the no-melody file only when the first
        // is empty.
        String audioUrl = !TextUtils.isEmpty(workRecord.getTune().getAccompanyMp3Url()) ?
                workRecord.getTune().getAccompanyMp3Url() : workRecord.getTune().getNoMelodyFileUrl();

        audioInitFailed = false;
        song_seekbar.setProgress(0);
        try {
            // reset returns the player to the idle state, so setDataSource is allowed even if a
            // source was set before.
            accompanyPlayer.reset();
            accompanyPlayer.setDataSource(audioUrl);
            accompanyPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The seek bar's maximum is the duration in milliseconds, the same unit
                    // progressUpdater passes to setProgress.
                    song_seekbar.setMax(mediaPlayer.getDuration());
                    playerPrepared = true;
                }
            });
            accompanyPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Reaching the end of the track stops the take and moves on to the finish
                    // screen, just as the finish button does.
                    stopPlayback();
                    // 主动结束录制
                    finishRecording();
                }
            });
            accompanyPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    ToastUtil.show(getString(R.string.play_error));
                    stopPlayback();
                    // Only an error that arrives before the prepared callback marks the audio as
                    // failed; playerPrepared is not changed here.
                    if (!playerPrepared) {
                        audioInitFailed = true;
                    }
                    // Handled: no completion follows, which would finish the recording.
                    return true;
                }
            });
            // Preparation completes in the prepared callback; until then a tap on sing only shows
            // the not-prepared message.
            accompanyPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from reset, setDataSource or prepareAsync marks the audio as failed.
            audioInitFailed = true;
        }

    }


    private void startRecording() {
        // Ignores taps while the streamer does not exist or the track is already playing, so
        // repeated taps do not restart a take.
        if (streamer == null || accompanyPlayer.isPlaying()) return;
        if (playerPrepared) {
            // Each take restarts the accompaniment at 0, because the player is only paused between
            // takes; playback and the progress poll start before the recording is opened.
            accompanyPlayer.seekTo(0);
            accompanyPlayer.start();
            progressHandler.post(progressUpdater);
            // FileUtils.ensureFile must report success for the path and the streamer must accept
            // it before the controls switch to finish mode. If either step fails, stopPlayback
            // undoes the playback and the poll that were just started.
            if (FileUtils.ensureFile(recordFilePath, 1)
                    && streamer.startRecord(recordFilePath)) {
                sing_tv.setVisibility(View.INVISIBLE);
                finish_record.setVisibility(View.VISIBLE);
            } else {
                stopPlayback();
                ToastUtil.show(activityContext.getString(R.string.start_video_record_error));
            }
        } else if (audioInitFailed) {
            ToastUtil.show(getString(R.string.video_record_audio_init_error_tips));
        } else {
            ToastUtil.show(getString(R.string.video_record_audio_not_prepared_tips));
        }

    }

    /**
     * Pauses rather than stops, which keeps the player prepared; it also ends the poll and the
     * recording, so this one call tears down a take.
     */
    private void stopPlayback() {
        if (accompanyPlayer.isPlaying()) {
            accompanyPlayer.pause();
        }
        progressHandler.removeCallbacks(progressUpdater);
        if (streamer != null) {
            streamer.stopRecord();
        }
    }

    /**
     * Called by the finish button and at the end of the track. It passes the work, the file path
     * and authorNickname, which is still null if the profile has not loaded.
     */
    private void finishRecording() {
        if (streamer != null) {
            streamer.stopRecord();
        }
        SingVideoFinishActivity.start(this, workRecord, recordFilePath, authorNickname);
    }

    private void initStreamer() {
        // Removes an earlier preview, so a second call after a permission grant does not stack
        // TextureViews in the layout.
        if (previewView != null) {
            camera_preview_layout.removeAllViews();
        }

        previewView = new TextureView(this);
        camera_preview_layout.addView(previewView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        streamer = new KSYStreamer(this);
        streamer.setDisplayPreview(previewView);
        // The preview and the encoded output are given the same resolution and frame-rate values.
        streamer.setPreviewResolution(720,0);
        streamer.setTargetResolution(720,0);
        streamer.setPreviewFps(25);
        streamer.setTargetFps(25);
        streamer.setVideoKBitrate(600, 800, 400);
        streamer.setAudioSampleRate(48000);
        streamer.setAudioKBitrate(48);
        streamer.setEncodeMethod(2);
        streamer.setRotateDegrees(0);
        streamer.setCameraFacing(0);

        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(),16);

        streamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int type, int msg1, int msg2) {

            }
        });

        streamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {

            }
        });
    }

    private boolean checkPermissions() {
        // Runtime permission checks apply from Android 6.0; earlier versions grant permissions at
        // install, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int audioRecordPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int writePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // All three permissions are requested together under code 0 only when none is granted.
            // Otherwise the first missing one is requested, in the order camera, audio, storage,
            // under codes 2, 3 and 4, one per call. Example: with camera granted and audio and
            // storage missing, code 3 asks for audio only. Once audio is granted, the result
            // handler calls this method again, which asks for storage under code 4. The streamer
            // is built only on the call that finds all three granted.
            if (cameraPermissionState != PackageManager.PERMISSION_GRANTED
                    && writePermissionState != PackageManager.PERMISSION_GRANTED
                    && audioRecordPermissionState != PackageManager.PERMISSION_GRANTED) {
                //所有权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            } else if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 2);
                return false;
            } else if (audioRecordPermissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                return false;
            } else if (writePermissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results: nothing was granted or refused.
        if (grantResults.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request codes match those used in checkPermissions. Each grant branch calls
            // checkPermissions again, so any still-missing permission is requested next, and
            // initStreamer runs only when it returns true.
            switch (requestCode) {
                case 0:
                    // Under code 0 the results follow the request order: index 0 is camera, 1 is
                    // audio and 2 is storage.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                            && grantResults[1] != PackageManager.PERMISSION_GRANTED
                            && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        boolean showCameraPermissions = shouldShowRequestPermissionRationale(permissions[0]);
                        boolean showAudioRecordPermissions = shouldShowRequestPermissionRationale(permissions[1]);
                        boolean showWritePermissions = shouldShowRequestPermissionRationale(permissions[2]);
                        // The rationale dialog is offered only when the system can still prompt
                        // for all three. If any of them returns false for
                        // shouldShowRequestPermissionRationale, the settings dialog is shown and
                        // its confirm button opens the app's settings page.
                        if (showCameraPermissions && showWritePermissions && showAudioRecordPermissions) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext, new String[]{},
                                    getString(R.string.sure), getString(R.string.cancel), getString(R.string.permission_cant_use),
                                    getString(R.string.camera_audio_write_permission_need_tips), 0);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.permission_cant_use),
                                    getString(R.string.camera_audio_write_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }

                    } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //禁止权限
                        boolean showCameraPermissions = shouldShowRequestPermissionRationale(permissions[0]);
                        if (showCameraPermissions) {
                            // For a single denied permission, the same choice applies: the
                            // rationale dialog while the system can still prompt, the settings
                            // dialog otherwise. The last argument, 2, is the same number
                            // checkPermissions uses for the camera request.
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext, new String[]{},
                                    getString(R.string.sure), getString(R.string.cancel), getString(R.string.camera_permission_cant_use),
                                    getString(R.string.camera_permission_need_tips), 2);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.camera_permission_cant_use),
                                    getString(R.string.camera_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }

                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        //禁止权限
                        boolean shoudShowAudioPermission = shouldShowRequestPermissionRationale(permissions[1]);
                        if (shoudShowAudioPermission) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext, new String[]{},
                                    getString(R.string.sure), getString(R.string.cancel), getString(R.string.audio_permission_cant_use),
                                    getString(R.string.audio_permission_need_tips), 3);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.audio_permission_cant_use),
                                    getString(R.string.audio_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }
                    } else if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        //禁止权限
                        boolean showWritePermissions = shouldShowRequestPermissionRationale(permissions[2]);
                        if (showWritePermissions) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext, new String[]{},
                                    getString(R.string.sure), getString(R.string.cancel), getString(R.string.write_permission_cant_use),
                                    getString(R.string.write_permission_need_tips), 4);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.write_permission_cant_use),
                                    getString(R.string.write_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }

                    } else if (checkPermissions()) {
                        // All three permissions are granted here, so the recheck returns true and
                        // the streamer is built.
                        initStreamer();
                    }
                    break;
                case 2:
                    // Codes 2, 3 and 4 each request a single permission, so only index 0 of the
                    // results is read.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //禁止权限
                        boolean show = shouldShowRequestPermissionRationale(permissions[0]);
                        if (show) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext,
                                    new String[]{}, getString(R.string.sure),
                                    getString(R.string.cancel), getString(R.string.camera_permission_cant_use),
                                    getString(R.string.camera_permission_need_tips), 2);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.camera_permission_cant_use),
                                    getString(R.string.camera_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }
                    } else if (checkPermissions()) {
                        initStreamer();
                    }
                    break;
                case 3:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        boolean show = shouldShowRequestPermissionRationale(permissions[0]);
                        if (show) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext,
                                    new String[]{}, getString(R.string.sure),
                                    getString(R.string.cancel), getString(R.string.audio_permission_cant_use),
                                    getString(R.string.audio_permission_need_tips), 3);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.audio_permission_cant_use),
                                    getString(R.string.audio_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }
                    } else if (checkPermissions()) {
                        initStreamer();
                    }
                    break;
                case 4:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        boolean show = shouldShowRequestPermissionRationale(permissions[0]);
                        if (show) {
                            AlertDialogHelper.showPermissionRationale(SingVideoRecordActivity.this, activityContext,
                                    new String[]{}, getString(R.string.sure),
                                    getString(R.string.cancel), getString(R.string.write_permission_cant_use),
                                    getString(R.string.write_permission_need_tips), 4);
                        } else {
                            AlertDialogHelper.showConfirm(activityContext,
                                    getString(R.string.write_permission_cant_use),
                                    getString(R.string.write_permission_cant_use_tips),
                                    getString(R.string.open_now), settingsClickListener,
                                    getString(R.string.cancel), null);
                        }
                    } else if (checkPermissions()) {
                        initStreamer();
                    }
                    break;
            }
        }
    }


    /**
     * Shared by every settings dialog above; opening the app details page lets the user enable a
     * permission that the system no longer prompts for.
     */
    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
        }
    };

    private void openAppSettings() {
        Intent intent = new Intent();
        // The action string and the package URI open this app's details page in system settings.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 2);
    }

    /**
     * Set when showTimeDialog opens the countdown and cleared by the dialog's onFinish; while it
     * is set, further calls from progressUpdater return at once.
     */
    private boolean permissionDialogShown = false;

    private void showTimeDialog() {
        if (permissionDialogShown) {
            return;
        }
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
                    // Clearing the flag here lets a later take show the countdown again.
                    permissionDialogShown = false;
                }
            });
        }
        permissionDialogShown = true;
        timeDialog.show(getSupportFragmentManager());
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // A message with code 26 closes this screen; other codes are ignored. Messages arrive only
        // while the activity is registered, from onCreate to onDestroy.
        if (message.what == 26) {
            finish();
        }
    }
}
