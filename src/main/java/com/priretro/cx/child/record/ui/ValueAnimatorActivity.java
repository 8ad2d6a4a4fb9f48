/*
 * Runs one server flow chosen in onCreate from the intent extras while a ValueAnimator counts a
 * percentage on screen, and ends a flow through finishWithResult on success or fail on an error;
 * both stop the counter and finish the screen. Server calls go through request, which applies the
 * Rx schedulers and lifecycle binding and passes only non-null data on to a ResultHandler. File
 * uploads go through upload, which passes the storage key on in the same way. Flows chain these
 * callbacks, for example upload, then optimizeAccompany, then finishWithResult. Mood, keyword,
 * gender and music are kept in fields because later request bodies read them.
 */
package com.priretro.cx.child.record.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.MusicService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.LrcPartEntry;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;
import com.priretro.cx.child.record.utils.Mp3FileUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import pl.droidsonroids.gif.GifImageView;

/**
 * "Creating..." screen: runs one generation request on the server while a percentage counts up,
 * then hands the result back (or, for a new song, opens the result screen).
 * <ul>
 * <li>START_FROM_LYRIC_INPUT (mood, keyword, gender): a new song gets lyrics and music and opens
 * CreateMusicResultActivity; started for a result it only changes the music.</li>
 * <li>START_FROM_UPLOAD (upload path): the hummed MP3 is uploaded and an accompaniment comes back.</li>
 * <li>EXTRA_TYPE = TYPE_SINGING (audio path, music): the sung MP3 is cut into pieces, uploaded and
 * mixed with the accompaniment.</li>
 * <li>START_FROM_MUSIC_RESULT (volumes, upload path, music): the sung MP3 is mixed again.</li>
 * <li>START_FROM_LOCAL_SPLIT (volumes, upload path, piece paths, music): the pieces are joined back
 * into the sung MP3, which is then mixed again.</li>
 * </ul>
 */
public class ValueAnimatorActivity extends BaseActivity {
    public static final String EXTRA_START_TYPE = "creating_start_type";
    public static final String EXTRA_TYPE = "creating_type";
    public static final String EXTRA_MOOD_TYPE = "mood_type";
    public static final String EXTRA_MUSIC_NAME = "music_name";
    public static final String EXTRA_GENDER = "gender_voice";
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    public static final String EXTRA_UPLOAD_FILE_PATH = "upload_file_path";
    /**
     * Both volume extras default to 50 when absent, the same values mixSinging passes.
     */
    public static final String EXTRA_ACCOMPANY_VOL = "accompany_volume";
    public static final String EXTRA_HUM_VOL = "hum_volume";

    public static final int START_FROM_LYRIC_INPUT = 1;
    public static final int START_FROM_UPLOAD = 2;
    public static final int START_FROM_MUSIC_RESULT = 3;
    public static final int START_FROM_LOCAL_SPLIT = 4;
    /**
     * Compared against EXTRA_TYPE, not EXTRA_START_TYPE, and checked first in onCreate, so it wins
     * over any start type the intent also carries.
     */
    public static final int TYPE_SINGING = 1;

    /**
     * Each recorded piece covers this many lyric lines and starts this long before its first line.
     */
    private static final int LINES_PER_PIECE = 4;
    /**
     * Example: a lyric line at 12.0 s gives a piece starting at 11 000 ms.
     */
    private static final long PIECE_LEAD_MS = 1000;
    /**
     * Length of one frame as Mp3FileUtils counts it.
     */
    private static final long FRAME_MS = 27;

    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.arms_logo)
    GifImageView armsLogo;
    @BindView(R.id.creating_progres)
    TextView mCreatingProgress;

    private MusicService musicService;
    /**
     * Created in startProgress before any flow begins, so finishWithResult and fail can cancel it
     * without a null check.
     */
    private ValueAnimator progressAnimator;
    private int moodType;
    private String keyword;
    private int genderVoice;
    /**
     * Read by uploadAndOptimize and splitPieces; when it is null, those paths end in fail.
     */
    private GetMusicNoParameterResponse musicResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_activity_value_animator);
        ButterKnife.bind(this);
        setupActivity(this);
        setupTitleBar(mTitleBar);
        musicService = ServiceCache.getService(MusicService.class);
        // Must run before the switch, because some paths, such as a failed merge or an empty
        // upload path, call fail synchronously, and fail cancels progressAnimator.
        startProgress();

        Intent intent = getIntent();
        // Mood and gender default to 1 when the caller leaves them out.
        moodType = intent.getIntExtra(EXTRA_MOOD_TYPE, 1);
        keyword = intent.getStringExtra(EXTRA_MUSIC_NAME);
        genderVoice = intent.getIntExtra(EXTRA_GENDER, 1);
        musicResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
        int accompanyVolume = intent.getIntExtra(EXTRA_ACCOMPANY_VOL, 50);
        int humVolume = intent.getIntExtra(EXTRA_HUM_VOL, 50);
        String uploadPath = intent.getStringExtra(EXTRA_UPLOAD_FILE_PATH);

        if (intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_SINGING) {
            mixSinging(intent.getStringExtra(EXTRA_AUDIO_PATH));
            return;
        }
        // A missing start type falls to the default branch, the lyric-input flow.
        switch (intent.getIntExtra(EXTRA_START_TYPE, START_FROM_LYRIC_INPUT)) {
            case START_FROM_UPLOAD:
                uploadHumming(uploadPath);
                break;
            case START_FROM_MUSIC_RESULT:
                uploadAndOptimize(uploadPath, accompanyVolume, humVolume, null);
                break;
            case START_FROM_LOCAL_SPLIT:
                ArrayList<String> pieces = intent.getStringArrayListExtra(SingingResultActivity.EXTRA_FILE_PATHS);
                // The pieces are joined into uploadPath first; a null or empty list or a failed
                // merge ends the screen before anything is uploaded.
                if (pieces == null || pieces.isEmpty() || !Mp3FileUtils.mergeFiles(pieces, uploadPath)) {
                    fail(getString(R.string.rec_creating_failed));
                    return;
                }
                // Passing null pieces means the result carries only the mix, not piece paths.
                uploadAndOptimize(uploadPath, accompanyVolume, humVolume, null);
                break;
            default:
                // getCallingActivity is non-null only when this screen was started for a result,
                // which makes it a music change rather than a new song.
                if (getCallingActivity() != null) {
                    changeMusic();
                } else {
                    createSong();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the update listener from writing to the TextView after the screen is
        // gone.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts up to 99% over a minute at most; the last percent waits for the answer.
     */
    private void startProgress() {
        progressAnimator = ValueAnimator.ofInt(0, 99);
        progressAnimator.setDuration(60000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is boxed, so it is cast to Integer before being formatted
                // into the progress string.
                mCreatingProgress.setText(getString(R.string.rec_creating_progress, (Integer) animation.getAnimatedValue()));
            }
        });
        progressAnimator.start();
    }

    private void finishWithResult(Intent data) {
        // Cancelled before 100 is written, so a late animation frame cannot overwrite it with a
        // lower value.
        progressAnimator.cancel();
        mCreatingProgress.setText(getString(R.string.rec_creating_progress, 100));
        // data may be null, as in createSong, giving RESULT_OK with no extras.
        setResult(RESULT_OK, data);
        finish();
    }

    private void fail(String message) {
        progressAnimator.cancel();
        // A null or empty server message falls back to the generic failure text; the caller sees
        // RESULT_CANCELED.
        ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.rec_creating_failed) : message);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The flow-specific map goes through CommonParams.addDeviceInfo and is then nested under the
     * key "data" inside the common parameters.
     */
    private Map<String, Object> params(Map<String, Object> data) {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        return params;
    }

    /**
     * Returns a fresh map each call, so uploadHumming can add its key without affecting other
     * requests.
     */
    private Map<String, Object> musicData() {
        Map<String, Object> data = new HashMap<>();
        data.put("moodType", moodType);
        data.put("keyword", keyword);
        data.put("genderVoice", genderVoice);
        return data;
    }

    /**
     * A successful response with null data is treated as a failure and shown with the server's
     * msg; every error reported to handleError also goes to fail, so the handler only ever
     * receives non-null data.
     */
    private <T> void request(Observable<ObjectResult<T>> call, final ResultHandler<T> handler) {
        call.compose(RxSchedulers.<ObjectResult<T>>transformer())
                .compose(lifecycleProvider.<ObjectResult<T>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<T>>() {
                    @Override
                    protected void onSuccess(ObjectResult<T> result) {
                        if (result.data == null) {
                            fail(result.msg);
                        } else {
                            handler.onResult(result.data);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        fail(error.message);
                        return true;
                    }
                });
    }

    private interface ResultHandler<T> {
        void onResult(T data);
    }

    /**
     * A new song: lyrics first, then music, then the result screen.
     */
    private void createSong() {
        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("makeType", 0);
        data.put("moodType", moodType);
        data.put("structureType", 0);
        request(musicService.createLyric(params(data)), new ResultHandler<CreationLyricResponse>() {
            @Override
            public void onResult(final CreationLyricResponse lyric) {
                // The music request starts only after the lyric arrives; if either call fails,
                // fail ends the screen, so the result screen never opens with half the data.
                request(musicService.getMusicNoParameter(params(musicData())), new ResultHandler<GetMusicNoParameterResponse>() {
                    @Override
                    public void onResult(GetMusicNoParameterResponse music) {
                        CreateMusicResultActivity.startWithLyric(ValueAnimatorActivity.this, moodType, keyword, genderVoice, lyric, music);
                        // Finishing here removes this screen once the result screen is started;
                        // there is no payload for a caller.
                        finishWithResult(null);
                    }
                });
            }
        });
    }

    private void changeMusic() {
        // Uses the same request body as the second step of createSong; the new music goes back to
        // the caller under EXTRA_MUSIC_NO_PARAMETER.
        request(musicService.getMusicNoParameter(params(musicData())), new ResultHandler<GetMusicNoParameterResponse>() {
            @Override
            public void onResult(GetMusicNoParameterResponse music) {
                Intent data = new Intent();
                data.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, music);
                finishWithResult(data);
            }
        });
    }

    private void upload(String path, final ResultHandler<String> handler) {
        if (TextUtils.isEmpty(path)) {
            // An empty path fails at once with the generic message, without contacting storage.
            fail(null);
            return;
        }
        new OssUploader(this, lifecycleProvider).upload(OssUploader.TYPE_AUDIO, path, new UploadCallback() {
            @Override
            public void onSuccess(String ossKey) {
                handler.onResult(ossKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // fail is posted to the UI thread because it touches views and finishes the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fail(getString(R.string.rec_upload_failed));
                    }
                });
            }

            // Progress is ignored; the on-screen percentage is driven only by time.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
    }

    private void uploadHumming(String path) {
        upload(path, new ResultHandler<String>() {
            @Override
            public void onResult(String ossKey) {
                Map<String, Object> data = musicData();
                // The uploaded hum is referenced by its storage key; hunAccompany answers with
                // music that goes back to the caller.
                data.put("humMp3Key", ossKey);
                request(musicService.hunAccompany(params(data)), new ResultHandler<GetMusicNoParameterResponse>() {
                    @Override
                    public void onResult(GetMusicNoParameterResponse music) {
                        Intent result = new Intent();
                        result.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, music);
                        finishWithResult(result);
                    }
                });
            }
        });
    }

    /**
     * Uploads the sung MP3 and has the server mix it over the accompaniment; pieces, when given,
     * go back to the caller with the mix.
     */
    private void uploadAndOptimize(String path, final int accompanyVolume, final int humVolume, final ArrayList<String> pieces) {
        // Checked before uploading, so nothing is uploaded when the accompaniment keys are
        // missing.
        if (musicResponse == null) {
            fail(null);
            return;
        }
        upload(path, new ResultHandler<String>() {
            @Override
            public void onResult(String ossKey) {
                Map<String, Object> data = new HashMap<>();
                data.put("voiceMp3Key", ossKey);
                data.put("mp3FileKey", musicResponse.mp3_file_key);
                data.put("noMelodyFileKey", musicResponse.no_melody_file_key);
                data.put("accompanyVol", accompanyVolume);
                data.put("humVol", humVolume);
                request(musicService.optimizeAccompany(params(data)), new ResultHandler<OptimizeAccompanyResponse>() {
                    @Override
                    public void onResult(OptimizeAccompanyResponse mix) {
                        Intent result = new Intent();
                        result.putExtra(SingingResultActivity.EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE, mix);
                        // pieces is non-null only on the mixSinging path, the only case where the
                        // caller also needs the mix path and the piece files.
                        if (pieces != null) {
                            result.putExtra(SingingResultActivity.EXTRA_DOWNLOAD_FILE_PATH, mix.getMp3_file_path());
                            result.putStringArrayListExtra(SingingResultActivity.EXTRA_FILE_PATHS, pieces);
                        }
                        finishWithResult(result);
                    }
                });
            }
        });
    }

    private void mixSinging(String audioPath) {
        ArrayList<String> pieces = splitPieces(audioPath);
        if (pieces == null) {
            fail(getString(R.string.rec_creating_failed));
            return;
        }
        // The whole recording is uploaded; the pieces only go back to the caller alongside the
        // mix.
        uploadAndOptimize(audioPath, 50, 50, pieces);
    }

    /**
     * Cuts the sung MP3 at the lyric times: piece 0 is what comes before the first piece, piece i
     * covers lyric lines (i-1)*4 to (i-1)*4+3 from 1 s before its first line to 1 s before the next
     * piece's first line (SingingResultActivity lists them the same way).
     */
    private ArrayList<String> splitPieces(String audioPath) {
        // Without an audio path, a music response or its time list, null is returned and the
        // caller fails.
        if (TextUtils.isEmpty(audioPath) || musicResponse == null || musicResponse.lrc_time_list == null) {
            return null;
        }
        List<Integer> frameSizes = Mp3FileUtils.readFrameSizes(audioPath);
        if (frameSizes == null || frameSizes.isEmpty()) {
            return null;
        }
        long end = (long) (frameSizes.size() * FRAME_MS);
        List<Long> bounds = new ArrayList<>();
        bounds.add(0L);
        List<String> times = musicResponse.lrc_time_list;
        // Steps through every fourth lyric time (0, 4, 8, …), one per piece.
        for (int i = 0; i < times.size(); i += LINES_PER_PIECE) {
            // Piece 0 keeps at least one frame so piece i stays at index i.
            long start = Math.max(FRAME_MS, LrcPartEntry.timeConvert(times.get(i)) - PIECE_LEAD_MS);
            // A start is kept only if it is later than the previous bound and before the end.
            // Example: a 1112-frame recording ends at 30 024 ms; lines at 2 s, 14 s and 40 s give
            // bounds 0, 1000, 13 000, 30 024, because 39 000 is dropped, which leaves 3 pieces.
            if (start > bounds.get(bounds.size() - 1) && start < end) {
                bounds.add(start);
            }
        }
        bounds.add(end);
        ArrayList<String> pieces = new ArrayList<>();
        // Example: /a/song.mp3 produces /a/song_0.mp3, /a/song_1.mp3 and so on.
        String base = audioPath.endsWith(".mp3") ? audioPath.substring(0, audioPath.length() - 4) : audioPath;
        for (int i = 0; i + 1 < bounds.size(); i++) {
            String piece = base + "_" + i + ".mp3";
            // One failed extraction makes the whole split return null, and mixSinging then fails.
            if (!Mp3FileUtils.extractSegment(audioPath, frameSizes, bounds.get(i), bounds.get(i + 1), piece)) {
                return null;
            }
            pieces.add(piece);
        }
        return pieces;
    }
}
