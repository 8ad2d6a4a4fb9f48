/*
 * Shows one registered work by id: its certificate image, plus buttons that open its lyrics, play
 * its tune or play its video. onCreate binds the views and requests the detail, and the result
 * lands in workInfo. Every button checks workInfo first, so taps before the response arrives, or
 * after it fails, only show a toast or do nothing. Lyrics and video share one overlay frame, and
 * hideContentViews clears it before one child is shown. The MediaPlayer is created on the first
 * music tap, toggled on later taps and released in onDestroy; the video player is released on
 * pause and on overlay tap.
 */
package com.priretro.cx.child.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.main.model.WorkRegisterInfo;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyWorksDeitalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The id is passed as a String extra under "id", the key initView reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MyWorksDeitalActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_certificate)
    ImageView mCretificateIv;
    @BindView(R.id.lly_play_lyric)
    LinearLayout mPlayLyricLay;
    @BindView(R.id.lly_play_music)
    LinearLayout mPlayMusicLay;
    @BindView(R.id.lly_play_video)
    LinearLayout mPlayVideoLay;
    @BindView(R.id.lly_content_dialog)
    FrameLayout mContentDailogLay;
    @BindView(R.id.tv_song_word)
    TextView mSongWordTv;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_music_state)
    TextView mMusicStateTv;
    @BindView(R.id.video_view)
    JzvdStd mStandardGSYVideoPlayer;


    private MediaPlayer mediaPlayer;
    /**
     * The service is looked up when the activity object is constructed, before onCreate runs.
     */
    private UserApi workApi = ServiceCache.getService(UserApi.class);
    /**
     * Null until the detail request succeeds with data; every click branch tests it.
     */
    private WorkRegisterInfo workInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works_detail);
        ButterKnife.bind(this);
        setupActivity(this);
        setupTitleBar(mTitleBar);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mTitleBar.setTitle("原创作品发表声明");
        // Without extras no request is made, so workInfo stays null and the buttons only toast.
        if (getIntent().getExtras() != null) {
            loadWorkDetail(getIntent().getExtras().getString("id"));
        }
        mPlayLyricLay.setOnClickListener(this);
        mPlayMusicLay.setOnClickListener(this);
        mPlayVideoLay.setOnClickListener(this);
        mContentDailogLay.setOnClickListener(this);
        // Lets long lyrics scroll inside the text view.
        mSongWordTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_play_lyric:
                // Lyrics open if either inline text or a lyric file path exists; inline text wins
                // when both are set, and the web view is used only for the path.
                if (workInfo != null && (!TextUtils.isEmpty(workInfo.getSongWord()) || !TextUtils.isEmpty(workInfo.getLyricPath()))) {
                    mContentDailogLay.setVisibility(View.VISIBLE);
                    hideContentViews();
                    if (!TextUtils.isEmpty(workInfo.getSongWord())) {
                        mSongWordTv.setVisibility(View.VISIBLE);
                        mSongWordTv.setText(workInfo.getSongWord());
                    } else {
                        mWebView.setVisibility(View.VISIBLE);
                        // GBK is the fallback encoding the web view uses when the loaded page does
                        // not declare one.
                        mWebView.getSettings().setDefaultTextEncodingName("GBK");
                        mWebView.loadUrl(workInfo.getLyricPath());
                    }
                } else {
                    ToastUtil.show("暂无歌词");
                }
                break;
            case R.id.lly_play_music:
                toggleMusic();
                break;
            case R.id.lly_play_video:
                // The video player is made visible only after hideContentViews, which would
                // otherwise hide it again.
                if (workInfo != null && !TextUtils.isEmpty(workInfo.getMvPath())) {
                    mContentDailogLay.setVisibility(View.VISIBLE);
                    hideContentViews();
                    mStandardGSYVideoPlayer.setVisibility(View.VISIBLE);
                    playVideo(workInfo.getMvPath());
                } else {
                    ToastUtil.show("暂无视频");
                }
                break;
            // Tapping the overlay closes it and calls Jzvd.releaseAllVideos(), as onPause also does.
            case R.id.lly_content_dialog:
                mContentDailogLay.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
                break;
        }
    }

    /**
     * Leaves the overlay with no visible child, so the caller can then show exactly one of the
     * text view, the web view or the video player.
     */
    private void hideContentViews() {
        if (mStandardGSYVideoPlayer.getVisibility() == View.VISIBLE) {
            mStandardGSYVideoPlayer.setVisibility(View.GONE);
        }
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
        }
        if (mSongWordTv.getVisibility() == View.VISIBLE) {
            mSongWordTv.setVisibility(View.GONE);
        }
    }

    private void playVideo(String url) {
        mStandardGSYVideoPlayer.setUp(url, "", 0);
    }

    /**
     * Does nothing unless workInfo has a tune path. The first tap only creates the player and
     * starts asynchronous preparation; later taps switch between pause and start and keep the
     * label in step.
     */
    private void toggleMusic() {
        if (workInfo != null && !TextUtils.isEmpty(workInfo.getTunePath())) {
            if (mediaPlayer == null) {
                mediaPlayer = new android.media.MediaPlayer();
                // The audio stream type is set before the data source, while the player is still
                // idle.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // setDataSource and prepareAsync are in one try block, so if the source fails to
                // set, prepareAsync is not called and the player is released so a later tap retries.
                try {
                    mediaPlayer.setDataSource(this, Uri.parse(workInfo.getTunePath()));
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }
                mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(android.media.MediaPlayer mp) {
                        mp.start();
                        mMusicStateTv.setText("暂停播放");
                    }
                });
                // When playback ends only the label resets; a later tap calls start(), which from
                // the completed state plays from the beginning.
                mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(android.media.MediaPlayer mp) {
                        mMusicStateTv.setText("试听音乐");
                    }
                });
                return;
            }
            // The first tap returns above, so onPrepared alone starts playback once the player is
            // prepared.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mMusicStateTv.setText("试听音乐");
            } else {
                mediaPlayer.start();
                mMusicStateTv.setText("暂停播放");
            }
        }
    }

    private void loadWorkDetail(String id) {
        // The request is the common parameter map with a nested "data" map holding the id and the
        // device info.
        Map<String, Object> param = CommonParams.buildCommonParams(this);
        Map<String, Object> dataParam = new HashMap<>();
        dataParam.put("id", id);
        CommonParams.addDeviceInfo(this, dataParam);
        param.put("data", dataParam);
        // The request runs on Schedulers.io() and the callbacks arrive on the main thread, so they
        // may touch the views.
        workApi.getWorkRegisterById(param).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ObjectResult<WorkRegisterInfo>>() {
            @Override
            protected void onSuccess(ObjectResult<WorkRegisterInfo> result) {
                if (result != null) {
                    // The certificate is loaded only when a non-empty path is present; otherwise
                    // the image view is left unchanged.
                    if (result.data != null && !TextUtils.isEmpty(result.data.getCertPath())) {
                        ImageLoader2.load(MyWorksDeitalActivity.this, mCretificateIv, result.data.getCertPath(), R.drawable.bg_def_song_img);
                    }
                    // Stored even when data is null, so the buttons then behave as if nothing had
                    // loaded.
                    workInfo = result.data;
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                // On error nothing is shown and workInfo keeps its previous value.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The overlay is hidden before Jzvd.backPress() is checked, so one back press can both close the
        // overlay and be taken by the player.
        if (mContentDailogLay.getVisibility() == View.VISIBLE) {
            mContentDailogLay.setVisibility(View.GONE);
        }
        // If Jzvd.backPress() returns true, the back press is used up and the activity does not finish.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The player is stopped, released and nulled before super.onDestroy, so no audio continues
        // after the screen is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
