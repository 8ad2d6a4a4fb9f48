/*
 * Shows the result of a singing recording split into segments. The mixed track at the
 * OptimizeAccompanyResponse mp3 path plays through a MediaPlayer, and a self-reposting runnable
 * drives the seek bar. Each segment is listed in a RecyclerView with its four lyric lines, and a
 * row can be auditioned through a separate AudioPlayer, re-recorded, or have its lyrics edited.
 * The code keeps the two players exclusive: starting one pauses or stops the other and clears the
 * audition flag of the row at playingIndex. The re-record, volume and mix screens are started for
 * a result. An OK result carrying a new OptimizeAccompanyResponse rebuilds the rows and prepares
 * the main player again.
 */
package com.priretro.cx.child.record.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.work.AudioPlayer;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;
import com.priretro.cx.child.record.model.SingingResultAdapterItemModel;
import com.priretro.cx.child.record.utils.AdjustVolumDialog;
import com.priretro.cx.child.record.utils.ModifyLyricDialog;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles its own view clicks and receives EventBus messages on the main thread through
 * onEventMainThread.
 */
public class SingingResultActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {
    /**
     * Extra keys shared by launch, parseIntent, the result intents read in onActivityResult and
     * the bundles sent to other screens.
     */
    public static String EXTRA_RECORD_FILE_PATH = "audio_record_file_path";
    public static String EXTRA_DOWNLOAD_FILE_PATH = "audio_download_file_path";
    public static String EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE = "audio_optimize_accompany_response";
    /**
     * Entry 0 of this list feeds a row only when it is the sole path, and every later entry
     * becomes one row each; onDestroy deletes every path in it.
     */
    public static String EXTRA_FILE_PATHS = "audio_file_paths";
    /**
     * Request codes that onActivityResult switches on; they must stay distinct.
     */
    public static final int REQUEST_ADJUST_ACCOMPANY = 1;
    public static final int REQUEST_RERECORD = 2;
    public static final int REQUEST_MIX_AUDIO = 3;


    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.titleLeftImage)
    ImageView titleLeftImage;
    @BindView(R.id.titleRight)
    TextView titleRight;
    @BindView(R.id.submit_bt)
    Button submit_bt;
    @BindView(R.id.control_iv)
    ImageButton playerControl;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * The whole lyric parsed with its times; rows take consecutive slices of four lines from it.
     */
    private List<LyricLine> lyricEntries;
    /**
     * Read with the same indices as lyricEntries in buildAdapterItems, so both lists must line up
     * entry for entry.
     */
    private ArrayList<String> lyricTimeStrings;
    private GetMusicNoParameterResponse musicResponse;//歌词，歌词时间
    private CreationLyricResponse lyricResponse;//歌词
    /**
     * The same list instance is handed to the adapter, so buildAdapterItems refills it in place
     * instead of replacing it.
     */
    private List<SingingResultAdapterItemModel> items;
    private SingingResultRecyclerViewAdapter adapter;
    /**
     * -1 until the first audition; afterwards it keeps pointing at the last auditioned row, even
     * after playback stops.
     */
    private int playingIndex = -1;

    /**
     * Set by showLyricEditDialog and read later by applyEditedLyrics when the dialog confirms.
     */
    private int editingIndex;

    private AudioPlayer audioPlayer;
    private ModifyLyricDialog lyricDialog;
    private AdjustVolumDialog volumeDialog;


    /**
     * Plays the mixed track; it is set to null in onDestroy, which pausePlayback checks for.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Handler handler = new Handler();
    /**
     * Cleared by pausePlayback, so an asynchronous prepare that finishes after the user paused
     * does not start playback.
     */
    private boolean autoPlay = true;
    /**
     * togglePlayback refuses to start until onPrepared has set this; initError tells the two
     * failure toasts apart.
     */
    private boolean prepared = false;
    private boolean initError = false;

    /**
     * Both start at 50, are shown in the volume dialog and are forwarded to ValueAnimatorActivity.
     */
    private int vocalVolume = 50;
    private int accompanyVolume = 50;
    private String recordFilePath;
    private String downloadFilePath;
    private OptimizeAccompanyResponse optimizeResponse;
    private ArrayList<String> audioPaths;

    private int sourceType;
    private String songTitle;
    private int songId;
    private NewWorksListResponse.Records workRecord;
    /**
     * Holds the whole lyric text; applyEditedLyrics rebuilds it and writes it back into
     * lyricResponse.songWord.
     */
    private StringBuilder lyricBuilder;

    /**
     * Packs every argument into extras under the keys that parseIntent reads back; several keys
     * belong to ValueAnimatorActivity and CreateMusicResultActivity.
     */
    public static void launch(Context context, int type, String title, int sex, CreationLyricResponse response, GetMusicNoParameterResponse musicResponse, NewWorksListResponse.Records record, String recordFilePath, OptimizeAccompanyResponse optimizeResponse, String downloadFilePath, ArrayList<String> audioPaths) {
        Intent intent = new Intent(context, SingingResultActivity.class);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, type);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME, title);
        intent.putExtra(ValueAnimatorActivity.EXTRA_GENDER, sex);
        intent.putExtra(CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE, response);
        intent.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
        intent.putExtra(CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT, record);
        intent.putStringArrayListExtra(EXTRA_FILE_PATHS, audioPaths);
        intent.putExtra(EXTRA_RECORD_FILE_PATH, recordFilePath);
        intent.putExtra(EXTRA_DOWNLOAD_FILE_PATH, downloadFilePath);
        intent.putExtra(EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE, optimizeResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the track plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_singing_result);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy.
        EventBusUtil.register(this);
        adjustTitleBar();
        // parseIntent fails when the lyric or music response extra is missing.
        if (!parseIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }

        // Order matters: setupRecyclerView creates the adapter, items and lyricEntries that
        // bindListeners and buildAdapterItems use. bindListeners creates audioPlayer, which the
        // onPrepared listener in preparePlayer queries.
        setupRecyclerView();
        bindListeners();
        buildAdapterItems();
        preparePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pausePlayback also clears autoPlay, so a prepare still in flight will not start playback
        // in the background.
        pausePlayback();
        // Stops any audition and clears the flag on its row so the row no longer shows as playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            items.get(playingIndex).isAudition = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Removing the runnable stops it from reposting itself every 300 ms against a released
        // player.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            // The field is set to null so that pausePlayback's null check skips the released
            // player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The segment files are deleted when the screen goes away, including entry 0.
        if (audioPaths != null) {
            for (String path : audioPaths) {
                FileUtils.deleteFile(path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the current rows and player unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADJUST_ACCOMPANY:
                    if (data == null) {
                        return;
                    }
                    // A new mix result replaces the track, so the rows are rebuilt and the player
                    // is prepared again from the new mp3 path.
                    optimizeResponse = (OptimizeAccompanyResponse) data.getParcelableExtra(EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE);
                    buildAdapterItems();
                    preparePlayer();
                    break;
                // After a segment is re-recorded, the mix screen is opened with all segment paths;
                // its result returns as REQUEST_MIX_AUDIO.
                case REQUEST_RERECORD:
                    openMixAudio();
                    break;
                case REQUEST_MIX_AUDIO:
                    if (data == null) {
                        return;
                    }
                    optimizeResponse = (OptimizeAccompanyResponse) data.getParcelableExtra(EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE);
                    buildAdapterItems();
                    preparePlayer();
                    break;
            }
        }
    }

    /**
     * Returns true only when both lyricResponse and musicResponse were supplied; every other extra
     * may still be null. Missing ints fall back to 0x1 and -1.
     */
    private boolean parseIntent(Intent intent) {
        boolean result = false;
        if (intent != null) {
            sourceType = intent.getIntExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, 0x1);
            songTitle = intent.getStringExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME);
            songId = intent.getIntExtra(ValueAnimatorActivity.EXTRA_GENDER, -1);
            lyricResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE);
            musicResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
            workRecord = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT);

            audioPaths = intent.getStringArrayListExtra(EXTRA_FILE_PATHS);
            recordFilePath = intent.getStringExtra(EXTRA_RECORD_FILE_PATH);
            downloadFilePath = intent.getStringExtra(EXTRA_DOWNLOAD_FILE_PATH);
            optimizeResponse = intent.getParcelableExtra(EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE);

            if (lyricResponse != null && musicResponse != null) {
                result = true;
            }
        }
        return result;
    }

    private void adjustTitleBar() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            // Posted so the layout params exist. Example: a 144 px title bar plus a 72 px status
            // bar gives a 216 px bar, which keeps the content below the translucent status bar.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int allHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height)
                            + DisplayUtils.getStatusBarHeight(SingingResultActivity.this);
                    ViewGroup.LayoutParams params = mTitleBarLayout.getLayoutParams();
                    params.height = allHeight;
                    mTitleBarLayout.setLayoutParams(params);
                }
            });
            StatusBarUtil.applyStatusBarStyle(this);
        }
    }


    private void setupRecyclerView() {

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        buildLyricEntries();
        // Starts empty; buildAdapterItems fills it once the listeners are bound.
        items = new ArrayList<>();

        adapter = new SingingResultRecyclerViewAdapter(items);
        recycler_view.setAdapter(adapter);

    }

    /**
     * Leaves lyricEntries empty when any source is missing, so rows are then built with no lyric
     * lines and a time window of 0 to 0. Otherwise it replaces the list with LyricLine.parse of
     * songWord against lrc_time_list.
     */
    private void buildLyricEntries() {
        if (lyricEntries == null) {
            lyricEntries = new ArrayList<>();
        }
        lyricEntries.clear();
        if (musicResponse == null || musicResponse.lrc_time_list == null || musicResponse.time_list == null || lyricResponse == null) {
            return;
        }

        lyricBuilder = new StringBuilder();
        lyricBuilder.append(lyricResponse.songWord);
        lyricTimeStrings = (ArrayList<String>) musicResponse.lrc_time_list;
        lyricEntries = LyricLine.parse(lyricBuilder.toString(), lyricTimeStrings);
    }

    /**
     * Builds one row per path from index 1 on. Row i takes lyric lines (i-1)*4 to (i-1)*4+3, and
     * the row's window runs from 1000 ms before its first line to 1000 ms before the first line of
     * the next row. The LyricLine objects are shared with lyricEntries, not copied.
     */
    private void buildAdapterItems() {
        items.clear();
        if (audioPaths != null) {
            for (int i = 1; i < audioPaths.size(); i++) {
                SingingResultAdapterItemModel model = new SingingResultAdapterItemModel();
                model.audioPath = audioPaths.get(i);
                List<LyricLine> subEntries = new ArrayList<>();
                ArrayList<String> subTimeStrings = new ArrayList<>();
                StringBuilder lyricBuilder = new StringBuilder();
                // each recorded piece covers four lyric lines
                for (int j = 0; j < 4; j++) {
                    int index = (i - 1) * 4 + j;
                    // The bounds check lets the last rows hold fewer than four lines, or none,
                    // when the lyric runs out.
                    if (lyricEntries.size() > index) {
                        subEntries.add(lyricEntries.get(index));
                        subTimeStrings.add(lyricTimeStrings.get(index));
                        lyricBuilder.append(lyricEntries.get(index).getText());
                        lyricBuilder.append("\n");
                    }
                }

                int startIndex = (i - 1) * 4;
                long startTime = lyricEntries.size() > startIndex ? lyricEntries.get(startIndex).getTime() - 1000 : 0;
                int endIndex = (i - 1) * 4 + 4;
                long divider = lyricEntries.size() > endIndex ? lyricEntries.get(endIndex).getTime() - 1000 : 0;
                model.lrcEntries = subEntries;
                model.lyricTimeStringList = subTimeStrings;
                model.lyric = lyricBuilder.toString();
                model.startTime = startTime;
                model.stopTime = divider;
                items.add(model);
            }
        }
        if (audioPaths != null && audioPaths.size() == 1 && items.size() < 1) {
            SingingResultAdapterItemModel model = new SingingResultAdapterItemModel();
            model.audioPath = audioPaths.get(0);
            List<LyricLine> subEntries = new ArrayList<>();
            ArrayList<String> subTimeStrings = new ArrayList<>();
            StringBuilder lyricBuilder = new StringBuilder();
            for (int j = 0; j < 4; j++) {
                int index = j;
                if (lyricEntries.size() > index) {
                    subEntries.add(lyricEntries.get(index));
                    subTimeStrings.add(lyricTimeStrings.get(index));
                    lyricBuilder.append(lyricEntries.get(index).getText());
                    lyricBuilder.append("\n");
                }
            }

            long startTime = 0;
            int endIndex = 4;
            long divider = lyricEntries.size() > endIndex ? lyricEntries.get(endIndex).getTime() - 1000 : 0;
            model.lrcEntries = subEntries;
            model.lyricTimeStringList = subTimeStrings;
            model.lyric = lyricBuilder.toString();
            model.startTime = startTime;
            model.stopTime = divider;
            items.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        titleLeftImage.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        playerControl.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
        // The progress is in milliseconds, because setMax gets the duration. Seeking happens only
        // when the touch is released, so dragging does not seek on every change.
        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                current_tv.setText(TimeUtils.formatTime(seekBar.getProgress()));
            }
        });

        // Clicking a different row whose audition flag is set while the audition player runs stops
        // that playback and clears the flag at playingIndex.
        adapter.setOnItemActionListener(new SingingResultRecyclerViewAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                if (position != playingIndex && items.get(position).isAudition && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    if (playingIndex != -1) {
                        items.get(playingIndex).isAudition = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRerecordClick(int index) {
                SingingResultAdapterItemModel model = items.get(index);
                openRerecord(model);
            }

            @Override
            public void onAuditionClick(int index) {
                // Tapping the row that is already auditioning stops it. Any other row first stops
                // the current audition, then becomes playingIndex, pauses the main track and plays
                // its own segment file.
                if (index == playingIndex && items.get(index).isAudition) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        if (playingIndex != -1) {
                            items.get(playingIndex).isAudition = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        if (playingIndex != -1) {
                            items.get(playingIndex).isAudition = false;
                        }
                    }
                    playingIndex = index;
                    items.get(playingIndex).isAudition = true;
                    adapter.notifyDataSetChanged();

                    // Pausing the main track before the audition starts keeps only one player
                    // audible.
                    pausePlayback();
                    audioPlayer.play(items.get(playingIndex).audioPath, true);
                }

            }

            @Override
            public void onModifyLyricClick(int index) {
                showLyricEditDialog(index, items.get(index).lyric);
            }
        });

        // Created after the adapter listener is set, but before preparePlayer and onPause, which
        // both call isPlaying on it.
        audioPlayer = AudioPlayer.create();
        audioPlayer.setListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStart() {
                adapter.startAnimation();
            }

            @Override
            public void onStop() {
                adapter.stopAnimation();
                // Clears the flag of the row at playingIndex so the list stops showing it as
                // playing.
                items.get(playingIndex).isAudition = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(getString(R.string.play_error));
            }

            @Override
            public void onCompletion() {
                ToastUtil.show(getString(R.string.play_end));
            }
        });
    }

    /**
     * Clears the flags and the progress display, then prepares the mixed track asynchronously. Any
     * exception while resetting, setting the source or preparing sets initError, and
     * togglePlayback then shows the init error toast.
     */
    public void preparePlayer() {
        autoPlay = true;
        initError = false;
        prepared = false;

        song_seekbar.setProgress(0);
        current_tv.setText(TimeUtils.formatTime(0));
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(optimizeResponse.getMp3_file_path());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration is in milliseconds and becomes the seek bar range that
                    // progressRunnable and the seek listener use.
                    song_seekbar.setMax(mp.getDuration());
                    duration_tv.setText(TimeUtils.formatTime(mp.getDuration()));
                    prepared = true;
                    // Starts on its own only if no pause happened since preparePlayer and no
                    // audition is running.
                    if (autoPlay && !audioPlayer.isPlaying()) {
                        playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                        mp.start();
                        handler.post(progressRunnable);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns the seek bar, time text and play button to the start.
                    song_seekbar.setProgress(0);
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    current_tv.setText(TimeUtils.formatTime(0));
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.show(getString(R.string.play_error));
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                    // Returning false makes MediaPlayer also call the completion listener above,
                    // which resets the controls.
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            initError = true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftImage:
                //返回键
                finish();
                break;
            case R.id.titleRight:
                //调整音量
                showVolumeDialog();
                break;
            case R.id.submit_bt:
                //提交作品
                SubmitActivity.start(this, sourceType, songTitle, songId, lyricResponse, musicResponse, workRecord, optimizeResponse);
                break;
            case R.id.control_iv:
                togglePlayback();
                break;
        }
    }

    /**
     * When prepared, this starts or pauses the mixed track; starting stops any audition first.
     * Before preparation it only shows a toast, which differs on initError.
     */
    private void togglePlayback() {
        if (prepared) {
            if (!mediaPlayer.isPlaying()) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    if (playingIndex != -1) {
                        items.get(playingIndex).isAudition = false;
                    }
                    adapter.notifyItemChanged(playingIndex);
                }
                playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
                mediaPlayer.start();
                // Starts the 300 ms progress updates; pausePlayback removes them again.
                handler.post(progressRunnable);
            } else {
                pausePlayback();
            }
        } else {
            if (initError) {
                ToastUtil.show(getString(R.string.audio_player_init_error_tip));
            } else {
                ToastUtil.show(getString(R.string.audio_player_not_prepared_tip));
            }
        }
    }

    /**
     * autoPlay is cleared even when nothing is playing, so a prepare still in flight will not
     * start playback.
     */
    private void pausePlayback() {
        autoPlay = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
            mediaPlayer.pause();
            handler.removeCallbacks(progressRunnable);
        }
    }

    private void showLyricEditDialog(int index, String lycricLine) {
        // The dialog callback reads this index to know which row to update.
        editingIndex = index;
        lyricDialog = ModifyLyricDialog.newInstance(lycricLine);
        lyricDialog.setListener(new ModifyLyricDialog.OnClickListener() {
            @Override
            public void onCancel() {
                lyricDialog.dismiss();
            }

            @Override
            public void onConfirm(List<String> newLyricLines) {
                applyEditedLyrics(newLyricLines);
                lyricDialog.dismiss();
            }
        });
        lyricDialog.show(getSupportFragmentManager());
    }

    private void showVolumeDialog() {
        volumeDialog = AdjustVolumDialog.newInstance(vocalVolume, accompanyVolume);
        volumeDialog.setListener(new AdjustVolumDialog.OnClickListener() {
            @Override
            public void onVolumeConfirmed(int newVocalVolume, int newAaccompanyVolume) {
                // The chosen volumes are kept for the next dialog and sent to
                // ValueAnimatorActivity by openVolumeAdjust.
                vocalVolume = newVocalVolume;
                accompanyVolume = newAaccompanyVolume;
                volumeDialog.dismiss();

                openVolumeAdjust();
            }
        });
        volumeDialog.show(getSupportFragmentManager());
    }

    /**
     * Writes each edited line into the row's shared LyricLine objects in order, so newLyricLines
     * must not hold more lines than the row has. It then rebuilds the full lyric with the row's
     * block swapped in.
     */
    private void applyEditedLyrics(List<String> newLyricLines) {
        if (newLyricLines != null) {
            StringBuilder subLyricBuilder = new StringBuilder();
            List<LyricLine> entries = items.get(editingIndex).lrcEntries;
            int subIndex = 0;
            for (String line : newLyricLines) {
                subLyricBuilder.append(line);
                subLyricBuilder.append("\n");
                entries.get(subIndex).setText(line);
                subIndex++;
            }
            items.get(editingIndex).lrcEntries = entries;
            items.get(editingIndex).lyric = subLyricBuilder.toString();
            adapter.notifyItemChanged(editingIndex);
            lyricBuilder = new StringBuilder();
            boolean replaced = false;
            int startIndex = editingIndex * 4;
            for (int i = 0; i < lyricEntries.size(); i++) {
                if (i == startIndex
                        || i == startIndex + 1
                        || i == startIndex + 2
                        || i == startIndex + 3) {
                    if (!replaced) {
                        lyricBuilder.append(subLyricBuilder.toString());
                        replaced = true;
                    }
                } else {
                    lyricBuilder.append(lyricEntries.get(i).getText());
                    lyricBuilder.append("\n");
                }
            }

            // Writing this back means the later submit sends the edited lyric.
            lyricResponse.songWord = lyricBuilder.toString();
        }
    }

    /**
     * Opens ValueAnimatorActivity in START_FROM_MUSIC_RESULT mode with the chosen volumes, the
     * recording path and the music response.
     */
    private void openVolumeAdjust() {
        Bundle bundle = new Bundle();
        bundle.putInt(ValueAnimatorActivity.EXTRA_START_TYPE, ValueAnimatorActivity.START_FROM_MUSIC_RESULT);
        bundle.putInt(ValueAnimatorActivity.EXTRA_ACCOMPANY_VOL, accompanyVolume);
        bundle.putInt(ValueAnimatorActivity.EXTRA_HUM_VOL, vocalVolume);
        bundle.putString(ValueAnimatorActivity.EXTRA_UPLOAD_FILE_PATH, recordFilePath);
        bundle.putParcelable(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
        Intent intent = new Intent(this, ValueAnimatorActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ADJUST_ACCOMPANY);

    }

    /**
     * Like openVolumeAdjust, but in START_FROM_LOCAL_SPLIT mode and with all segment paths, so the
     * segments can be combined into a new track.
     */
    private void openMixAudio() {
        Bundle bundle = new Bundle();
        bundle.putInt(ValueAnimatorActivity.EXTRA_START_TYPE, ValueAnimatorActivity.START_FROM_LOCAL_SPLIT);
        bundle.putInt(ValueAnimatorActivity.EXTRA_ACCOMPANY_VOL, accompanyVolume);
        bundle.putInt(ValueAnimatorActivity.EXTRA_HUM_VOL, vocalVolume);
        bundle.putString(ValueAnimatorActivity.EXTRA_UPLOAD_FILE_PATH, recordFilePath);
        bundle.putStringArrayList(EXTRA_FILE_PATHS, audioPaths);
        bundle.putParcelable(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
        Intent intent = new Intent(this, ValueAnimatorActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MIX_AUDIO);

    }

    /**
     * Sends the row's time window, file and lyric slice. The backing track is no_melody_file_path,
     * or mp3_file_path when that is null or empty.
     */
    private void openRerecord(SingingResultAdapterItemModel model) {
        Bundle bundle = new Bundle();
        bundle.putLong(RerecordAudioActivity.EXTRA_START_TIME, model.startTime);
        bundle.putLong(RerecordAudioActivity.EXTRA_STOP_TIME, model.stopTime);
        bundle.putString(EXTRA_RECORD_FILE_PATH, model.audioPath);
        String noMelodyFilePath = musicResponse.no_melody_file_path;
        String mp3FilePath = TextUtils.isEmpty(noMelodyFilePath) ? musicResponse.mp3_file_path : noMelodyFilePath;
        bundle.putString(RerecordAudioActivity.EXTRA_MUSIC_URL, mp3FilePath);
        bundle.putString(RerecordAudioActivity.EXTRA_LYRIC, model.lyric);
        bundle.putStringArrayList(RerecordAudioActivity.EXTRA_LYRIC_TIME_LIST, model.lyricTimeStringList);
        Intent intent = new Intent(this, RerecordAudioActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_RERECORD);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Event code 21 closes the screen; every other code is ignored.
        switch (event.what) {
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reposts itself every 300 ms until it is removed, and updates the seek bar and time text only
     * while the track plays.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                song_seekbar.setProgress((int) currentPosition);
                current_tv.setText(TimeUtils.formatTime(currentPosition));
            }

            handler.postDelayed(this, 300);
        }
    };

}
