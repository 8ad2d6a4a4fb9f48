/*
 * Shows one work fetched by the id in its start intent, and lets the viewer play its tune, like
 * it, comment, share, sing to it and, for their own draft, publish it. onCreate binds the views,
 * creates the service and the player, and wires the pager, tabs and buttons before calling
 * loadWork. The reply is kept in works, and showWork pushes it to the header, the counts and, once
 * their views exist, both pager pages. Later actions read and change that same works object and
 * refresh the counts from it, and most of them need a login and a loaded work first.
 */
package com.priretro.cx.child.main.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.dialog.ShareDialog;
import com.priretro.cx.child.common.model.ShareInfo;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.sing.SingVideoRecordActivity;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.util.TimeUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * A work's page: cover, counts and type, its tune with a seek bar, the lyric with the owner and
 * comments (WordsFragment) and the MVs sung to it (SongFragment). Likes and comments go to the
 * server and are posted as event 20 for the home feed; a share is reported and posted as 24.
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An int extra: the works id.
     */
    public static final String KEY_WORK_ID = "work_id";
    /**
     * Fragment tag the comment dialog is shown under.
     */
    private static final String COMMENT_DIALOG_TAG = "comment";

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.title_bar)
    SingTitleBar mTitleBar;
    @BindView(R.id.title_bar2)
    SingTitleBar mTitleBar2;
    @BindView(R.id.song_image)
    CoverView song_image;
    @BindView(R.id.song_play_imgbtn)
    ImageButton mSongPlayButtom;
    @BindView(R.id.shareNum_tv)
    TextView shareNum_tv;
    @BindView(R.id.commentNum_tv)
    TextView commentNum_tv;
    @BindView(R.id.favourNum_tv)
    TextView favourNum_tv;
    @BindView(R.id.rg)
    RadioGroup radioGroup;
    @BindView(R.id.word_view)
    RadioButton wordView;
    @BindView(R.id.song_view)
    RadioButton songView;
    @BindView(R.id.funding_view)
    RadioButton fundingView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.song_imgbtn)
    ImageButton song;
    @BindView(R.id.like_imgbtn)
    ImageButton like;
    @BindView(R.id.comment_imgbtn)
    ImageButton comment;
    @BindView(R.id.comeback)
    Button comeback;
    @BindView(R.id.publish)
    Button publish;
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.close_text)
    TextView close_text;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.current_tv)
    TextView current_tv;
    @BindView(R.id.song_seekbar)
    KGSeekBar song_seekbar;
    @BindView(R.id.music_type_1)
    TextView music_type_1;
    @BindView(R.id.music_type_2)
    TextView music_type_2;
    @BindView(R.id.music_type_3)
    TextView music_type_3;
    @BindView(R.id.music_type_4)
    TextView music_type_4;
    @BindView(R.id.music_type_5)
    TextView music_type_5;
    @BindView(R.id.music_type_6)
    TextView music_type_6;

    /**
     * Read from KEY_WORK_ID in onCreate; it is 0 when the extra is missing.
     */
    private int workId;
    /**
     * Null until loadWork succeeds; checkLogin returns false while it is null, which keeps the
     * actions that dereference it from running.
     */
    private NewWorksListResponse.Records works;
    private ContentService contentService;
    private WordsFragment wordsFragment;
    private SongFragment songFragment;
    private CommentDialog commentDialog;
    /**
     * Created in onCreate, then stopped and detached in onDestroy.
     */
    private AudioPlayer audioPlayer;
    /**
     * Created with the activity on the main thread, so the runnables it runs may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Polls the player every 500 ms while it plays. Once isPlaying is false it stops reposting
     * itself, so the loop ends on pause or stop and onStart restarts it. The seek bar's max is set
     * to the duration, so progress and position share one unit: with a duration of 200000 and a
     * position of 50000, the thumb sits at a quarter.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                int duration = audioPlayer.getDuration();
                int position = audioPlayer.getCurrentPosition();
                // A duration of 0 or less is not used as the max, so the old max and total time
                // stay.
                if (duration > 0) {
                    song_seekbar.setMax(duration);
                    duration_tv.setText(TimeUtils.formatTime(duration));
                }
                song_seekbar.setProgress(position);
                current_tv.setText(TimeUtils.formatTime(position));
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Opens the page for one work; the id is the only input, and everything else is fetched.
     */
    public static void startFromId(Context context, int workId) {
        Intent intent = new Intent(context, WorkDetailActivity.class);
        intent.putExtra(KEY_WORK_ID, workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_work_detail);
        // Views must be bound before setupViews and the request's callbacks touch them.
        ButterKnife.bind(this);
        workId = getIntent().getIntExtra(KEY_WORK_ID, 0);
        contentService = ServiceCache.getService(ContentService.class);
        audioPlayer = AudioPlayer.create();
        setupViews();
        // Loads last, once the pager and listeners that showWork fills are in place.
        loadWork();
    }

    private void setupViews() {
        // Both title bars get one listener: left closes the page, and right opens sharing.
        SingTitleBar.OnSingTitleBarListener titleListener = new SingTitleBar.OnSingTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showShareDialog();
            }
        };
        mTitleBar.setSingTitleBarListener(titleListener);
        mTitleBar2.setSingTitleBarListener(titleListener);

        // The pages start empty; bindFragments gives them the work after it loads.
        wordsFragment = WordsFragment.newInstance(null, null);
        songFragment = SongFragment.newInstance(null);
        final Fragment[] pages = {wordsFragment, songFragment};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            // When the activity is recreated, FragmentPagerAdapter hands back the fragment it
            // already holds instead of calling getItem. The fields are therefore reset here to the
            // fragments actually in use; position 0 is the lyric page, and any other position is
            // the song page.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    wordsFragment = (WordsFragment) fragment;
                } else {
                    songFragment = (SongFragment) fragment;
                }
                return fragment;
            }
        });
        // With two pages, a limit of 1 keeps both alive, which bindFragments relies on when it
        // waits for both views.
        mViewPager.setOffscreenPageLimit(1);
        // The pager and the radio group drive each other: a swipe checks the matching button, and
        // a checked button moves the pager, landing on the page already shown.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioGroup.check(position == 0 ? R.id.word_view : R.id.song_view);
            }
        });
        // Only the lyric and song tabs are used here; the third button is hidden and the lyric tab
        // starts checked.
        fundingView.setVisibility(View.GONE);
        wordView.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mViewPager.setCurrentItem(checkedId == R.id.song_view ? 1 : 0);
            }
        });

        mSongPlayButtom.setOnClickListener(this);
        song.setOnClickListener(this);
        like.setOnClickListener(this);
        comment.setOnClickListener(this);
        comeback.setOnClickListener(this);
        publish.setOnClickListener(this);
        close.setOnClickListener(this);
        close_text.setOnClickListener(this);

        // While dragging, only the time label follows the thumb; the player seeks once, on
        // release, to the progress, which is in the same unit as the player's position.
        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    current_tv.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Adds device info into data, then nests data under the common params' "data" key; every
     * ContentService call here takes this body.
     */
    private Map<String, Object> buildParams(Map<String, Object> data) {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        return params;
    }

    /**
     * The loading dialog is dismissed on success and on error; a reply without data leaves the
     * page as laid out, with works still null.
     */
    private void loadWork() {
        showLoadingDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("id", workId);
        contentService.getWorksInfo(buildParams(data))
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse.Records>>transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> result) {
                        dismissLoadingDialog();
                        if (result.data != null) {
                            showWork(result.data);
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
     * Keeps the reply as works and fills the header from it; owner and tune may be missing, and
     * their author fields then stay unset.
     */
    private void showWork(NewWorksListResponse.Records data) {
        works = data;
        song_image.loadImage(works.songImg, R.drawable.defaultcover);
        mTitleBar.setTitleText(works.songName);
        mTitleBar2.setTitleText(works.songName);
        if (works.owner != null) {
            mTitleBar.setWordingAuthor(works.owner.nickname);
            mTitleBar2.setWordingAuthor(works.owner.nickname);
        }
        if (works.tune != null && works.tune.ownerNickname != null) {
            mTitleBar.setComposingAuthor(works.tune.ownerNickname);
            mTitleBar2.setComposingAuthor(works.tune.ownerNickname);
        }
        // songType picks which one of the six labels shows: 3 shows music_type_3 and hides the
        // rest, while a value outside 1 to 6 hides all six.
        TextView[] types = {music_type_1, music_type_2, music_type_3, music_type_4, music_type_5, music_type_6};
        for (int i = 0; i < types.length; i++) {
            types[i].setVisibility(works.songType == i + 1 ? View.VISIBLE : View.GONE);
        }
        // Own only when logged in and the account id equals the work's ownerId; short-circuiting
        // skips getCurrentUser for a logged-out session.
        boolean own = UserSession.getInstance().isLoggedIn()
                && UserSession.getInstance().getCurrentUser().getAccountId() == works.ownerId;
        // A draft of one's own is published from here; released works hide the bar.
        setPublishBarVisible(own && works.isRelease == 0);
        // Disabled when neither tune URL is set, so the button only plays when there is something
        // to play.
        mSongPlayButtom.setEnabled(!TextUtils.isEmpty(getTuneUrl()));
        updateCounts();
        // Runs last, after works is set, because bindFragments returns early while works is null.
        bindFragments();
    }

    /**
     * The pages get the work once their views exist; the pager creates them on its first layout.
     */
    private void bindFragments() {
        // Also stops the retries below once the activity is finishing.
        if (works == null || isFinishing()) {
            return;
        }
        if (wordsFragment.getView() == null || songFragment.getView() == null) {
            // Retries on the pager's message queue until both pages have views, each retry one
            // pass of the main loop later.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    bindFragments();
                }
            });
            return;
        }
        wordsFragment.setData(works.lyric, works.owner, 1);
        songFragment.setLyric(works.lyric);
    }

    private void updateCounts() {
        favourNum_tv.setText(String.valueOf(works.favourNum));
        commentNum_tv.setText(String.valueOf(works.commentNum));
        shareNum_tv.setText(String.valueOf(works.shareNum));
        // Only isFavour 1 marks the like button selected.
        like.setSelected(works.isFavour == 1);
    }

    /**
     * Hides or shows the publish button's parent view, so every view in that parent goes with it.
     */
    private void setPublishBarVisible(boolean visible) {
        ((View) publish.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The sung version when there is one, otherwise the original melody.
     */
    private String getTuneUrl() {
        // Null here disables the play button and makes togglePlay return.
        if (works == null || works.tune == null) {
            return null;
        }
        if (!TextUtils.isEmpty(works.tune.voiceMp3Url)) {
            return works.tune.voiceMp3Url;
        }
        return works.tune.originalMp3Url;
    }

    /**
     * A fresh callback is set on each call before playing or pausing, so the player reports to
     * this activity's views.
     */
    private void togglePlay() {
        String url = getTuneUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        audioPlayer.setListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStart() {
                mSongPlayButtom.setSelected(true);
                // Removing before posting keeps a single progress loop even when onStart fires
                // again.
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
            }

            @Override
            public void onPause() {
                // No callback removal is needed, because progressRunnable stops reposting itself
                // once the player is not playing.
                mSongPlayButtom.setSelected(false);
            }

            @Override
            public void onStop() {
                mSongPlayButtom.setSelected(false);
                // Stopping resets the bar and time label to 0 and ends polling.
                handler.removeCallbacks(progressRunnable);
                song_seekbar.setProgress(0);
                current_tv.setText(TimeUtils.formatTime(0));
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(R.string.home_play_error);
            }
        });
        // Pauses only when this same URL is playing; when the player is paused, stopped or playing
        // another URL, play is called with the current URL.
        if (audioPlayer.isPlaying() && url.equals(audioPlayer.getAudioPath())) {
            audioPlayer.pause();
        } else {
            audioPlayer.play(url, false);
        }
    }

    /**
     * Sends a logged-out user to login and returns false; a logged-in user gets true only once the
     * work has loaded, and otherwise false with no message.
     */
    private boolean checkLogin() {
        if (!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
            return false;
        }
        return works != null;
    }

    private void toggleFavour() {
        if (!checkLogin()) {
            return;
        }
        // Captured before the request so the reply flips exactly the state it was sent for: a
        // favoured work calls cancel, and any other calls favour.
        final boolean favoured = works.isFavour == 1;
        Map<String, Object> data = new HashMap<>();
        data.put("worksId", works.id);
        Observable<ObjectResult> call = favoured
                ? contentService.cancelFavourWorks(buildParams(data))
                : contentService.favourWorks(buildParams(data));
        call.compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // Local state changes only after the server succeeds; an error leaves the
                        // counts as they were.
                        works.isFavour = favoured ? 0 : 1;
                        // Clamped at zero, so a favoured work showing favourNum 0 stays at 0
                        // instead of going to -1.
                        works.favourNum = Math.max(0, works.favourNum + (favoured ? -1 : 1));
                        updateCounts();
                        // Passes the new isFavour and favourNum to other screens.
                        postWorkEvent();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    private void showCommentDialog() {
        if (!checkLogin()) {
            return;
        }
        // Built once and reused; the listener reads the field, which is set by the time either
        // button can be pressed.
        if (commentDialog == null) {
            commentDialog = CommentDialog.newInstance();
            commentDialog.setClickListener(new CommentDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    commentDialog.dismiss();
                }

                @Override
                public void onConfirm(String content) {
                    // Blank input, such as "   ", which trims to "", shows a toast and keeps the
                    // dialog open.
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                        ToastUtil.show(R.string.home_comment_empty);
                        return;
                    }
                    // The trimmed text is what gets posted.
                    postComment(content.trim());
                }
            });
        }
        commentDialog.show(getSupportFragmentManager(), COMMENT_DIALOG_TAG);
    }

    private void postComment(String content) {
        Map<String, Object> data = new HashMap<>();
        data.put("commentId", UserSession.getInstance().getCurrentUser().getAccountId());
        data.put("content", content);
        data.put("remark", "");
        data.put("worksId", works.id);
        contentService.commentWorks(buildParams(data))
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show(R.string.home_comment_success);
                        // The dialog is cleared and closed only on success, so on error the typed
                        // text stays for another try.
                        commentDialog.clearContent();
                        commentDialog.dismiss();
                        // The count is raised locally rather than reloaded, and the lyric page is
                        // asked to reload its comment list.
                        works.commentNum += 1;
                        updateCounts();
                        wordsFragment.reloadComments();
                        postWorkEvent();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Releases the draft; the loading dialog covers the request and is dismissed either way.
     */
    private void publishWork() {
        if (!checkLogin()) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("id", works.id);
        showLoadingDialog();
        contentService.releaseWorks(buildParams(data))
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        dismissLoadingDialog();
                        // Marks the local copy released and hides the bar; nothing else on this
                        // page reads isRelease after showWork.
                        works.isRelease = 1;
                        setPublishBarVisible(false);
                        // 25 reloads the drafts box.
                        EventBusUtil.postCode(25);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    private void showShareDialog() {
        if (!checkLogin()) {
            return;
        }
        // The share text is the lyric's songWord, or "" when the work has no lyric; the link comes
        // from UrlConfig for this work id.
        ShareDialog shareDialog = ShareDialog.newInstance(new ShareInfo(works.songName, works.songImg,
                works.lyric != null ? works.lyric.songWord : "", UrlConfig.getWorkUrl(works.id)));
        shareDialog.setListener(new ShareDialog.ShareResultListener() {
            @Override
            public void onShareSuccess(int shareType) {
                // The local share count and the event 24 carrying the work id go out at once,
                // before the report below is answered.
                works.shareNum += 1;
                updateCounts();
                EventMessage message = new EventMessage(24);
                message.arg1 = works.id;
                EventBusUtil.post(message);
                reportShare(shareType);
            }

            // A failed share changes nothing.
            @Override
            public void onShareError(String errorMsg) {
            }
        });
        shareDialog.show(getSupportFragmentManager());
    }

    /**
     * Tells the server about a completed share, with the dialog's shareType and an empty
     * shareAccount; success and failure are both ignored, since the count was already raised.
     */
    private void reportShare(int shareType) {
        Map<String, Object> data = new HashMap<>();
        data.put("worksId", works.id);
        data.put("shareAccount", "");
        data.put("shareType", shareType);
        contentService.shareWorks(buildParams(data))
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    /**
     * Event 20: arg1 isFavour, arg2 favourNum, payload commentNum, extra worksId (FirstPageFragment).
     */
    private void postWorkEvent() {
        // Sent after a successful like, unlike or comment, carrying the values after the local
        // update.
        EventMessage message = new EventMessage(20);
        message.arg1 = works.isFavour;
        message.arg2 = works.favourNum;
        message.payload = works.commentNum;
        message.extra = works.id;
        EventBusUtil.post(message);
    }

    /**
     * Taps from the play, sing, like, comment and publish buttons and the publish bar's close
     * buttons all land here, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_play_imgbtn:
                togglePlay();
                break;
            case R.id.song_imgbtn:
                // Singing needs a login and a loaded work, because works.id is read.
                if (checkLogin()) {
                    SingVideoRecordActivity.start(this, works.id);
                }
                break;
            case R.id.like_imgbtn:
                toggleFavour();
                break;
            case R.id.comment_imgbtn:
                showCommentDialog();
                break;
            case R.id.publish:
                publishWork();
                break;
            // These three only hide the publish bar; the work stays a draft and isRelease is
            // unchanged.
            case R.id.comeback:
            case R.id.close:
            case R.id.close_text:
                setPublishBarVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending progress polls before the views go away.
        handler.removeCallbacksAndMessages(null);
        // The player is stopped only when it is playing or paused, and its listener is cleared
        // afterwards so no later callback reaches the destroyed views.
        if (audioPlayer.isPlaying() || audioPlayer.isPaused()) {
            audioPlayer.stop();
        }
        audioPlayer.setListener(null);
        super.onDestroy();
    }
}
