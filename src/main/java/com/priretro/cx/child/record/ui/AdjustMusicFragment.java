package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.api.MusicService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.WorksSettingDataResponse;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * "Adjust music" tab of AccompanimentActivity: shows the style, speed, key and rhythm of the
 * current accompaniment, lets the speed and key be stepped through the server's settings, makes a
 * new accompaniment with them, plays it, and hands it back with the chosen voice gender.
 */
public class AdjustMusicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Result extra: 1 male voice, 2 female voice.
     */
    public static String USER_VOICE_GENDER_KEY = "user_voice_gender";
    /**
     * The accompaniment argument uses CreateMusicResultActivity's extra key, and the result intent
     * reuses that same key.
     */
    private static final String ARG_MOOD_TYPE = "mood_type";
    private static final String ARG_NAME = "name";
    private static final String ARG_GENDER = "gender";

    @BindView(R.id.type_1_head)
    TextView type_1_head;
    @BindView(R.id.type_1_tv)
    TextView type_1_tv;
    @BindView(R.id.type_2_head)
    TextView type_2_head;
    @BindView(R.id.type_2_tv)
    TextView type_2_tv;
    @BindView(R.id.type_3_head)
    TextView type_3_head;
    @BindView(R.id.type_3_tv)
    TextView type_3_tv;
    @BindView(R.id.type_4_head)
    TextView type_4_head;
    @BindView(R.id.type_4_tv)
    TextView type_4_tv;
    @BindView(R.id.creation_btn)
    Button creation_btn;
    @BindView(R.id.music_bar)
    View music_bar;
    @BindView(R.id.control_iv)
    ImageButton playerControl;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.male_voice)
    RadioButton male_voice;
    @BindView(R.id.female_voice)
    RadioButton female_voice;

    private Unbinder unbinder;
    private int moodType;
    private String name;
    private GetMusicNoParameterResponse musicResponse;
    private WorksSettingDataResponse settings;
    /**
     * Starts at -1 so the first tap picks item 0 of speedList. signatureIndex works the same way.
     */
    private int speedIndex = -1;
    private int signatureIndex = -1;
    /**
     * Created in onCreateView, then released and set to null in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next preparePlayer. Seeking, play and pause check it
     * because MediaPlayer rejects those calls before it is prepared.
     */
    private boolean prepared;
    private final Handler handler = new Handler();

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself even while paused or unprepared. Only removeCallbacks stops it.
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                song_seekbar.setProgress(position);
                current_tv.setText(TimeUtils.formatTime(position));
            }
            // Updates the bar and time every 300 ms.
            handler.postDelayed(this, 300);
        }
    };

    public static AdjustMusicFragment newInstance(int moodType, String name, int gender, GetMusicNoParameterResponse musicResponse) {
        AdjustMusicFragment fragment = new AdjustMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MOOD_TYPE, moodType);
        bundle.putString(ARG_NAME, name);
        bundle.putInt(ARG_GENDER, gender);
        bundle.putParcelable(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rec_fragment_adjust_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // The fragment must come from newInstance, otherwise getArguments() is null and this line
        // throws. moodType defaults to 1.
        moodType = args.getInt(ARG_MOOD_TYPE, 1);
        name = args.getString(ARG_NAME);
        musicResponse = args.getParcelable(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
        // Only 2 selects the female voice. A missing or other value selects the male voice.
        if (args.getInt(ARG_GENDER, 1) == 2) {
            female_voice.setChecked(true);
        } else {
            male_voice.setChecked(true);
        }
        type_2_tv.setOnClickListener(this);
        type_3_tv.setOnClickListener(this);
        creation_btn.setOnClickListener(this);
        playerControl.setOnClickListener(this);
        sure.setOnClickListener(this);
        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the changes made by progressUpdater, which would otherwise seek
                // on every tick.
                if (fromUser && prepared) {
                    mediaPlayer.seekTo(progress);
                    current_tv.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Must exist before showMusic, because preparePlayer uses it.
        mediaPlayer = new MediaPlayer();
        showMusic();
        // Settings arrive asynchronously. Until then, taps on speed and key do nothing.
        loadSettings();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment pauses playback. Showing it again does not resume.
            pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        // Stops the updater first. Otherwise its next tick would touch song_seekbar after unbind
        // has set it to null.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    private void showMusic() {
        // With no accompaniment the player is never prepared, so play stays inactive.
        if (musicResponse == null) {
            music_bar.setVisibility(View.GONE);
            return;
        }
        type_1_tv.setText(musicResponse.style_name);
        // Speed is shown as a number. The key is shown by its name but sent as key_signature.
        type_2_tv.setText(String.valueOf(musicResponse.speed));
        type_3_tv.setText(musicResponse.key_signature_name);
        type_4_tv.setText(musicResponse.rhythm_type);
        music_bar.setVisibility(View.VISIBLE);
        preparePlayer();
    }

    private void preparePlayer() {
        // Cleared before reset() so the controls leave the player alone until the new prepare
        // finishes.
        prepared = false;
        handler.removeCallbacks(progressUpdater);
        playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
        song_seekbar.setProgress(0);
        current_tv.setText(TimeUtils.formatTime(0));
        // Falls back to no_melody_file_path when mp3_file_path is null or empty.
        String url = TextUtils.isEmpty(musicResponse.mp3_file_path) ? musicResponse.no_melody_file_path : musicResponse.mp3_file_path;
        try {
            // reset() returns a player that was used before to the idle state, which setDataSource
            // requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Setting these listeners again replaces the previous ones.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // The maximum is in milliseconds, the same unit as getCurrentPosition and
                    // seekTo.
                    song_seekbar.setMax(mp.getDuration());
                    duration_tv.setText(TimeUtils.formatTime(mp.getDuration()));
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A start() after completion plays the track from the beginning.
                    playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
                }
            });
            // prepareAsync returns immediately. onPrepared sets prepared later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtil.show(getString(R.string.rec_play_failed));
        }
    }

    private void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerControl.setImageResource(R.drawable.lyricsgenerationandediting_play);
        }
    }

    private void togglePlayback() {
        // Taps that arrive before onPrepared are ignored.
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            mediaPlayer.start();
            playerControl.setImageResource(R.drawable.lyricsgenerationandediting_pause);
            // Removing the updater before posting stops repeated plays from queueing two copies of
            // it.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    private Map<String, Object> params(Map<String, Object> data) {
        // Common params sit at the top level. Device info is added into the data map itself, and
        // data is nested under "data".
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        CommonParams.addDeviceInfo(getActivity(), data);
        params.put("data", data);
        return params;
    }

    private void loadSettings() {
        ServiceCache.getService(ContentService.class)
                .getWorksSettingData(params(new HashMap<String, Object>()))
                .compose(RxSchedulers.<ObjectResult<WorksSettingDataResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<WorksSettingDataResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<WorksSettingDataResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<WorksSettingDataResponse> result) {
                        // data may be null here. onClick checks for that before stepping.
                        settings = result.data;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A failed load leaves settings null, which only disables stepping speed
                        // and key.
                        return true;
                    }
                });
    }

    /**
     * Makes a new accompaniment from the shown style, speed, key and rhythm.
     */
    private void generate() {
        if (musicResponse == null) {
            return;
        }
        // The dialog is dismissed on both success and error.
        showLoadingDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("moodType", moodType);
        data.put("keyword", name);
        // The gender is read from the radio buttons at the moment of the request.
        data.put("genderVoice", getGender());
        data.put("style", musicResponse.style);
        // Speed and key carry whatever values were stepped to in onClick.
        data.put("speed", musicResponse.speed);
        data.put("keySignature", musicResponse.key_signature);
        data.put("rhythmType", musicResponse.rhythm_type);
        ServiceCache.getService(MusicService.class)
                .generateAccompany(params(data))
                .compose(RxSchedulers.<ObjectResult<GetMusicNoParameterResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<GetMusicNoParameterResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<GetMusicNoParameterResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<GetMusicNoParameterResponse> result) {
                        dismissLoadingDialog();
                        // If data is null, the current accompaniment and player stay as they are.
                        if (result.data != null) {
                            musicResponse = result.data;
                            // showMusic prepares the player again with the new file.
                            showMusic();
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    private int getGender() {
        // 2 means female and anything else means male, the same coding as USER_VOICE_GENDER_KEY.
        return female_voice.isChecked() ? 2 : 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_2_tv:
                if (musicResponse != null && settings != null && settings.speedList != null && !settings.speedList.isEmpty()) {
                    // Wraps around: with 3 speeds, taps give indexes 0, 1, 2, 0.
                    speedIndex = (speedIndex + 1) % settings.speedList.size();
                    // Changes musicResponse in place. "sure" returns the changed value even if no
                    // new accompaniment was made.
                    musicResponse.speed = settings.speedList.get(speedIndex);
                    type_2_tv.setText(String.valueOf(musicResponse.speed));
                }
                break;
            case R.id.type_3_tv:
                if (musicResponse != null && settings != null && settings.signatureList != null && !settings.signatureList.isEmpty()) {
                    signatureIndex = (signatureIndex + 1) % settings.signatureList.size();
                    WorksSettingDataResponse.SignatureListItem item = settings.signatureList.get(signatureIndex);
                    musicResponse.key_signature = item.value;
                    musicResponse.key_signature_name = item.name;
                    type_3_tv.setText(item.name);
                }
                break;
            case R.id.creation_btn:
                // Pauses so the old track stops while the new one is being made.
                pause();
                generate();
                break;
            case R.id.control_iv:
                togglePlayback();
                break;
            case R.id.sure:
                Intent intent = new Intent();
                // musicResponse is null here if none was passed in and none was generated.
                intent.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
                intent.putExtra(USER_VOICE_GENDER_KEY, getGender());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
