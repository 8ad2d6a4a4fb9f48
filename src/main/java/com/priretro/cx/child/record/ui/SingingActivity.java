/*
 * Runs a sing-along recording screen: an accompaniment track plays through MediaPlayer while an
 * MP3 recorder captures the voice, and the lyrics, seekbar and time text follow playback. onCreate
 * reads the intent extras, builds the recorder, lyric sections and player listeners, then prepares
 * the player asynchronously. startSinging starts recorder and player together, or sets a flag so
 * onPrepared starts them once the player is ready. The recorder reports its state as messages to
 * messageHandler, which enables buttons and can restart recording once a stop has finished. A
 * runnable that reposts itself every 300 ms drives the lyrics, progress, prelude animation and
 * countdown dialog, and most user-initiated starts check recording and storage permissions first.
 */
package com.priretro.cx.child.record.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.LrcPartEntry;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;
import com.priretro.cx.child.record.utils.AlertDialogHelper;
import com.priretro.cx.child.record.utils.AudioPlayer;
import com.priretro.cx.child.record.utils.HeadsetPlugReceiver;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.record.widget.SingleButtonMessageDialog;
import com.priretro.cx.child.record.widget.TimeReciprocalDialog;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.widget.TitleBar;
import com.galvarix.mp3lame.MP3Recorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements MainThreadSubscriber so onEventMainThread receives bus events; it is registered in
 * onCreate and unregistered in onDestroy.
 */
public class SingingActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber{

	private static final String TAG = "SingingActivity";

	public static final int DEFAULT_REQUEST_CODE = 0x02;
	/**
	 * Permission request codes passed to requestPermissions and matched in
	 * onRequestPermissionsResult; for PERMISSION_REQUEST_BOTH the array holds audio first and
	 * storage second, and the result handler relies on that order.
	 */
	public static final int PERMISSION_REQUEST_BOTH = 0;
	//录音权限
	public static final int PERMISSION_REQUEST_RECORD_AUDIO = 3;
	//SD卡写入权限
	public static final int PERMISSION_REQUEST_WRITE_STORAGE = 4;
	/**
	 * Activity request codes matched in onActivityResult: one for the next-step screen, one for
	 * the system app settings page.
	 */
	public static final int REQUEST_CODE_RESULT = 1;
	public static final int REQUEST_CODE_PERMISSION_SETTINGS = 2;

	/**
	 * The countdown dialog opens when playback is within 500 ms of durationMs minus this offset;
	 * with a prelude end of 10000 ms the target is 6160 ms, so ticks between about 5660 and 6660
	 * ms show it.
	 */
	public static final long TAIL_OFFSET_MS = 3840;
	public static final long DEFAULT_DELAY_MS = 1000;

	private int workType;      //前一个页面传过来的类型
    private int workId; //前一个页面列表中item的workId
	private String dataPath; //前一个页面传过来的路径
    /**
     * Set from the second entry of time_list; if there is none it stays 0, and progressUpdater
     * then hides the prelude animation on every tick because any position is at least 0.
     */
    private long durationMs; //前奏结束的时间点
	private Context activityContext;

	/**
	 * Created in initRecorder; its output file is fixed there, so every recording made in this
	 * activity instance, including re-recordings, goes to the same path.
	 */
	private MP3Recorder recorder; //mp3录制对象
	private String recordFilePath; //录制的文件路径
	private String playPath; //存放伴奏的文件位置
	/**
	 * Registered as the recorder's callback and told of headset changes; onPause stops its
	 * playback.
	 */
	private AudioPlayer recordController;
	private com.priretro.cx.child.main.work.AudioPlayer auditionPlayer;
	/**
	 * Created with the field and kept for the whole activity; onDestroy resets, releases and nulls
	 * it.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private HeadsetPlugReceiver headsetReceiver;
	/**
	 * Main-thread handler that runs progressUpdater; onDestroy and pauseSinging remove its pending
	 * callbacks.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * True between the recorder's STATE_STARTED and STATE_STOPPED messages; resetSinging reads it
	 * to tell whether a stop is still in progress.
	 */
	private boolean recorderReady = false;
	/**
	 * Set by resetSinging while the recorder is still running, so that the later STATE_STOPPED
	 * message restarts singing only after the old session has closed.
	 */
	private boolean resumeRecordPending = false;
	/**
	 * Set when the accompaniment completes, so the next tap rewinds and restarts rather than
	 * resuming; cleared by resetSinging and onStop.
	 */
	private boolean playCompleted = false;
	/**
	 * Set when a start is requested before the player is prepared; onPrepared consumes it and
	 * pauseSinging cancels it.
	 */
	private boolean startPlayPending = false;
	private boolean playerPrepared = false;
	/**
	 * Cleared at each start and set by any recorder error message; the next STATE_STOPPED then
	 * resets the recorder time instead of enabling re-record.
	 */
	private boolean recordError = false;

	private GetMusicNoParameterResponse musicResponse;  //配置的内容
    private CreationLyricResponse lyricResponse; //歌词内容
    private NewWorksListResponse.Records worksRecord; //列表上的item

	private AnimationDrawable auditionAnim; //试听播放动画
	private Drawable auditionBgDrawable; //试听背景图
	private AnimationDrawable recordAnim;
	private AnimationDrawable preludeLeftAnim;
	private AnimationDrawable preludeRightAnim;
	private SingleButtonMessageDialog singingTipsDialog;
	private SingleButtonMessageDialog rerecordDialog;
	private TimeReciprocalDialog timeReciprocalDialog;

    private ArrayList<String> lrcTimeStrings;
	private List<LyricLine> lyricRows; //歌词的每一行
	private List<LrcPartEntry> lrcParts;
	@BindView(R.id.title_bar_layout)
	RelativeLayout mTitleBarLayout;
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.mTotalLayout)
	ConstraintLayout mTotalLayout;
	@BindView(R.id.record)
	TextView record;
	@BindView(R.id.lyricView)
	LrcView lrcView;
	@BindView(R.id.audition)
	TextView audition;
	@BindView(R.id.finish_singing)
	TextView finish_singing;
	@BindView(R.id.rerecord)
	TextView rerecord;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.prelude)
    TextView prelude;
	@BindView(R.id.music_bar)
	View music_bar;


	/**
	 * Packs the arguments under the same keys that readIntentExtras reads back, so a key changed
	 * here must change there too.
	 */
	public static void launch(Context context, int workType, String dataPath, int workId, CreationLyricResponse lyricResponse, GetMusicNoParameterResponse musicResponse, NewWorksListResponse.Records records){

		Intent intent = new Intent(context,SingingActivity.class);
		intent.putExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE,workType);
		intent.putExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME,dataPath);
		intent.putExtra(ValueAnimatorActivity.EXTRA_GENDER,workId);
		intent.putExtra(CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE,lyricResponse);
		intent.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER,musicResponse);
		intent.putExtra(CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT,records);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole singing session.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_singing);
		ButterKnife.bind(this);
		EventBusUtil.register(this);
		adjustTitleBarHeight();
		StatusBarUtil.setLightIcons(this);
		setupTitleBar();
		// When either required response is missing the activity finishes before the recorder,
		// listeners or player are set up.
		boolean result = readIntentExtras(getIntent());
		if (!result) {
			ToastUtil.show(getString(R.string.start_activity_error_tips));
			finish();
			return;
		}
		// Order matters: initRecorder sets recordFilePath and recorder, which bindListeners and
		// onPrepared use.
		initRecorder();
		bindListeners();
		buildLrcParts();
		prepareMediaPlayer();
		//注册广播接收者
		registerHeadsetReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);

		if(resultCode == RESULT_OK) {
			switch (requestCode) {

				// Result from the next-step screen; when it returns a list of paths, everything is
				// forwarded with the recording path to SingingResultActivity.
				case REQUEST_CODE_RESULT:
					if(data != null) {
					    String content = data.getStringExtra(SingingResultActivity.EXTRA_DOWNLOAD_FILE_PATH);
					    ArrayList<String> singTimeList = data.getStringArrayListExtra(SingingResultActivity.EXTRA_FILE_PATHS);
					    OptimizeAccompanyResponse accompanyResponse = data.getParcelableExtra(SingingResultActivity.EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE);
					    if(singTimeList != null){
                            SingingResultActivity.launch(SingingActivity.this,workType,dataPath,workId,lyricResponse,musicResponse, worksRecord
                                    , recordFilePath, accompanyResponse, content, singTimeList);
                        }
					}
					break;
				// On return from the app settings page with RESULT_OK, API 23 and later try to
				// start singing again.
				case REQUEST_CODE_PERMISSION_SETTINGS:

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int recordStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
						int storageStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						startSinging();
					}
					break;
				default:
					break;
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tips dialog is built only on the first resume; later resumes return false and show
		// nothing.
		showSingingTips();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops recording, accompaniment, audition and the recorder callback's playback so nothing
		// keeps running in the background.
		pauseSinging();
		if(auditionPlayer.isPlaying()){
			auditionPlayer.stop();
			showAuditionIdle();
		}
		if(recordController != null){
			recordController.stopPlayback();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Rewinds the display, recorder time, player and lyrics to zero and clears playCompleted,
		// so coming back starts the song from its beginning.
		current_tv.setText(TimeUtils.formatTime(0));
		song_seekbar.setProgress(0);
		recorder.resetTime();
		mediaPlayer.seekTo(0);
		lrcView.updateTime(0);
		playCompleted = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtil.unregister(this);

		// Callbacks are removed before the player is released, so the runnable cannot call into a
		// released or null player.
		uiHandler.removeCallbacks(progressUpdater);
		if(mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
		}
	}

	/**
	 * Returns false when the intent is null or either the lyric or music response is missing;
	 * workType defaults to 1, workId to -1, and worksRecord may be null.
	 */
	private boolean readIntentExtras(Intent intent) {
		boolean result = true;
		if(intent != null) {
			workType = intent.getIntExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, 1);
			dataPath = intent.getStringExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME);
			workId = intent.getIntExtra(ValueAnimatorActivity.EXTRA_GENDER,-1);
			lyricResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE); //歌词数据
			musicResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
			worksRecord = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT);
			if(lyricResponse == null || musicResponse == null){
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}

	/**
	 * 调整TitleBar高度
	 */
	private void adjustTitleBarHeight() {
		// Only when the translucent status bar is supported: the posted runnable runs after layout
		// and sets the bar height to the title bar dimension plus the status bar height.
		if (StatusBarUtil.isSupported()) {
			StatusBarUtil.setTranslucent(this);
			mTitleBarLayout.post(new Runnable() {
				@Override
				public void run() {
					int height = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + DisplayUtils.getStatusBarHeight(SingingActivity.this);
					ViewGroup.LayoutParams params = mTitleBarLayout.getLayoutParams();
					params.height = height;
					mTitleBarLayout.setLayoutParams(params);
				}
			});
		}
	}

	private void setupTitleBar() {
		titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onLeftClick() {
				super.onLeftClick();
				finish();
			}
		});
	}

	/**
	 * Also disables seekbar dragging, so the bar only shows progress, and takes the animations
	 * from the buttons' compound drawables: index 0 is left and index 2 is right.
	 */
	private void initRecorder() {
		activityContext = this;
		//禁用掉seekbar的拖动功能
        song_seekbar.setEnabled(false);
		lrcView.setScrollShowCenterLine(false);
		//获取动画效果
		Drawable[] recordDrawables = record.getCompoundDrawables();
		if (null != recordDrawables && recordDrawables.length > 0 && null != recordDrawables[0]) {
			recordAnim = (AnimationDrawable)recordDrawables[0];
			showRecordIdle();
		}

		Drawable[] preludeDrawables = prelude.getCompoundDrawables();
		if (null != preludeDrawables && preludeDrawables.length > 3 && null != preludeDrawables[0] && null != preludeDrawables[2]) {
			preludeLeftAnim = (AnimationDrawable)preludeDrawables[0];
			preludeRightAnim = (AnimationDrawable)preludeDrawables[2];
		}
		recorder = new MP3Recorder(48000); //初始化MP3Recorder
		recorder.setMessageHandler(messageHandler);
        // The file name is a timestamp in seconds, so each new activity instance writes a new file
        // under recordAudioDir.
        recordFilePath = StoragePaths.recordAudioDir + TimeUtils.formatNow(new SimpleDateFormat("yyyyMMddHHmmss")) + ".mp3";
		recorder.setOutputPath(recordFilePath);
		recorder.setPausable(true);
		recorder.resetTime();

		recordController = new AudioPlayer();
		recorder.setCallback(recordController);
		recordController.updateHeadsetState(this);
		// A time list without a second entry marks no prelude end: it stays 0.
		if (musicResponse.time_list != null && musicResponse.time_list.size() > 1) {
			durationMs = LrcPartEntry.timeConvert(musicResponse.time_list.get(1));
		}
	}

	private void bindListeners() {
		record.setOnClickListener(this);
		audition.setOnClickListener(this);
		finish_singing.setOnClickListener(this);
		rerecord.setOnClickListener(this);
		//播放点击回调
		lrcView.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
			@Override
			public boolean onPlayClick(long time) {
				return false;
			}
		});
		//歌词区域点击事件
		lrcView.setOnSingleTapClickListener(new LrcView.OnSingleTapClickListener() {
			@Override
			public void onSingleTap() {
				if(mediaPlayer.isPlaying()){
					pauseSinging();
				}else{
					if(playCompleted){
						resetSinging();
					}else{
						if (checkRecordPermission()) {
							startSinging();
						}
					}
				}
			}
		});
		//设置试听的操作
		auditionPlayer = com.priretro.cx.child.main.work.AudioPlayer.create();
        // The audition player plays back the file the recorder writes.
        auditionPlayer.setAudioPath(recordFilePath);
		auditionPlayer.setListener(new com.priretro.cx.child.main.work.AudioPlayer.PlaybackCallback() {
			@Override
			public void onStart() {
				// toggleAudition calls showAuditionPlaying, which creates auditionAnim, before it
				// calls playCurrent.
				auditionAnim.start();
			}
			@Override
			public void onStop() {

				auditionAnim.stop();
				auditionAnim.selectDrawable(0);
				showAuditionIdle();
			}
			@Override
			public void onPause() {
			}
			@Override
			public void onCompletion() {
			}
			@Override
			public void onError(Exception e) {
				ToastUtil.show(getString(R.string.play_error));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Record button: pause while playing; after completion, rewind and restart; otherwise
			// start once permissions are granted.
			case R.id.record:
				//开始录音
				if (mediaPlayer.isPlaying()) {
					pauseSinging();
				} else {
					if (playCompleted) {
						resetSinging();
					} else {
						if (checkRecordPermission()) {
							startSinging();
						}
					}
				}
				break;
			case R.id.audition:
				toggleAudition();
				break;
			case R.id.finish_singing:
				openNextStep();
				break;
			case R.id.rerecord:
				showRerecordDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one LrcPartEntry per time_list timestamp, pairing it with the lyric result at the
	 * same index; with 5 timestamps and 3 results the last two parts have null content and name.
	 */
	private void buildLrcParts() {
		if (null == lyricRows) {
			lyricRows = new ArrayList<>();
		}
		if (null == lrcParts) {
			lrcParts = new ArrayList<>();
		}
		// Both lists are cleared first, so calling this again rebuilds the parts instead of
		// appending to them.
		lyricRows.clear();
		lrcParts.clear();

		if(musicResponse.lrc_time_list != null && musicResponse.time_list != null) {
			for (int i = 0; i < musicResponse.time_list.size(); ++i) {
				/*
				* 按时间戳（musicResponse.time_list）切分歌词段落，
				* 没有对应的歌词（lyricResponse.result）时内容为空
				* */
				 if (lyricResponse.result != null && i < lyricResponse.result.size()) {
					lrcParts.add(new LrcPartEntry(LrcPartEntry.timeConvert(musicResponse.time_list.get(i)),
							lyricResponse.result.get(i).content, lyricResponse.result.get(i).partName));
				} else {
					lrcParts.add(new LrcPartEntry(LrcPartEntry.timeConvert(musicResponse.time_list.get(i)),
							null, null));
				}
			}

            /*
            * 根据歌词时间戳 list 解析出每一行歌词
            * */
			lrcTimeStrings = (ArrayList<String>) musicResponse.lrc_time_list;
			// Lines are parsed from the whole song text with the per-line timestamps and handed to
			// the lyric view.
			lyricRows = LyricLine.parse(lyricResponse.songWord,lrcTimeStrings);
			lrcView.setLyrics(lyricRows);
		}

		// Parts are sorted by LrcPartEntry's own ordering; when either time list is null the parts
		// list stays empty.
		Collections.sort(lrcParts);
	}

    /**
     * 准备演奏数据
     */
    private void prepareMediaPlayer() {

        // The accompaniment without the vocal track is used first, and the full song only when
        // that path is empty.
        playPath = musicResponse.no_melody_file_path; //优先使用去除人声的音乐
        if (TextUtils.isEmpty(playPath)) {
            playPath = musicResponse.mp3_file_path; //否则使用完整的音乐
        }
        song_seekbar.setProgress(0);
        current_tv.setText(TimeUtils.formatTime(0));
        lrcView.updateTime(0);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // The player's duration sets the seekbar range, the total time text and the
                    // recorder's maximum length, so recording cannot outlast the track.
                    song_seekbar.setMax(mediaPlayer.getDuration());
                    duration_tv.setText(TimeUtils.formatTime(mediaPlayer.getDuration()));
                    recorder.setMaxDuration((long) mediaPlayer.getDuration()); //最大录制时长
                    playerPrepared = true;
                    // A start requested during preparation runs here once the player is ready.
                    if (startPlayPending) { //自动开始演奏  并且录音
                        startPlayPending = false;
                        startSinging();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //演唱结束
                    playCompleted = true;
                    // playCompleted is set before pausing, so the next tap goes through
                    // resetSinging.
                    pauseSinging();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    ToastUtil.show(getString(R.string.play_error));
                    pauseSinging();
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // sets playCompleted.
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup failures are only printed; playerPrepared stays false, so later start requests
            // only set startPlayPending.
            e.printStackTrace();
        }
    }

	/* ***
	* 开始播放伴奏并录音
	* */
	private void startSinging() {
    	// Does nothing while the accompaniment is playing; the recorder is started before the
    	// player so the voice and the track begin together.
    	if(!mediaPlayer.isPlaying()){

    		if(playerPrepared){  	//资源已经加载完成
				recordError = false;
				recorder.start();
				showRecordActive();
				mediaPlayer.start();//播放伴奏
    			uiHandler.post(progressUpdater);  //更新进度条
			}else{
				startPlayPending = true; //加载完成后自动开始
			}
		}
	}

	/**
	 * requestStop only asks the recorder to stop; the STATE_STOPPED message arrives later through
	 * messageHandler.
	 */
	private void pauseSinging() {
    	//暂停录制
		startPlayPending = false;
		recorder.requestStop(); //暂停录制的过程
		showRecordIdle();

		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}
		uiHandler.removeCallbacks(progressUpdater);
	}

	/**
	 * Pauses, rewinds the display, recorder time, player and lyrics, then restarts; if the
	 * recorder has not yet reported its stop, the restart waits for STATE_STOPPED.
	 */
	private void resetSinging() {

		pauseSinging();
		current_tv.setText(TimeUtils.formatTime(0));
		song_seekbar.setProgress(0);
		//重置录制的时间
		recorder.resetTime();
		mediaPlayer.seekTo(0);
		lrcView.updateTime(0);
		playCompleted = false;

		//开始录制伴奏
		if (recorderReady) {
			resumeRecordPending = true;
		} else {
			if (checkRecordPermission()) {
				startSinging();
			}
		}
	}

	private void showRecordIdle() {
    	if(null != recordAnim){
    		recordAnim.stop();
    		recordAnim.selectDrawable(0);
		}
    	record.setText(getString(R.string.click_continue_record));
	}
	private void showRecordActive() {
		if(null != recordAnim){
			recordAnim.start();
		}
		record.setText(getString(R.string.click_stop_record));
	}

	/**
	 * Shown while playback is before durationMs; each animation is started only when the
	 * right-side one is not already running.
	 */
	private void showPreludeAnim() {
    	//序曲  间奏
        if (prelude.getVisibility() != View.VISIBLE) {
            prelude.setVisibility(View.VISIBLE);
        }
        if (null != preludeLeftAnim && !preludeRightAnim.isRunning()) {
            preludeLeftAnim.start();
        }
        if (null != preludeRightAnim && !preludeRightAnim.isRunning()) {
            preludeRightAnim.start();
        }
	}
	private void hidePreludeAnim() {
		if (null != preludeLeftAnim && preludeRightAnim.isRunning()) {
			preludeLeftAnim.stop();
		}
		if (null != preludeRightAnim && preludeRightAnim.isRunning()) {
			preludeRightAnim.stop();
		}
		if (prelude.getVisibility() == View.VISIBLE) {
			prelude.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Pauses singing first so the accompaniment and the recording are never heard together, then
	 * toggles audition playback.
	 */
	private void toggleAudition() {
    	/*
    	* 试听功能
    	* */

		pauseSinging();
		if(auditionPlayer.isPlaying()){
			auditionPlayer.stop();
			showAuditionIdle();
		}else{
			showAuditionPlaying();
			auditionPlayer.playCurrent(true);
		}
	}
	/**
	 * The background drawable is loaded once and given bounds, because setCompoundDrawables draws
	 * nothing without bounds.
	 */
	private void showAuditionIdle() {
		if (null == auditionBgDrawable) {
			auditionBgDrawable = getResources().getDrawable(R.drawable.select_audition_bg);
			auditionBgDrawable.setBounds(0, 0, auditionBgDrawable.getMinimumWidth(), auditionBgDrawable.getMinimumHeight());
		}
		audition.setCompoundDrawables(null, auditionBgDrawable, null, null);
		audition.setText(getString(R.string.audition));
	}
	/**
	 * Swaps in the playing animation, sized to the background drawable so the button does not
	 * change size.
	 */
	private void showAuditionPlaying() {
		// 设置试听按钮状态
		if (null == auditionBgDrawable) {
			auditionBgDrawable = getResources().getDrawable(R.drawable.select_audition_bg);
			auditionBgDrawable.setBounds(0, 0, auditionBgDrawable.getMinimumWidth(), auditionBgDrawable.getMinimumHeight());
		}
		if (null == auditionAnim) {
			auditionAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.audio_playing_anim);
			auditionAnim.setBounds(0, 0, auditionBgDrawable.getMinimumWidth(), auditionBgDrawable.getMinimumHeight());
		}
		audition.setCompoundDrawables(null, auditionAnim, null, null);
		audition.setText(getString(R.string.audition));
	}

	/**
	 * Both confirm and cancel start singing after a permission check; only the cancel path
	 * dismisses the dialog itself.
	 */
	private boolean showSingingTips() {
		//尚未创建演唱提示dialog
		if (null == singingTipsDialog) {
			singingTipsDialog = SingleButtonMessageDialog.newInstance(null, getString(R.string.singing_tips)
					, getString(R.string.sure), null);
			singingTipsDialog.setCancelable(false);
			singingTipsDialog.setOnClickListener(new SingleButtonMessageDialog.OnClickListener() {
				@Override
				public void onConfirm() {
					if (checkRecordPermission()) {
						startSinging();
					}
				}
				@Override
				public void onCancel() {
					singingTipsDialog.dismiss();
					if (checkRecordPermission()) {
						startSinging();
					}
				}
			});
			singingTipsDialog.show(getSupportFragmentManager());
			return true;
		}
		return false;
	}

	/**
	 * The dialog is built once and reused; confirming dismisses it and records again from the
	 * start.
	 */
	private void showRerecordDialog() {

		if (null == rerecordDialog) {
			rerecordDialog = SingleButtonMessageDialog.newInstance(getString(R.string.tips)
					, getString(R.string.rerecord_audio_tips), getString(R.string.cancel), getString(R.string.sure));
			rerecordDialog.setOnClickListener(new SingleButtonMessageDialog.OnClickListener() {
				@Override
				public void onCancel() {
				}
				@Override
				public void onConfirm() {
					rerecordDialog.dismiss();
					resetSinging();
				}
			});
		}
		rerecordDialog.show(getSupportFragmentManager());

	}
    /**
     * Guards against repeated shows: the 1000 ms match window spans up to four 300 ms ticks;
     * onFinish clears it.
     */
    private boolean timeDialogShown = false;
	private void showTimeReciprocalDialog() {

		if(!timeDialogShown){
			if(null == timeReciprocalDialog){
				timeReciprocalDialog = TimeReciprocalDialog.newInstance();
				timeReciprocalDialog.setListener(new TimeReciprocalDialog.Callback() {
					@Override
					public void onStart() {

					}
					@Override
					public void onEnd() {

					}
					@Override
					public void onFinish() {
                        timeDialogShown = false;
					}
				});
			}
            timeDialogShown = true;
			timeReciprocalDialog.show(getSupportFragmentManager());
		}
	}

	/**
	 * Hands the recording path and music response to the next screen for a result, handled under
	 * REQUEST_CODE_RESULT.
	 */
	private void openNextStep() {
		Bundle bundle = new Bundle();
		bundle.putInt(ValueAnimatorActivity.EXTRA_TYPE, ValueAnimatorActivity.TYPE_SINGING);
		bundle.putString(ValueAnimatorActivity.EXTRA_AUDIO_PATH,recordFilePath);
		bundle.putParcelable(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
		Intent intent = new Intent(this, ValueAnimatorActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_RESULT);

	}

	@Subscribe
	@Override
	public void onEventMainThread(EventMessage msg) {
		switch (msg.what) {
			// A bus message with this what value closes the screen.
			case 21:
				finish();
				break;
			default:
				break;
		}
	}

    /* *****************************
     * 处理广播接受者
     ***************************** */
    private HeadsetPlugReceiver.HeadsetPlugListener headsetPlugListener = new HeadsetPlugReceiver.HeadsetPlugListener() {
        @Override
        public void onHeadsetPlugChanged(boolean isPlugged) {

            if (null != recordController) {
                recordController.setWiredHeadsetOn(isPlugged);
            }
        }
    };


	/**
	 * Receives the recorder's state and error messages on the main thread, where the views and
	 * flags may be touched.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// After a stop, rerecord is enabled only when the session had no error; a pending
				// restart from resetSinging runs here.
				case MP3Recorder.STATE_STOPPED:
					//录音停止
					recorderReady = false;
					showRecordIdle();//恢复成idle状态
					if (recordError) {
						//录音出错
						recorder.resetTime();
					} else {
						if (!rerecord.isEnabled()) {
							rerecord.setEnabled(true);
						}
					}
					record.setEnabled(true);
					if (resumeRecordPending) {
						//开始录音
						resumeRecordPending = false;
						startSinging();
					}
					break;
				case MP3Recorder.ERROR_BUFFER:
					Logger.log(TAG, "MSG_ERROR_GET_MIN_BUFFERSIZE.........");
					recordError = true;
					showRecordIdle();
					break;
				// When the file cannot be opened or recording cannot start, the partial file is
				// deleted; the later errors below only set the flag.
				case MP3Recorder.ERROR_FILE_OPEN:
					Logger.log(TAG, "MSG_ERROR_CREATE_FILE.........");
					recordError = true;
					showRecordIdle();
					if (null != recordFilePath) {
						recorder.deleteFile(recordFilePath);
					}
					break;
				case MP3Recorder.ERROR_START:
					Logger.log(TAG, "MSG_ERROR_REC_START.........");
					recordError = true;
					showRecordIdle();
					if (null != recordFilePath) {
						recorder.deleteFile(recordFilePath);
					}
					break;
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
                // Enables record, audition and finish once the recorder is running, so these
                // buttons become usable after the first successful start.
                case MP3Recorder.STATE_STARTED:
                    //录音已就绪
                    recorderReady = true;
                    record.setEnabled(true);
                    if(!audition.isEnabled()){
                    	audition.setEnabled(true);
					}
					if (!finish_singing.isEnabled()) {
						finish_singing.setEnabled(true);
					}
					break;


			}
		}
	};

	//演唱时更新的数据，
	//包含歌词、进度条、已唱时间等
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				long position = mediaPlayer.getCurrentPosition();
				if (Math.abs(durationMs - TAIL_OFFSET_MS - position) < 500) {
					showTimeReciprocalDialog();
				}
				lrcView.updateTime(position);
				song_seekbar.setProgress((int) position);
				current_tv.setText(TimeUtils.formatTime(position));
				// Prelude animation shows before durationMs and hides after it, each tick.
				if (position >= durationMs) {
					hidePreludeAnim();
				} else {
					showPreludeAnim();
				}

			}
			uiHandler.postDelayed(this, 300);
		}
	};

	/**
	 * Used by the settings dialogs' "open now" button.
	 */
	private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			openAppSettings();
		}
	};

	/**
	 * Opens this app's system details page for result, so onActivityResult can retry starting
	 * after the user returns.
	 */
	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTINGS);
	}

	/**
	 * Returns true below API 23 or when both permissions are held; otherwise requests only the
	 * missing ones and returns false, and onRequestPermissionsResult starts singing once they are
	 * granted.
	 */
	private boolean checkRecordPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int recordAudioPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO);
			int writeStoragePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			//当录音和写入文件的权限没有允许的时候
			if (recordAudioPermission != PackageManager.PERMISSION_GRANTED
					|| writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = {
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				if (writeStoragePermission != PackageManager.PERMISSION_GRANTED
						&& recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_BOTH);
					return false;
				} else if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
					permissions = new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					};
					ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_WRITE_STORAGE);
					return false;
				} else if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
					permissions = new String[]{
							Manifest.permission.RECORD_AUDIO
					};
					ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_RECORD_AUDIO);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode
			, @NonNull String[] permissions
			, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers empty results: nothing was granted or refused.
		if (grantResults.length == 0) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			switch (requestCode) {
				case PERMISSION_REQUEST_BOTH:
					// Both refused: the rationale dialog appears only if both permissions may
					// still be asked for; otherwise the user is sent to settings.
					if (grantResults[0] != PackageManager.PERMISSION_GRANTED
							&& grantResults[1] != PackageManager.PERMISSION_GRANTED) {
						boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
						if (shouldShowRequestPermissionRationale(permissions[1])
								&& showRationale) {
							AlertDialogHelper.showPermissionRationale(
									this,
									activityContext, permissions,
									getString(R.string.sure),
									getString(R.string.cancel),
									getString(R.string.audio_write_permission_cant_use),
									getString(R.string.audio_write_permission_need_tips),
									PERMISSION_REQUEST_BOTH);
						} else {
							AlertDialogHelper.showConfirm(activityContext,
									getString(R.string.audio_write_permission_cant_use),
									getString(R.string.audio_write_permission_cant_use_tips),
									getString(R.string.open_now),
									settingsClickListener,
									getString(R.string.cancel), null);
						}
					} else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
						if (!shouldShowRequestPermissionRationale(permissions[0])) {
							AlertDialogHelper.showConfirm(activityContext,
									getString(R.string.audio_permission_cant_use),
									getString(R.string.audio_permission_cant_use_tips),
									getString(R.string.open_now),
									settingsClickListener,
									getString(R.string.cancel), null);
						} else {
							AlertDialogHelper.showPermissionRationale(
									this,
									activityContext, new String[] {permissions[0]},
									getString(R.string.sure),
									getString(R.string.cancel),
									getString(R.string.audio_permission_cant_use),
									getString(R.string.audio_permission_need_tips),
									PERMISSION_REQUEST_RECORD_AUDIO);
						}
					} else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
						if (!shouldShowRequestPermissionRationale(permissions[1])) {
							AlertDialogHelper.showConfirm(activityContext,
									getString(R.string.write_permission_cant_use),
									getString(R.string.write_permission_cant_use_tips),
									getString(R.string.open_now),
									settingsClickListener,
									getString(R.string.cancel), null);
						} else {
							AlertDialogHelper.showPermissionRationale(
									this,
									activityContext, new String[] {permissions[1]},
									getString(R.string.sure),
									getString(R.string.cancel),
									getString(R.string.write_permission_cant_use),
									getString(R.string.write_permission_need_tips),
									PERMISSION_REQUEST_WRITE_STORAGE);
						}
					} else {
						// Both granted, so singing starts at once.
						startSinging();
					}
					break;

				// Single audio or single storage request: start on grant; on refusal either
				// explain and ask again or, if asking is blocked, offer the settings page.
				case PERMISSION_REQUEST_RECORD_AUDIO:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						startSinging();
					} else {
						if (!shouldShowRequestPermissionRationale(permissions[0])) {
							AlertDialogHelper.showConfirm(activityContext,
									getString(R.string.audio_permission_cant_use),
									getString(R.string.audio_permission_cant_use_tips),
									getString(R.string.open_now),
									settingsClickListener,
									getString(R.string.cancel), null);
						} else {
							AlertDialogHelper.showPermissionRationale(
									this,
									activityContext,
									new String[] {permissions[0]},
									getString(R.string.sure),
									getString(R.string.cancel),
									getString(R.string.audio_permission_cant_use),
									getString(R.string.audio_permission_need_tips),
									PERMISSION_REQUEST_RECORD_AUDIO);
						}
					}
					break;

				case PERMISSION_REQUEST_WRITE_STORAGE:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						startSinging();//成功之后
					} else {
						if (!shouldShowRequestPermissionRationale(permissions[0])) {
							AlertDialogHelper.showConfirm(activityContext,
									getString(R.string.write_permission_cant_use),
									getString(R.string.write_permission_cant_use_tips),
									getString(R.string.open_now),
									settingsClickListener,
									getString(R.string.cancel), null);
						} else {
							AlertDialogHelper.showPermissionRationale(
									this,
									activityContext, new String[] {permissions[0]},
									getString(R.string.sure),
									getString(R.string.cancel),
									getString(R.string.write_permission_cant_use),
									getString(R.string.write_permission_need_tips),
									PERMISSION_REQUEST_WRITE_STORAGE);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Listens for wired headset plug broadcasts; onDestroy unregisters the receiver.
	 */
	private void registerHeadsetReceiver() {

		headsetReceiver = new HeadsetPlugReceiver();
		headsetReceiver.setOnHeadsetPlugListener(headsetPlugListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		this.registerReceiver(headsetReceiver, filter);
	}

}
