/*
 * Plays back a just-recorded sing-along video on a SurfaceView with scrolling lyrics, a seek bar
 * and time labels, then uploads the clip and registers it as a work. Surface creation starts
 * asynchronous MediaPlayer preparation. The pendingPlay, prepared and playError flags decide
 * whether a play request starts now, waits for preparation or is refused. While playing, a
 * self-reposting Runnable on the main Handler pushes the position to the lyrics, seek bar and
 * label. Save uploads the file unless a URL is already held, then posts that URL to the content
 * service and closes on code 0.
 */
package com.priretro.cx.child.sing;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles the save and play/pause clicks itself, and stays registered on the event bus from
 * onCreate until onDestroy.
 */
public class SingVideoFinishActivity extends BaseActivity implements View.OnClickListener,
        MainThreadSubscriber {

    /**
     * Intent extra keys written by start and read back by parseIntent.
     */
    public static String EXTRA_WORK_DETAIL = "work_detail";
    public static String EXTRA_RECORD_PATH = "record_path";
    public static String EXTRA_NICK_NAME = "nick_name";

    /**
     * Puts the work as a parcelable extra; if work or recordPath arrives null, the screen shows a
     * toast and finishes.
     */
    public static void start(Context context, NewWorksListResponse.Records work,
                             String recordPath, String nickName) {
        Intent intent = new Intent(context, SingVideoFinishActivity.class);
        intent.putExtra(EXTRA_WORK_DETAIL, work);
        intent.putExtra(EXTRA_RECORD_PATH, recordPath);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    SingTitleBar mTitleBar;
    @BindView(R.id.camera_preview)
    SurfaceView camera_preview;
    @BindView(R.id.save_upload)
    TextView save_upload;
    @BindView(R.id.lyricView)
    LrcView lrcView;
    @BindView(R.id.video_player)
    ImageView video_player;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;

    private NewWorksListResponse.Records work;
    private String recordPath;
    private String videoUrl;
    private String nickName;
    private SurfaceHolder surfaceHolder;
    /**
     * One player for the activity's lifetime: preparePlayer resets it for each new surface, and
     * onDestroy releases it and nulls it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Handler handler = new Handler();
    /**
     * Starts true so the clip autoplays once prepared; pausePlayback clears it, so a pause or
     * onStop before preparation finishes cancels the autoplay.
     */
    private boolean pendingPlay = true;
    /**
     * Set only in onPrepared and cleared at the start of each preparePlayer; startPlayback calls
     * start only while it is true.
     */
    private boolean prepared = false;
    /**
     * Set when setup throws or an error arrives before preparation; it makes a play tap toast and
     * revert the icon instead of waiting.
     */
    private boolean playError = false;

    /**
     * Ticks every 300 ms until removed; while paused a tick skips the updates but still
     * reschedules. Position and seek bar max are both in milliseconds, so 65300 ms sets progress
     * 65300 of, say, 180000.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long current = mediaPlayer.getCurrentPosition();
                lrcView.updateTime(current);
                song_seekbar.setProgress((int) current);
                current_tv.setText(TimeUtils.formatTime(current));
            }
            // Rescheduled unconditionally, so the loop stops only through removeCallbacks in
            // pausePlayback or onDestroy.
            handler.postDelayed(this, 300);
        }
    };

    private ContentService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time this activity is shown, not only during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sing_video_finish);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBusUtil.register(this);
        //解析intent
        if (!parseIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }
        //初始化titleBar
        initTitleBarPadding();
        setupTitleBarListener();
        initViews();
        bindSongInfo();
        bindListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here also clears pendingPlay, so a re-prepare after returning to the screen does
        // not autoplay.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Removed before the player is released and nulled, because the Runnable dereferences
        // mediaPlayer on every tick.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * nickName is optional and falls back in bindSongInfo; the result is true only when both work
     * and recordPath are present.
     */
    private boolean parseIntent(Intent intent) {
        if (intent != null) {
            work = intent.getParcelableExtra(EXTRA_WORK_DETAIL);
            recordPath = intent.getStringExtra(EXTRA_RECORD_PATH);
            nickName = intent.getStringExtra(EXTRA_NICK_NAME);
        }

        return work != null && recordPath != null;
    }

    //初始化状态栏
    private void initTitleBarPadding() {
        //初始化沉浸式
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);

            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            // Fallback when the reported height is below 1 px: 55% of the title bar height, e.g.
            // 88 px gives (int) 48.4 = 48.
            if (statusBarHeight < 1) {
                statusBarHeight = (int) (getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) * 0.55);
            }
            //设置titlebar的位置
            mTitleBar.setTitleBarMarginTop(statusBarHeight);
            StatusBarUtil.applyStatusBarStyle(this);
        }
    }

    /**
     * 设置事件监听
     */
    private void setupTitleBarListener() {
        // Left closes the screen; right does nothing, and its image is hidden in initViews.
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
        // Must be set before submitWork, which calls it.
        apiService = ServiceCache.getService(ContentService.class);
        mTitleBar.setRightImageShow(false);
        lrcView.setCurrentTextBold(true);
        lrcView.setScrollShowCenterLine(false);
    }

    private void bindListeners() {
        save_upload.setOnClickListener(this);
        video_player.setOnClickListener(this);
        // Preparation is tied to the surface. Each surfaceCreated re-prepares from position 0, and
        // because onStop already cleared pendingPlay, a returning user sees the clip paused at the
        // start.
        camera_preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                preparePlayer();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
        lrcView.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_upload:
                saveAndUpload();
                break;
            case R.id.video_player:
                // A tap while still preparing goes to startPlayback, which queues the play through
                // pendingPlay.
                if (!mediaPlayer.isPlaying()) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                break;
        }
    }

    private void bindSongInfo() {
        if (work != null) {
            mTitleBar.setTitleText(work.songName);
            // The owner's nickname fills both the lyric and the composing credits.
            mTitleBar.setWordingAuthor(work.owner.nickname);
            mTitleBar.setComposingAuthor(work.owner.nickname);
            // Singer credit: the nickName extra when non-empty, else the signed-in account name.
            if (nickName != null && !nickName.isEmpty()) {
                mTitleBar.setSingAuthor(nickName);
            } else {
                mTitleBar.setSingAuthor(UserSession.getInstance().getCurrentUser().getAccountName());
            }

            // Lyrics are set only when both the timing JSON and the words exist; the timing list
            // parses to strings that LyricLine.parse pairs with the words.
            if (work.tune != null && work.tune.lrcTimeList != null
                    && work.lyric != null && work.lyric.songWord != null) {
                List re = JsonUtils.parseList(work.tune.lrcTimeList, String.class);
                List<LyricLine> list = LyricLine.parse(work.lyric.songWord, re);
                lrcView.setLyrics(list);
            }
        }
    }

    /**
     * Does nothing until both the record path and a surface exist. Listeners are reattached on
     * every call.
     */
    private void preparePlayer() {
        if (recordPath == null || surfaceHolder == null) {
            return;
        }
        prepared = false;
        song_seekbar.setProgress(0);
        try {
            // Returns the player to idle so setDataSource is legal when the player is reused.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    song_seekbar.setMax(mp.getDuration());
                    duration_tv.setText(TimeUtils.formatTime((long) mp.getDuration()));
                    prepared = true;
                    // Consumes the queued play once, so later preparations wait for a tap.
                    if (pendingPlay) {
                        pendingPlay = false;
                        startPlayback();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pausePlayback();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.show(getString(R.string.play_error));
                    // Returning false makes MediaPlayer also call onCompletion, which runs
                    // pausePlayback a second time to the same effect.
                    pausePlayback();
                    // Errors after preparation leave playError false, so a later tap still tries
                    // start.
                    if (!prepared) {
                        playError = true;
                    }
                    return false;
                }
            });
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or data source lands here, and play taps then toast instead of waiting
            // forever.
            playError = true;
        }

    }

    /**
     * There are three cases. When prepared, it starts and begins ticking. After a setup failure,
     * it puts the play icon back and shows a toast. While still preparing, it sets pendingPlay and
     * leaves the pause icon showing until onPrepared starts playback.
     */
    private void startPlayback() {
        if (!mediaPlayer.isPlaying()) {
            video_player.setImageResource(R.drawable.detailspage_btn_pause);
            if (prepared) {
                mediaPlayer.start();
                handler.post(progressUpdater);
            } else if (playError) {
                video_player.setImageResource(R.drawable.detailspage_btn_play);
                ToastUtil.show(getString(R.string.video_record_audio_init_error_tips));
            } else {
                pendingPlay = true;
            }
        }
    }

    /**
     * Idempotent, so completion, error, onStop, save and the toggle can all call it.
     */
    private void pausePlayback() {
        pendingPlay = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
        video_player.setImageResource(R.drawable.detailspage_btn_play);
    }

    /**
     * A held videoUrl skips the upload. After a failed submit, the next save re-sends only the
     * request.
     */
    private void saveAndUpload() {
        pausePlayback();
        showLoadingDialog();
        if (TextUtils.isEmpty(videoUrl)) {
            uploadVideo();
        } else {
            submitWork();
        }
    }

    private void uploadVideo() {
        OssUploader uploader = new OssUploader(this, lifecycleProvider);
        // A failed upload closes the screen, so the recording is not retried from here.
        uploader.upload(3, recordPath, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                videoUrl = url;
                submitWork();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                dismissLoadingDialog();
                ToastUtil.show(getString(R.string.upload_video_fail));
                finish();
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
    }

    /**
     * The request body holds the common params plus a "data" map with worksId, mvUrl, songType and
     * device info.
     */
    private void submitWork() {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> content = new HashMap<>();
        content.put("worksId", work.id);
        content.put("mvUrl", videoUrl);
        content.put("songType", work.songType);
        CommonParams.addDeviceInfo(this, content);
        params.put("data", content);
        // The network call runs on the io scheduler, and its result arrives on the main thread
        // only while the activity's lifecycle binding is active.
        apiService.addUserMv(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        dismissLoadingDialog();
                        // A non-zero code keeps the screen open with the server message; the
                        // dialog is dismissed either way.
                        if (data.code == 0) {
                            EventBusUtil.postCode(26);
                            ToastUtil.show(getString(R.string.sing_video_success_tips));
                            finish();
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        int code = event.what;
    }
}
