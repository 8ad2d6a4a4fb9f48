/*
 * Shows a generated song so the user can play it with scrolling timed lyrics and a verse/chorus
 * indicator, then regenerate the lyric, swap the tune or backing track, edit the words, save a
 * draft or go on to singing. It starts either from lyric and music results passed in the intent,
 * or from a work id whose details are fetched and copied into the same two response objects.
 * initLyricData or applyWorkDetail builds lrcLines and the sorted lrcParts from those objects, and
 * preparePlayer then loads the selected audio file. progressUpdater polls the player to keep the
 * seek bar, lyric view and part bar in step, and onActivityResult rebuilds the lyric data and
 * player when a picker or editor screen returns.
 */
package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.api.MusicService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.LrcPartEntry;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.record.widget.SingleButtonMessageDialog;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick switch handles every button. MainThreadSubscriber lets an event bus message close
 * this screen.
 */
public class CreateMusicResultActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Changing the music
     * and changing the accompaniment share one branch there, because both return a new music
     * result.
     */
    private final static int REQUEST_CHANGE_MUSIC = 1;//更换歌曲
    private final static int REQUEST_CHANGE_ACCOMPANIMENT = 2;//换伴奏
    private final static int REQUEST_MODIFY_LYRIC = 3;//修改歌词
    /**
     * Start mode extra. readIntentExtras falls back to START_TYPE_NEW when it is absent.
     */
    public static String EXTRA_START_TYPE = "start_type";
    public static int START_TYPE_NEW = 0;
    public static int START_TYPE_WORK_DETAIL = 1;


    public static String EXTRA_CREATION_LYRIC_RESPONSE = "creationLyricResponse";

    /**
     * Used on the way in, in the bundle sent to AccompanimentActivity, and in the result intent
     * read back for both the music and accompaniment requests.
     */
    public static String EXTRA_MUSIC_NO_PARAMETER = "musicNoParameter";

    public static String EXTRA_SAVE_WORK_RESULT = "save_work_result";

    /**
     * Full lyric text. It is sent to ModifyLyricActivity under this key and read back from its
     * result under the same key.
     */
    public static String EXTRA_ALL_SONG_WORD = "allSongWord";

    /**
     * Line time strings sent to the lyric editor together with the text.
     */
    public static String EXTRA_LYRIC_TIME_LIST = "lyricTimeList";

    /**
     * 启动类型
     */
    private int startType;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * 我的作品详情-作品id
     */
    private int workId;
    /**
     * Saved work record. loadWorkDetail or a successful saveDraft sets it. When it is present,
     * saveDraft adds its lyric, tune and work ids, and publish passes it on to SingingActivity.
     */
    private NewWorksListResponse.Records worksRecord;

    /**
     * 生成歌词--心情类型
     */
    private int moodType;
    /**
     * 生成歌词--关键词
     */
    private String keyword;
    /**
     * 用户性别
     */
    private int genderVoice;
    /**
     * 新开始--歌词结果
     */
    private CreationLyricResponse creationLyric;
    /**
     * 新开始--音乐生成结果
     */
    private GetMusicNoParameterResponse musicNoParameter;

    /**
     * Its height is set at runtime by adjustTitleBarHeight so the bar also covers the status bar.
     */
    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;

    @BindView(R.id.cd_avatar)
    RadiusImageView cd_avatar;

    @BindView(R.id.cd_top)
    ImageView cd_top;

    /**
     * Visibility is toggled by the control_full button, and lrcView lays itself out again after
     * each toggle.
     */
    @BindView(R.id.result_cd)
    View result_cd;

    @BindView(R.id.change_lyric)
    Button change_lyric;

    @BindView(R.id.change_music)
    Button change_music;

    @BindView(R.id.change_accompaniment)
    Button change_accompaniment;

    @BindView(R.id.save_draft)
    Button save_draft;

    @BindView(R.id.publish)
    Button publish;

    @BindView(R.id.control_full)
    ImageButton control_full;

    @BindView(R.id.control_voice)
    ImageButton control_voice;


    @BindView(R.id.lyricView)
    LrcView lrcView;

    @BindView(R.id.control_iv)
    ImageButton playerControl;

    /**
     * Six part labels shown under song_seekbar_type. refreshPartLabels shows one label per entry
     * in lrcParts, in order, and hides the rest.
     */
    @BindView(R.id.type1)
    TextView seekbar_type1;
    @BindView(R.id.type2)
    TextView seekbar_type2;
    @BindView(R.id.type3)
    TextView seekbar_type3;
    @BindView(R.id.type4)
    TextView seekbar_type4;
    @BindView(R.id.type5)
    TextView seekbar_type5;
    @BindView(R.id.type6)
    TextView seekbar_type6;
    /**
     * Built on the first refreshPartLabels call, in label order, so index i here matches index i
     * in lrcParts.
     */
    private List<TextView> seekbarTypeViews;

    /**
     * Its progress is a count of parts rather than a time. getPartIndexAt gives the number of
     * parts already started, and refreshPartLabels sets the max to the number of parts.
     */
    @BindView(R.id.song_seekbar_type)
    KGSeekBar song_seekbar_type;

    @BindView(R.id.change_lrc_center)
    Button change_lrc_center;

    @BindView(R.id.play_lrc_center)
    Button play_lrc_center;

    /**
     * Progress and max are in milliseconds of the loaded track. onPrepared sets the max from the
     * track duration.
     */
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;

    @BindView(R.id.current_tv)
    TextView current_tv;

    @BindView(R.id.duration_tv)
    TextView duration_tv;


    /**
     * A single linear rotation shared by the ring image and the avatar, so both spin and stop
     * together.
     */
    private Animation rotateAnimation;

    private final String tag = "CreateMusicResultActivity";

    /**
     * 音乐播放
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Resume point in milliseconds, and every start seeks here first. It is updated by polling, by
     * seek bar release, by the centre-line play button, and reset to 0 on completion, a new track
     * or a regenerated lyric.
     */
    private int playPosition = 0;
    /**
     * Handler used to run progressUpdater on the thread that created the activity.
     */
    private Handler handler = new Handler();
    /**
     * Decides whether onPrepared starts playback. onPause, completion and errors clear it.
     * preparePlayer sets it again unless keepPlaybackState asks to keep the current value.
     */
    private boolean autoPlay = true;
    /**
     * 音乐是否已经初始化完毕，可以播放了
     */
    private boolean isPlayerReady = false;
    /**
     * Set only when loading fails before the player became ready. togglePlayback uses it to show
     * an init-error message instead of the still-loading one.
     */
    private boolean hasPlayerError = false;// 音乐播放是否出错

    /**
     * Picks the source in preparePlayer: true loads no_melody_file_path, false loads
     * mp3_file_path.
     */
    private boolean useNoMelody = true;//no_melody音乐是否正在播放，true-是，false-mp3

    /**
     * One-shot flag that preparePlayer reads and then clears. The voice toggle sets it so a reload
     * resumes if playing and stays paused if paused.
     */
    private boolean keepPlaybackState = false;//保持播放状态不变，比如切换背景音时不暂停，或者保持原来的暂停状态

    /**
     * createLyric goes through lyricApi. worksApi serves both saveWorks and getWorksInfo.
     */
    private MusicService lyricApi;
    private ContentService worksApi;

    /**
     * Created on the first exit prompt and reused for later prompts.
     */
    private SingleButtonMessageDialog confirmDialog;

    /**
     * Timed lines currently shown by lrcView, parsed from songWordBuilder against lrcTimeList.
     */
    private List<LyricLine> lrcLines;
    /**
     * Part start entries, one per time_list entry, sorted with LrcPartEntry's natural order before
     * use. getPartIndexAt stops at the first entry later than the given time, so it relies on that
     * order being ascending by time.
     */
    private List<LrcPartEntry> lrcParts;
    /**
     * Line times shared with the lyric editor. An edited text is parsed again against this list,
     * so the line timings stay the same.
     */
    private ArrayList<String> lrcTimeList;
    /**
     * Current full lyric text. saveDraft sends it and the lyric editor receives it.
     */
    private StringBuilder songWordBuilder;
    /**
     * Set once the lyric is edited by hand, so a rebuild for a new track keeps the edited text.
     */
    private boolean lyricEdited;
    /**
     * Reposts itself every 300 ms for as long as it is queued, even while paused, but only touches
     * the views while the player is playing. It is removed only in onPause, onDestroy and the
     * pause branch of togglePlayback.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                // Keeping playPosition current means a pause, a source switch or a resume
                // continues from the last polled point.
                playPosition = mediaPlayer.getCurrentPosition();
                lrcView.updateTime(currentPosition);
                song_seekbar.setProgress((int) currentPosition);//进度更新
                // The part bar shows how many parts have started, so it steps forward as each part
                // begins.
                song_seekbar_type.setProgress(getPartIndexAt(currentPosition));//主歌副歌切换
                current_tv.setText(TimeUtils.formatTime(currentPosition));
            }
            handler.postDelayed(this, 300);
        }
    };
    /**
     * Starts true, so leaving a fresh result asks for confirmation. Only a successful saveDraft
     * clears it. Track changes, lyric edits and regeneration set it again.
     */
    private boolean hasUnsavedChanges = true;

    /**
     * Default mode until readIntentExtras reads the real one in onCreate.
     */
    public CreateMusicResultActivity() {
        startType = START_TYPE_NEW;
    }

    /**
     * Starts a new-creation session. Both response objects must be non-null, or readIntentExtras
     * rejects the launch and the screen closes.
     */
    public static void startWithLyric(Context context, int moodType, String keyword,
                                      int genderVoice, CreationLyricResponse creationLyric, GetMusicNoParameterResponse musicNoParameter) {
        Intent intent = new Intent(context, CreateMusicResultActivity.class);
        intent.putExtra(EXTRA_START_TYPE, START_TYPE_NEW);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, moodType);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME, keyword);
        intent.putExtra(ValueAnimatorActivity.EXTRA_GENDER, genderVoice);
        intent.putExtra(EXTRA_CREATION_LYRIC_RESPONSE, creationLyric);
        intent.putExtra(EXTRA_MUSIC_NO_PARAMETER, musicNoParameter);
        context.startActivity(intent);
    }

    /**
     * Starts from a saved work. Only the id travels in the intent, and loadWorkDetail fetches
     * everything else.
     */
    public static void startForWork(Context context, int workId) {
        Intent intent = new Intent(context, CreateMusicResultActivity.class);
        intent.putExtra(EXTRA_START_TYPE, START_TYPE_WORK_DETAIL);
        intent.putExtra(WorkDetailActivity.KEY_WORK_ID, workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on so it does not dim during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_create_music_result);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        adjustTitleBarHeight();
        StatusBarUtil.applyStatusBarStyle(this);
        setupTitleBar();
        // finish only schedules the close, so the setup below still runs. initLyricData and
        // preparePlayer both cope with a null musicNoParameter.
        if (!readIntentExtras(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }

        lyricApi = ServiceCache.getService(MusicService.class);
        worksApi = ServiceCache.getService(ContentService.class);
        initListeners();
        // Must come before preparePlayer, because preparePlayer calls getPartIndexAt, which reads
        // lrcParts, and this call creates that list.
        initLyricData();
        preparePlayer();

        // In work mode musicNoParameter is still null, so preparePlayer returned early.
        // applyWorkDetail fills the data and calls it again once the details arrive.
        if (startType == START_TYPE_WORK_DETAIL) {
            loadWorkDetail();
        }
    }

    /**
     * 读取Intent参数对象字段值，如果关键字段为空则返回false
     */
    private boolean readIntentExtras(Intent intent) {
        // In work mode only the id is read (default 0) and the result is true. In new mode both
        // parcelable responses are required.
        boolean result = true;
        if (intent != null) {
            startType = intent.getIntExtra(EXTRA_START_TYPE, START_TYPE_NEW);
            if (startType == START_TYPE_WORK_DETAIL) {
                workId = intent.getIntExtra(WorkDetailActivity.KEY_WORK_ID, 0);
                return result;
            }
            // Defaults when absent: mood type 1 and gender -1.
            moodType = intent.getIntExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, 1);
            keyword = intent.getStringExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME);
            genderVoice = intent.getIntExtra(ValueAnimatorActivity.EXTRA_GENDER, -1);
            creationLyric = intent.getParcelableExtra(EXTRA_CREATION_LYRIC_RESPONSE);
            musicNoParameter = intent.getParcelableExtra(EXTRA_MUSIC_NO_PARAMETER);

            if (creationLyric == null || musicNoParameter == null) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing autoPlay stops a track that finishes loading in the background from starting on
        // its own. The icon is set to play either way.
        autoPlay = false;
        playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
        if (mediaPlayer.isPlaying()) {
            cd_top.clearAnimation();//清除圆环动画
            cd_avatar.clearAnimation();//清除圆环上的小图像动画
            mediaPlayer.pause();
        }
        // Stops polling. togglePlayback or onPrepared posts it again when playback restarts.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        handler.removeCallbacks(progressUpdater);
        // Release frees the native player. The null then marks it as gone for this null check.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current track and lyric stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_MUSIC:
                case REQUEST_CHANGE_ACCOMPANIMENT:
                    if (data != null) {
                        hasUnsavedChanges = true;
                        musicNoParameter = data.getParcelableExtra(EXTRA_MUSIC_NO_PARAMETER);
                        // Only 1 or 2 replace the current gender. Any other value, including the
                        // default 0, keeps it.
                        int userVoiceGender = data.getIntExtra(AdjustMusicFragment.USER_VOICE_GENDER_KEY, 0);
                        if (userVoiceGender == 1 || userVoiceGender == 2) {
                            genderVoice = userVoiceGender;
                        }
                        if (musicNoParameter != null) {
                            // The new track restarts from the beginning. Lines and parts are
                            // rebuilt from its time lists, then the player reloads.
                            playPosition = 0;
                            initLyricData();
                            preparePlayer();
                        }
                    }
                    break;
                case REQUEST_MODIFY_LYRIC:
                    if (data != null) {
                        hasUnsavedChanges = true;
                        String allSongWord = data.getStringExtra(EXTRA_ALL_SONG_WORD);
                        if (allSongWord != null) {
                            songWordBuilder = new StringBuilder();
                            songWordBuilder.append(allSongWord);
                            // The edited text goes onto creationLyric and lyricEdited is set. A
                            // later initLyricData for another track then keeps this text instead
                            // of rebuilding it from the result entries.
                            creationLyric.songWord = allSongWord;
                            lyricEdited = true;
                            lrcLines.clear();
                            // Parsed against the existing lrcTimeList, so timings are unchanged.
                            // lrcParts and the part labels are left as they are.
                            lrcLines = LyricLine.parse(allSongWord, lrcTimeList);
                            lrcView.setLyrics(lrcLines);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void initListeners() {
        change_lyric.setOnClickListener(this);
        change_music.setOnClickListener(this);
        change_accompaniment.setOnClickListener(this);
        save_draft.setOnClickListener(this);
        publish.setOnClickListener(this);
        control_full.setOnClickListener(this);
        playerControl.setOnClickListener(this);
        change_lrc_center.setOnClickListener(this);
        play_lrc_center.setOnClickListener(this);
        control_voice.setOnClickListener(this);

        // Loads the current user's avatar into the spinning disc, with a default head image as
        // placeholder.
        ImageLoader2.load(this, cd_avatar,
                UserSession.getInstance().getCurrentUser().getAvatarUrl(),
                R.drawable.def_user_head);

        rotateAnimation = AnimationUtils.loadAnimation(CreateMusicResultActivity.this, R.anim.image_rotate_anim);//图片旋转动画
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotateAnimation.setInterpolator(lin);

        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Acts only when the thumb is released. The views jump immediately. The player seeks
            // only when ready; otherwise playPosition carries the point into onPrepared, which
            // seeks there.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                current_tv.setText(TimeUtils.formatTime(seekBar.getProgress()));
                playPosition = seekBar.getProgress();
                song_seekbar_type.setProgress(getPartIndexAt(seekBar.getProgress()));
                lrcView.updateTime(seekBar.getProgress());
                if (isPlayerReady) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        lrcView.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                return false;
            }
        });

        // The two centre buttons follow the lyric view's centre line. The visibility checks skip
        // calls that would not change anything.
        lrcView.setOnShowCenterLineListener(new LrcView.OnShowCenterLineListener() {
            @Override
            public void onShowCenterLine(boolean isShow) {
                if (isShow && play_lrc_center.getVisibility() != View.VISIBLE) {
                    play_lrc_center.setVisibility(View.VISIBLE);
                    change_lrc_center.setVisibility(View.VISIBLE);
                } else if (!isShow && play_lrc_center.getVisibility() == View.VISIBLE) {
                    play_lrc_center.setVisibility(View.INVISIBLE);
                    change_lrc_center.setVisibility(View.INVISIBLE);
                }
            }
        });

    }


    private void initLyricData() {
        // Both lists are created on first use, then cleared and refilled in place on later calls.
        if (lrcLines == null) {
            lrcLines = new ArrayList<>();
        }
        if (lrcParts == null) {
            lrcParts = new ArrayList<>();
        }

        lrcLines.clear();
        lrcParts.clear();

        // All four sources are needed to rebuild the lines. Without them only the parts are
        // cleared and the labels hidden, and lrcView is not given new lines.
        if (musicNoParameter != null && musicNoParameter.lrc_time_list != null && musicNoParameter.time_list != null && creationLyric != null) {
            songWordBuilder = new StringBuilder();
            // Non-empty result entries are joined one per line and replace songWord. When there
            // are no result entries, or the lyric was edited, the existing songWord is used as it is.
            if (!lyricEdited && creationLyric.result != null && creationLyric.result.size() > 0) {
                // Example: entries "A", "" and "B" give the text "A\nB\n". The empty entry is
                // skipped and each kept entry ends with a newline.
                for (int i = 0; i < creationLyric.result.size(); i++) {
                    CreationLyricResponse.CreationLyricResultBean bean = creationLyric.result.get(i);
                    if (bean.content != null && !bean.content.isEmpty()) {
                        songWordBuilder.append(bean.content);
                        songWordBuilder.append("\n");
                    }
                }
                creationLyric.songWord = songWordBuilder.toString();
            } else {
                songWordBuilder.append(creationLyric.songWord);
            }

            // One part per time_list entry. Entry i takes content and part name from result entry
            // i if there is one, else null. For example, four times and three results leave the
            // fourth part without a name, so its label keeps its earlier text.
            for (int i = 0; i < musicNoParameter.time_list.size(); i++) {
                if (creationLyric.result != null && i < creationLyric.result.size()) {
                    lrcParts.add(new LrcPartEntry(LrcPartEntry.timeConvert(musicNoParameter.time_list.get(i)),
                            creationLyric.result.get(i).content, creationLyric.result.get(i).partName));
                } else {
                    lrcParts.add(new LrcPartEntry(LrcPartEntry.timeConvert(musicNoParameter.time_list.get(i)),
                            null, null));
                }
            }

            // Shared by reference with musicNoParameter, and later handed to the lyric editor and
            // used when re-parsing edited text.
            lrcTimeList = (ArrayList<String>) musicNoParameter.lrc_time_list;
            lrcLines = LyricLine.parse(songWordBuilder.toString(), lrcTimeList);
            lrcView.setLyrics(lrcLines);
        }

        Collections.sort(lrcParts);
        refreshPartLabels();
    }

    private void refreshPartLabels() {
        if (seekbarTypeViews == null) {
            seekbarTypeViews = new ArrayList<>();
            seekbarTypeViews.add(seekbar_type1);
            seekbarTypeViews.add(seekbar_type2);
            seekbarTypeViews.add(seekbar_type3);
            seekbarTypeViews.add(seekbar_type4);
            seekbarTypeViews.add(seekbar_type5);
            seekbarTypeViews.add(seekbar_type6);
        }

        int partSize = lrcParts.size();

        // The max equals the number of parts, so the count from getPartIndexAt fills the bar
        // exactly when the last part has started.
        song_seekbar_type.setMax(partSize);
        for (int i = 0; i < partSize; i++) {
            if (seekbarTypeViews.get(i).getVisibility() != View.VISIBLE) {
                seekbarTypeViews.get(i).setVisibility(View.VISIBLE);
            }
            // A null or empty part name leaves the label's existing text in place.
            if (lrcParts.get(i).getPartName() != null && !lrcParts.get(i).getPartName().isEmpty()) {
                seekbarTypeViews.get(i).setText(lrcParts.get(i).getPartName());
            }
        }

        // Labels past the number of parts are hidden with GONE, so they take no space.
        for (int i = partSize; i < 6; i++) {
            if (seekbarTypeViews.get(i).getVisibility() != View.GONE) {
                seekbarTypeViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void adjustTitleBarHeight() {
        // Without translucent status bar support the bar keeps its layout height.
        if (!StatusBarUtil.isSupported()) {
            return;
        }
        StatusBarUtil.setTranslucent(this);
        // Posted so it runs after layout, when the layout params exist. Example: a 144 px title
        // bar dimension plus a 72 px status bar gives a 216 px bar.
        mTitleBarLayout.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = DisplayUtils.getStatusBarHeight(CreateMusicResultActivity.this);
                int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + statusBarHeight;
                ViewGroup.LayoutParams params = mTitleBarLayout.getLayoutParams();
                params.height = titleBarHeight;
                mTitleBarLayout.setLayoutParams(params);
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                // The title bar's back arrow goes through the same unsaved-changes check as the
                // back key.
                super.onLeftClick();
                confirmExit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here, and confirmExit decides whether to close.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_draft:
                saveDraft();
                break;
            case R.id.change_lyric:
                regenerateLyric();
                break;
            case R.id.change_music:
                openChangeMusic();
                break;
            case R.id.change_accompaniment:
                openAccompanimentPicker();
                break;
            case R.id.publish:
                // Publishing needs a music result. The current lyric, music and work record go to
                // SingingActivity.
                if (musicNoParameter == null) {
                    return;
                }
                SingingActivity.launch(this, moodType, keyword, genderVoice, creationLyric, musicNoParameter, worksRecord);
                break;

            case R.id.control_full:
                // Hides or shows the disc area and swaps the icon. lrcView relays out afterwards
                // to fit the new space.
                if (result_cd.getVisibility() == View.VISIBLE) {
                    result_cd.setVisibility(View.GONE);
                    control_full.setImageResource(R.drawable.results_halfscreen);
                    lrcView.invalidate();
                } else {
                    result_cd.setVisibility(View.VISIBLE);
                    control_full.setImageResource(R.drawable.results_fullscreen);
                }
                lrcView.refreshLayout();
                break;

            case R.id.control_iv:
                togglePlayback();
                break;

            case R.id.change_lrc_center:
                openLyricEditor();
                break;

            case R.id.play_lrc_center:
                play_lrc_center.setVisibility(View.INVISIBLE);
                change_lrc_center.setVisibility(View.INVISIBLE);

                // Jumps every view to the time of the centred lyric line. Playback starts there
                // only if the player is ready and not already playing.
                long lineTime = lrcView.getCenterTimeLineTime();
                int position = (int) lineTime;
                playPosition = position;
                song_seekbar_type.setProgress(getPartIndexAt(lineTime));//主歌副歌切换

                lrcView.updateTime(lineTime);//歌词滚动
                song_seekbar.setProgress(position);
                current_tv.setText(TimeUtils.formatTime(lineTime));
                if (isPlayerReady && !mediaPlayer.isPlaying()) {
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                    mediaPlayer.seekTo(position);
                    mediaPlayer.start();
                    handler.post(progressUpdater);
                    autoPlay = true;
                }
                break;
            // Switches between the no-melody file and the full mp3. The position is taken from the
            // player only while it is playing and past 0; otherwise the stored playPosition is
            // kept. The reload then resumes from it.
            case R.id.control_voice://声音切换
                if (useNoMelody) {
                    control_voice.setImageResource(R.drawable.freelance_melody_yes);
                    useNoMelody = false;
                } else {
                    control_voice.setImageResource(R.drawable.freelance_melody_no);
                    useNoMelody = true;
                }
                if (mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition > 0) {
                        playPosition = currentPosition;
                    }
                }
                keepPlaybackState = true;
                preparePlayer();
                break;
            default:
                break;
        }
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // A message whose what is 21 closes this screen. Any other code is ignored.
        if (eventMessage.what == 21) {
            finish();
        }
    }

    private void togglePlayback() {
        if (isPlayerReady) {
            // Starting seeks to playPosition first, so a position set while paused or during
            // loading is honoured. It also restarts the disc spin and polling.
            if (!mediaPlayer.isPlaying()) {
                playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                cd_top.startAnimation(rotateAnimation);
                cd_avatar.startAnimation(rotateAnimation);
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
                handler.post(progressUpdater);
                autoPlay = true;
            } else {
                playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                cd_top.clearAnimation();//清除圆环动画
                cd_avatar.clearAnimation();//清除圆环上的小图像动画
                mediaPlayer.pause();
                handler.removeCallbacks(progressUpdater);
                autoPlay = false;
            }
        } else if (hasPlayerError) {
            ToastUtil.show(getString(R.string.audio_player_init_error_tip));
        } else {
            //未准备好的情况下需要提示
            ToastUtil.show(getString(R.string.audio_player_not_prepared_tip));
        }
    }

    private void preparePlayer() {
        // No music result means nothing to load, and the player keeps its state.
        if (musicNoParameter == null) {
            return;
        }
        if (!keepPlaybackState) {
            autoPlay = true;
        }
        keepPlaybackState = false;
        // Both flags are reset before loading. A play tap during prepareAsync then shows the
        // not-prepared toast instead of touching the player.
        isPlayerReady = false;
        hasPlayerError = false;
        // The views are synced to playPosition before loading, so they show the resume point while
        // the track prepares.
        song_seekbar.setProgress(playPosition);
        song_seekbar_type.setProgress(getPartIndexAt(playPosition));
        current_tv.setText(TimeUtils.formatTime(playPosition));
        lrcView.updateTime(playPosition);

        try {
            // reset returns a used player to the idle state, which setDataSource requires, so the
            // same instance can load another source.
            mediaPlayer.reset();
            if (useNoMelody) {
                mediaPlayer.setDataSource(musicNoParameter.no_melody_file_path);
            } else {
                mediaPlayer.setDataSource(musicNoParameter.mp3_file_path);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The track duration becomes the seek bar max and the duration label.
                    song_seekbar.setMax(mp.getDuration());
                    duration_tv.setText(TimeUtils.formatTime(mp.getDuration()));
                    isPlayerReady = true;
                    // Only when autoPlay is set does loading also start playback, from
                    // playPosition.
                    if (autoPlay) {
                        playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                        cd_top.startAnimation(rotateAnimation);
                        cd_avatar.startAnimation(rotateAnimation);
                        mp.seekTo(playPosition);
                        mp.start();
                        handler.post(progressUpdater);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After the end the next start begins from 0. Polling keeps running but
                    // changes nothing while the player is stopped.
                    playPosition = 0;
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    cd_top.clearAnimation();//清除圆环动画
                    cd_avatar.clearAnimation();//清除圆环上的小图像动画
                    current_tv.setText(TimeUtils.formatTime(0));
                    autoPlay = false;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.show(getString(R.string.play_error));
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    cd_top.clearAnimation();//清除圆环动画
                    cd_avatar.clearAnimation();//清除圆环上的小图像动画
                    autoPlay = false;

                    // An error after the player was ready leaves hasPlayerError false, so
                    // togglePlayback still tries to play. Returning false makes the platform also
                    // call the completion listener, which resets the position to 0.
                    if (!isPlayerReady) {
                        hasPlayerError = true;
                    }

                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            hasPlayerError = true;
        }
    }

    /**
     * 根据传入当前播放歌词的时间返回该时间的主歌副歌index
     */
    private int getPartIndexAt(long time) {
        // Counts the parts whose start time is at or before time. Example: parts at 0, 15000 and
        // 40000 ms with time 20000 give 2, and a time before the first part gives 0.
        int index = 0;
        for (int i = 0; i < lrcParts.size(); i++) {
            long partTime = lrcParts.get(i).getTime();

            if (partTime <= time) {
                index = i + 1;
            } else if (partTime > time) {
                break;
            }
        }
        // Caps the count at the part bar's max, which refreshPartLabels sets to the number of
        // parts.
        if (index > song_seekbar_type.getMax()) {
            index = song_seekbar_type.getMax();
        }
        return index;
    }

    /**
     * 重新生成歌词
     */
    private void regenerateLyric() {
        // Needs a music result, as every edit action here does. The request reuses the current
        // keyword and mood, with makeType and structureType fixed at 0.
        if (musicNoParameter == null) {
            return;
        }
        showLoadingDialog();
        Map<String, Object> param = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("makeType", 0);
        data.put("moodType", moodType);
        data.put("structureType", 0);
        CommonParams.addDeviceInfo(this, data);
        param.put("data", data);
        lyricApi.createLyric(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<CreationLyricResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<CreationLyricResponse> data) {
                        dismissLoadingDialog();
                        // Code 0 means success. The new lyric replaces the old and lyricEdited is
                        // cleared, so the lines are rebuilt from the new result entries. The
                        // position returns to 0 without changing play or pause.
                        if (data.code == 0) {
                            creationLyric = data.data;
                            lyricEdited = false;
                            initLyricData();
                            playPosition = 0;
                            song_seekbar_type.setProgress(playPosition);//主歌副歌切换
                            lrcView.updateTime(playPosition);//歌词滚动
                            song_seekbar.setProgress(playPosition);
                            current_tv.setText(TimeUtils.formatTime(playPosition));
                            if (isPlayerReady) {
                                mediaPlayer.seekTo(playPosition);
                            }
                            hasUnsavedChanges = true;
                        } else {
                            // A non-zero code shows the server's message and leaves the current
                            // lyric unchanged.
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

    /**
     * 更换歌曲
     */
    private void openChangeMusic() {
        if (musicNoParameter == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Opens the music screen in lyric-input mode with the current mood and keyword. Its result
        // comes back through the REQUEST_CHANGE_MUSIC branch of onActivityResult.
        bundle.putInt(ValueAnimatorActivity.EXTRA_START_TYPE, ValueAnimatorActivity.START_FROM_LYRIC_INPUT);
        bundle.putInt(ValueAnimatorActivity.EXTRA_MOOD_TYPE, moodType);
        bundle.putString(ValueAnimatorActivity.EXTRA_MUSIC_NAME, keyword);
        Intent intent = new Intent(this, ValueAnimatorActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CHANGE_MUSIC);
    }

    private void openAccompanimentPicker() {
        if (musicNoParameter == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ValueAnimatorActivity.EXTRA_MOOD_TYPE, moodType);
        bundle.putString(ValueAnimatorActivity.EXTRA_MUSIC_NAME, keyword);
        bundle.putInt(ValueAnimatorActivity.EXTRA_GENDER, genderVoice);
        // The picker gets the current music result and gender. Its result replaces both through
        // the shared branch in onActivityResult.
        bundle.putParcelable(EXTRA_MUSIC_NO_PARAMETER, musicNoParameter);
        Intent intent = new Intent(this, AccompanimentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CHANGE_ACCOMPANIMENT);
    }

    private void openLyricEditor() {
        if (musicNoParameter == null) {
            return;
        }
        // The editor gets the full text and time list, and the current centre line so it opens at
        // the same place.
        int centerLine = lrcView.getCenterLine();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ALL_SONG_WORD, songWordBuilder.toString());
        bundle.putStringArrayList(EXTRA_LYRIC_TIME_LIST, lrcTimeList);
        bundle.putInt(ModifyLyricActivity.CENTER_LINE_EXTRA, centerLine);//发歌词界面需要设置到中间
        Intent intent = new Intent(this, ModifyLyricActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MODIFY_LYRIC);
    }

    private void saveDraft() {
        if (musicNoParameter == null) {
            return;
        }
        // The payload is built from the current music result and lyric text. The time lists go as
        // JSON strings, songWord is sent both at top level and inside lyricDetails, and the image
        // and voice keys are sent empty.
        showLoadingDialog(getString(R.string.saving_work_draft));
        Map<String, Object> param = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("accompanyMp3Key", musicNoParameter.mp3_file_key);
        data.put("genderVoice", genderVoice);
        data.put("instrumentSymbol", musicNoParameter.key_signature);
        data.put("lrcTimeList", JsonUtils.toJson(musicNoParameter.lrc_time_list));
        Map<String, Object> lyricDetails = new HashMap<>();
        lyricDetails.put("songWord", songWordBuilder.toString());
        lyricDetails.put("keyword", keyword);
        lyricDetails.put("structureType", 0);
        data.put("lyricDetails", lyricDetails);
        data.put("makeType", 0);
        data.put("moodType", moodType);
        data.put("noMelodyFileKey", musicNoParameter.no_melody_file_key);
        data.put("noMelodyFileUrl", musicNoParameter.no_melody_file_path);
        data.put("ownerId", UserSession.getInstance().getCurrentUser().getAccountId());
        data.put("rhythmType", musicNoParameter.rhythm_type);
        data.put("songImg", "");
        data.put("songName", keyword);
        data.put("songType", musicNoParameter.style);
        data.put("songWord", songWordBuilder.toString());
        data.put("speed", musicNoParameter.speed);
        data.put("sr", musicNoParameter.sr);
        data.put("style", musicNoParameter.style);
        data.put("timeList", JsonUtils.toJson(musicNoParameter.time_list));
        data.put("voiceMp3Key", "");
        // With a known work record its lyric, tune and work ids are added. The first save has none
        // of them.
        if (worksRecord != null) {
            data.put("lyricId", worksRecord.lyricId);
            data.put("tuneId", worksRecord.tuneId);
            data.put("worksId", worksRecord.id);
        }
        CommonParams.addDeviceInfo(this, data);
        param.put("data", data);
        worksApi.saveWorks(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> data) {
                        dismissLoadingDialog();
                        if (data.code == 0) {
                            // The returned record is kept, so later saves include its ids. An
                            // event with code 25 is posted, and the unsaved flag is cleared so
                            // leaving no longer asks.
                            worksRecord = data.data;
                            EventBusUtil.postCode(25);
                            ToastUtil.show(getString(R.string.save_work_draft_success_tips));
                            hasUnsavedChanges = false;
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

    private void loadWorkDetail() {
        // Fetches the work by workId. On success applyWorkDetail fills this screen. On failure the
        // screen stays without data and the edit actions do nothing, because musicNoParameter is
        // still null.
        showLoadingDialog();
        Map<String, Object> param = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("id", workId);
        CommonParams.addDeviceInfo(this, data);
        param.put("data", data);
        worksApi.getWorksInfo(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> data) {
                        dismissLoadingDialog();
                        if (data.code == 0) {
                            worksRecord = data.data;
                            applyWorkDetail();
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

    private void applyWorkDetail() {
        if (worksRecord == null) {
            return;
        }

        // Mood, keyword and gender come from the work's tune, song name and owner. Empty response
        // objects are created so the code shared with new creations can run.
        moodType = worksRecord.tune.moodType;
        keyword = worksRecord.songName;
        genderVoice = worksRecord.owner.gender;
        if (creationLyric == null) {
            creationLyric = new CreationLyricResponse();
        }
        if (musicNoParameter == null) {
            musicNoParameter = new GetMusicNoParameterResponse();
        }

        songWordBuilder = new StringBuilder();
        songWordBuilder.append(worksRecord.lyric.songWord);
        creationLyric.songWord = worksRecord.lyric.songWord;
        // The line time list is first parsed as a JSON array of strings. If that throws,
        // splitTimeList reads the same text by hand.
        try {
            lrcTimeList = (ArrayList<String>) JsonUtils.parseList(worksRecord.tune.lrcTimeList, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            lrcTimeList = (ArrayList<String>) splitTimeList(worksRecord.tune.lrcTimeList);
        }

        // lrcLines and lrcParts already exist here, since onCreate ran initLyricData before this
        // request was sent.
        lrcLines.clear();
        lrcParts.clear();
        lrcLines = LyricLine.parse(songWordBuilder.toString(), lrcTimeList);
        lrcView.setLyrics(lrcLines);
        List<String> timeList = null;
        try {
            timeList = JsonUtils.parseList(worksRecord.tune.timeList, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            timeList = splitTimeList(worksRecord.tune.timeList);
        }
        // Saved works give part times only, without names, so the part labels keep their existing
        // text.
        for (String time : timeList) {
            lrcParts.add(new LrcPartEntry(LrcPartEntry.timeConvert(time), null, null));
        }

        Collections.sort(lrcParts);
        refreshPartLabels();

        // The tune fields are copied into musicNoParameter so saveDraft, the pickers and
        // preparePlayer work exactly as they do for a new creation.
        musicNoParameter.lrc_time_list = lrcTimeList;
        musicNoParameter.sr = worksRecord.tune.sr;
        musicNoParameter.mp3_file_key = worksRecord.tune.accompanyMp3Key;
        musicNoParameter.mp3_file_path = worksRecord.tune.accompanyMp3Url;
        musicNoParameter.key_signature = worksRecord.tune.instrumentSymbol;
        musicNoParameter.no_melody_file_key = worksRecord.tune.noMelodyFileKey;
        musicNoParameter.no_melody_file_path = worksRecord.tune.noMelodyFileUrl;
        musicNoParameter.rhythm_type = worksRecord.tune.rhythmType;
        musicNoParameter.speed = worksRecord.tune.speed;
        musicNoParameter.style = worksRecord.tune.songType;
        musicNoParameter.time_list = timeList;

        preparePlayer();
    }

    /**
     * Drops every space and square bracket, then splits on commas. For example "[1.0, 2.5]" gives
     * "1.0" and "2.5", and an empty string gives a list with one empty element.
     */
    public static List<String> splitTimeList(String time) {
        List<String> list = new ArrayList<>();
        time = time.replace(" ", "");
        time = time.replace("[", "");
        time = time.replace("]", "");
        String[] times = time.split(",");
        for (String str : times) {
            list.add(str);
        }
        return list;
    }

    private void confirmExit() {
        // The dialog appears only when there are unsaved changes. Otherwise the screen closes at
        // once.
        if (hasUnsavedChanges) {
            // Created once and reused. Confirming dismisses it and closes the screen; cancelling
            // does nothing here.
            if (confirmDialog == null) {
                confirmDialog = SingleButtonMessageDialog.newInstance(getString(R.string.tips),
                        getString(R.string.creative_result_back_tips),
                        getString(R.string.cancel),
                        getString(R.string.sure));
                confirmDialog.setOnClickListener(new SingleButtonMessageDialog.OnClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        finish();
                    }
                });
            }
            confirmDialog.show(getSupportFragmentManager());
        } else {
            finish();
        }
    }
}
