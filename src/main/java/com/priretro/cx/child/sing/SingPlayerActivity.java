/*
 * Plays a sung video work with its timed lyrics above a paged comment list, and lets a logged-in
 * user comment on, share or re-record the work. The activity starts either with a full record
 * parcel or with only an id; with an id, loadWorkDetail fetches the record first and then runs the
 * same steps as the direct path: fillTitleInfo, setupVideoPlayer, reloadComments. The mvRecord
 * field is shared state that comment loading, posting and the click actions check before doing
 * anything. currentPage holds the page number the server last reported, and commentItems holds the
 * header rows that are put in front of the first page. Player progress moves the lyric view, and
 * scrolling the list hides or shows the lyrics once the list has enough rows.
 */
package com.priretro.cx.child.sing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.DetailCommentTitle;
import com.priretro.cx.child.main.model.EmptyMode;
import com.priretro.cx.child.main.model.MvListResponse;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.child.main.work.CommentDialog;
import com.priretro.cx.child.main.work.DetailWordCommentBinder;
import com.priretro.cx.child.main.work.DetailWordCommentTitleBinder;
import com.priretro.cx.child.main.work.DetailWordEmptyCommentBinder;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;
import com.zaltatro.cx.child.common.util.UserSession;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with EventBusUtil in onCreate and unregisters in onDestroy, so
 * onEventMainThread only receives events while the activity exists.
 */
public class SingPlayerActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {
    /**
     * Fragment tag used each time the comment dialog is shown through the support fragment
     * manager.
     */
    private static final String COMMENT_DIALOG_TAG = "comment";

    /**
     * Passed both to the list widget and as pageSize in every comment request, so the widget's
     * paging and the server's page length agree.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Intent key for the numeric work id; an id of 0 is treated as absent by hasValidExtras.
     */
    public static String EXTRA_ID = "id";

    @BindView(R.id.title_bar)
    SingTitleBar mTitleBar;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    @BindView(R.id.player)
    StandardGSYVideoPlayer mStandardGSYVideoPlayer;

    @BindView(R.id.lyricView)
    LrcView lrcView;

    @BindView(R.id.comment)
    ImageView comment;

    private ContentService apiService;
    private UserApi commonService;

    /**
     * Read from the intent and used only by loadWorkDetail when no record parcel was passed.
     */
    private int recordId;

    private OrientationUtils orientationUtils;

    /**
     * Set only in onPrepared, so it is true only once the video has been prepared; it gates both
     * the player release in onDestroy and the forwarding of configuration changes.
     */
    private boolean videoStarted;
    /**
     * Tracks onPause/onResume so configuration changes are not forwarded to the player while the
     * activity is in the background.
     */
    private boolean paused;

    /**
     * Reset to 0 by reloadComments, then replaced by the server's current value on each successful
     * response; load-more asks for currentPage + 1.
     */
    private int currentPage;

    /**
     * Null until it comes from the intent parcel or from a successful loadWorkDetail response.
     */
    private MvListResponse.Records mvRecord;

    private List<LyricLine> lrcLines;

    /**
     * Mirrors the lyric view's visibility so the scroll listener only changes visibility when the
     * state actually flips.
     */
    private boolean lrcVisible = true;

    /**
     * Created lazily on first use and reused for later comments.
     */
    private CommentDialog commentDialog;

    //评论是否达到隐藏歌词的数量
    private boolean hasEnoughComments = false;

    /**
     * Starts the player with a complete record, so onCreate skips the detail request.
     */
    public static void start(Context context, MvListResponse.Records record) {
        Intent intent = new Intent(context, SingPlayerActivity.class);
        intent.putExtra("data", record);
        context.startActivity(intent);
    }

    /**
     * Starts the player with only an id, so onCreate fetches the record before building the
     * player.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, SingPlayerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while this window is showing, so playback is not interrupted by
        // the display timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sing_player);
        ButterKnife.bind(this);
        // Registering here, before any request, lets an incoming event close the activity even
        // while the detail is still loading.
        EventBusUtil.register(this);

        // hasValidExtras also stores recordId and mvRecord as a side effect, which the branch
        // below depends on.
        if (!hasValidExtras(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }

        adjustTitleBarMargin();

        initTitleBarListener();

        setupViews();

        setListeners();

        // A null record here means only an id arrived, so the record must be fetched; otherwise
        // the title, player and comments are built at once.
        if (mvRecord == null) {
            loadWorkDetail();
        } else {
            fillTitleInfo();
            setupVideoPlayer();
            reloadComments();
        }
    }

    /**
     * Restores the portrait orientation first; if the player was in window fullscreen,
     * backFromWindowFull leaves it and consumes the press, otherwise the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses playback before the framework pause so the video stops while the activity is not
        // visible.
        mStandardGSYVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        mStandardGSYVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The player is only released when it was prepared, since videoStarted stays false
        // otherwise.
        if (videoStarted) {
            mStandardGSYVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation to the player only when playback has started and the activity is in
        // the foreground.
        if (videoStarted && !paused) {
            mStandardGSYVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Returns true when either extra is present; for example id 0 with no parcel gives false,
     * while id 5 with no parcel gives true with mvRecord still null, which leads onCreate to the
     * detail request.
     */
    private boolean hasValidExtras(Intent intent) {
        if (intent != null) {
            this.recordId = intent.getIntExtra(EXTRA_ID, 0);
            this.mvRecord = intent.getParcelableExtra("data");
            if (recordId != 0 || mvRecord != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the status bar translucent only long enough to measure it, then restores it, so the
     * lasting effect is the title bar's top margin; for example a 100px title bar with an
     * unreadable status bar height gives a 55px margin.
     */
    private void adjustTitleBarMargin() {
        if (StatusBarUtil.isSupported()) {
            // 状态栏设为全透明
            StatusBarUtil.setTranslucent(this);
            // 获取状态栏高度
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            // 若获取不到则按titleBar高度的0.55估算
            if (statusBarHeight < 1) {
                statusBarHeight = (int)(getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) * 0.55d);
            }
            // 调整titleBar的marginTop
            mTitleBar.setTitleBarMarginTop(statusBarHeight);

            // 还原statusBar
            StatusBarUtil.restore(this);
        }
    }

    /**
     * The left button closes the activity; the right button opens sharing, which itself sends a
     * logged-out user to login.
     */
    private void initTitleBarListener() {
        // 处理titleBar点击事件
        mTitleBar.setSingTitleBarListener(new SingTitleBar.OnSingTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showShareDialog();
            }
        });
    }

    /**
     * Gets the two API services, configures the lyric view and registers one binder per row type,
     * then shows a title row with total 0 followed by the empty placeholder at page 0, so an empty
     * state is visible before any response.
     */
    private void setupViews() {
        apiService = ServiceCache.getService(ContentService.class);
        commonService = ServiceCache.getService(UserApi.class);
        lrcView.setCurrentTextBold(true);
        lrcView.setScrollShowCenterLine(false);
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        mSmartRecyclerView.register(DetailCommentTitle.class, new DetailWordCommentTitleBinder());
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mSmartRecyclerView.register(WorkCommentResponse.Records.class, new DetailWordCommentBinder());

        // commentItems keeps the header rows by reference; loadComments removes the placeholder
        // from it and puts its contents in front of each first page.
        commentItems = new Items();
        commentTitle = new DetailCommentTitle(0, "0");
        commentItems.add(commentTitle);
        emptyMode = new EmptyMode(R.drawable.no_comment, getString(R.string.comment_empty_tips), "null");
        commentItems.add(emptyMode);

        mSmartRecyclerView.setPageItems(commentItems, 0);
    }

    /**
     * The lyric lines are built from the song words and a JSON list of time strings; the works
     * owner's nickname fills both the wording and composing credits, while the record owner is
     * shown as the singer.
     */
    private void fillTitleInfo() {
        if(mvRecord != null) {
            mTitleBar.setTitleText(mvRecord.works.songName);
            mTitleBar.setWordingAuthor(mvRecord.works.owner.nickname);
            mTitleBar.setComposingAuthor(mvRecord.works.owner.nickname);
            mTitleBar.setSingAuthor(mvRecord.owner.nickname);
            List<String> list = JsonUtils.parseList(mvRecord.works.tune.lrcTimeList, String.class);
            lrcLines = LyricLine.parse(mvRecord.works.lyric.songWord, list);
            lrcView.setLyrics(lrcLines);
        }
    }

    /**
     * Declared here but created in setupViews, which runs before any comment request can use them.
     */
    private Items commentItems;
    private DetailCommentTitle commentTitle;
    private EmptyMode emptyMode;

    /**
     * Refresh, retry-after-error and retry-on-empty all restart from page 0, while load-more
     * ignores the widget's page argument and uses currentPage + 1.
     */
    private void setListeners() {
        sing_tv.setOnClickListener(this);
        comment.setOnClickListener(this);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int page, int size) {
                reloadComments();
            }

            @Override
            public void onLoadMore(int page, int size) {
                loadComments(currentPage + 1);
            }

            @Override
            public void onRetryError(int pageOld, int sizeOld) {
                reloadComments();
            }

            @Override
            public void onRetryEmpty(int page, int size) {
                reloadComments();
            }
        });

        lrcView.setOnPlayClickListener(new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                return false;
            }
        });

        // At the top of the list the lyrics reappear; scrolling down with more than three list
        // rows hides them. For example a title row plus two comments leaves hasEnoughComments
        // false, so the lyrics stay visible.
        mSmartRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!recyclerView.canScrollVertically(-1)) {
                    if (!lrcVisible) {
                        lrcView.setVisibility(View.VISIBLE);
                        lrcVisible = true;
                    }
                } else if (dy > 0 && lrcVisible && hasEnoughComments) {
                    lrcView.setVisibility(View.GONE);
                    lrcVisible = false;
                }
            }
        });
    }

    /**
     * Bound alongside the other views and given its click listener in setListeners.
     */
    @BindView(R.id.sing_tv)
    TextView sing_tv;


    /**
     * Dereferences mvRecord for the URL and title, so it is only called after mvRecord has been
     * set. Orientation handling is created disabled and turned on in onPrepared, and the lock
     * button turns it off while the screen is locked.
     */
    private void setupVideoPlayer() {
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.banner);

        mStandardGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mStandardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);

        // Created before the builder because the callbacks below read orientationUtils.
        orientationUtils = new OrientationUtils(this, mStandardGSYVideoPlayer);
        orientationUtils.setEnable(false);

        new GSYVideoOptionBuilder().setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(mvRecord.mvUrl)
                .setCacheWithPlay(false)
                .setVideoTitle(mvRecord.works.songName)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Enabling orientation only after prepare keeps the screen from rotating
                        // before the video is ready.
                        orientationUtils.setEnable(true);
                        videoStarted = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(mStandardGSYVideoPlayer);

        mStandardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates to match the click before entering window fullscreen.
                orientationUtils.resolveByClick();
                mStandardGSYVideoPlayer.startWindowFullscreen(SingPlayerActivity.this, true, true);
            }
        });

        // Each progress tick passes the playback position to the lyric view so its highlighted
        // line follows the video.
        mStandardGSYVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                lrcView.updateTime(currentPosition);
            }
        });
    }

    /**
     * Starting from 0 makes the response handling treat the result as a first page, since any
     * current of 1 or less rebuilds the list.
     */
    public void reloadComments() {
        currentPage = 0;
        loadComments(currentPage);
    }

    /**
     * Does nothing until mvRecord exists; the body carries page number, page size, sort flag,
     * worksId and device info, and is nested under "data" in the common parameters.
     */
    private void loadComments(int pageToLoad) {
        if (mvRecord == null) {
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> body = new HashMap<>();
        body.put("pageNumber", pageToLoad);
        body.put("pageSize", PAGE_SIZE);
        body.put("sortAsc", "N");
        body.put("worksId", mvRecord.worksId);

        CommonParams.addDeviceInfo(this, body);

        params.put("data", body);

        apiService.getWorksComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<WorkCommentResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<WorkCommentResponse> result) {
                        // When the response has no data, currentPage keeps its previous value.
                        if (result.data != null) {
                            currentPage = result.data.current;
                        }
                        Items items = new Items();
                        if (result.data != null && result.data.records != null && result.data.records.size() > 0) {
                            // On a first page that has comments, the placeholder is removed from
                            // commentItems, and that removal persists across later reloads in this
                            // class.
                            if (currentPage <= 1) {
                                commentItems.remove(emptyMode);
                            }
                            // commentTitle is the same object held in commentItems, so setting
                            // total here changes the header that is shown.
                            commentTitle.total = result.data.total;
                            items.addAll(result.data.records);
                        }
                        // A first page rebuilds the whole list as header rows followed by comments
                        // at page 0; for example reload returning current 1 with ten records gives
                        // title plus ten rows, and a later response with current 2 hands its ten
                        // records to the widget as page 2.
                        if (currentPage <= 1) {
                            items.addAll(0, commentItems);
                            mSmartRecyclerView.setPageItems(items, 0);
                        } else {
                            mSmartRecyclerView.setPageItems(items, currentPage);
                        }

                        // Counts every adapter row including the title and any placeholder, so a
                        // title plus three comments (four rows) is the smallest list that allows
                        // hiding the lyrics.
                        if (mSmartRecyclerView.getAdapter().getItems().size() > 3) {
                            // 列表项超过三条时允许滚动隐藏歌词
                            hasEnoughComments = true;
                        } else {
                            hasEnoughComments = false;
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Shows the failure in the list's own error state, whose retry calls
                        // reloadComments.
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    /**
     * Sends the current user's account id as commentId together with the text, remark and worksId;
     * a result code of 0 reloads from page 0 so the new comment appears, otherwise the server
     * message is shown.
     */
    private void postComment(String content) {
        if (mvRecord == null) {
            return;
        }

        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("commentId", UserSession.getInstance().getCurrentUser().getAccountId());
        data.put("content", content);
        data.put("remark", mvRecord.remark);
        data.put("worksId", mvRecord.worksId);

        CommonParams.addDeviceInfo(this, data);

        params.put("data", data);

        apiService.commentWorks(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        if (result.code == 0) {
                            ToastUtil.show(getString(R.string.comment_success_tips));
                            reloadComments();
                        } else {
                            ToastUtil.show(result.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show((error.message));
                        return false;
                    }
                });
    }

    /**
     * The dialog and its listener are set up once, then the same instance is shown under the fixed
     * tag on every call.
     */
    private void showCommentDialog() {
        if (null == commentDialog) {
            commentDialog = CommentDialog.newInstance();
            commentDialog.setClickListener(commentListener);
        }
        commentDialog.show(getSupportFragmentManager(), COMMENT_DIALOG_TAG);
    }

    /**
     * Confirming empty text shows the hint and leaves the dialog open with its content; non-empty
     * text starts the request, then clears and dismisses the dialog without waiting for the
     * response.
     */
    private CommentDialog.OnClickListener commentListener = new CommentDialog.OnClickListener() {

        @Override
        public void onCancel() {
            commentDialog.dismiss();
            commentDialog.clearContent();
        }

        @Override
        public void onConfirm(String content) {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getString(R.string.comment_edittext_hint));
                return;
            } else {
                postComment(content);
            }
            commentDialog.clearContent();
            commentDialog.dismiss();
        }
    };

    /**
     * Both buttons send a logged-out user to login; when logged in they act only once mvRecord is
     * loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                if (!UserSession.getInstance().isLoggedIn()) {
                    Navigator.startLogin(this);
                } else {
                    if (mvRecord != null) {
                        showCommentDialog();
                    }
                }
                break;
            case R.id.sing_tv:
                if (!UserSession.getInstance().isLoggedIn()) {
                    Navigator.startLogin(this);
                    return;
                }
                if (mvRecord != null) {
                    // Opens recording for the same work, identified by worksId rather than the
                    // record id.
                    SingVideoRecordActivity.start(this, mvRecord.worksId);
                }
                break;
            default:
        }
    }

    /**
     * Shows a loading dialog and dismisses it on both success and error; on code 0 the fetched
     * record is stored and the same three setup steps as onCreate's direct path run, otherwise the
     * server message is shown.
     */
    private void loadWorkDetail() {
        showLoadingDialog();

        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> body = new HashMap<>();
        body.put("id", recordId);

        CommonParams.addDeviceInfo(this, body);

        params.put("data", body);

        apiService.getUserMv(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<MvListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<MvListResponse.Records> result) {
                        dismissLoadingDialog();
                        if(result.code == 0) {
                            mvRecord = result.data;
                            fillTitleInfo();
                            setupVideoPlayer();
                            reloadComments();
                        } else {
                            ToastUtil.show(result.msg);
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
     * Requires login, then builds the share from the song name, cover image, a fixed text and a
     * link made by UrlConfig.getSingUrl from the record id; a successful share both posts the
     * share event and reports the share type to the server.
     */
    private void showShareDialog() {
        if (!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
            return;
        }

        if (mvRecord != null) {
            ShareDialog shareDialog = ShareDialog.newInstance(new ShareInfo(mvRecord.works.songName, mvRecord.songImg, getString(R.string.share_sing_content), UrlConfig.getSingUrl(mvRecord.id)));
            shareDialog.setListener(new ShareDialog.ShareResultListener() {
                @Override
                public void onShareSuccess(int shareType) {
                    postShareEvent();
                    reportShare(shareType);
                }

                @Override
                public void onShareError(String errorMessage) {

                }
            });
            shareDialog.show(getSupportFragmentManager());
        }
    }

    private void postShareEvent() {
        // The event carries the work id in arg1, which the home feed matches against its rows.
        EventMessage eventMessage = new EventMessage(24);
        eventMessage.arg1 = mvRecord.worksId;
        EventBusUtil.post(eventMessage);
    }

    /**
     * Sends worksId, an empty shareAccount and the share type with device info; both the response
     * and any error are ignored.
     */
    private void reportShare(int shareType) {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("worksId", mvRecord.worksId);
        data.put("shareAccount", "");
        data.put("shareType", shareType);

        CommonParams.addDeviceInfo(this, data);

        params.put("data", data);

        apiService.shareWorks(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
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
     * Closes the activity when an event with what equal to 26 arrives and ignores every other
     * value.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.what) {
            case 26:
                finish();
                break;
            default:
        }
    }
}
