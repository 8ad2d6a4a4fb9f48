/*
 * Shows one album's detail screen: it reads an album id from the launching intent, fetches the
 * album's details, then fetches its songs, and only then builds a two-page pager with a story tab
 * and a web detail tab. The header binds cover, author, subscribe state and either a buy button or
 * a play-all button, and the title bar fades from transparent to opaque as the app bar collapses.
 * Subscribe and unsubscribe calls flip the cached album's flag locally instead of reloading.
 * Event-bus messages 0, 1 and 2, the retry buttons of the state view, and a new intent with a
 * different id all rerun the detail load.
 */
package com.priretro.cx.child.main.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.dialog.ShareDialog;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.main.model.StoryListResponse;
import com.priretro.cx.child.common.retrofit.api.AlbumApi;
import com.priretro.cx.child.common.retrofit.api.SubscribeService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.ui.ReportFragment;
import com.priretro.cx.child.common.ui.WebViewFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.priretro.cx.child.main.model.AlbumDetailResponse;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.personal.model.SubscribeRequest;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.PriceFormatter;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on the event bus and as the click listener for the header views, so both the
 * bus and onClick feed back into loadDetail and the subscribe calls.
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    @BindView(R.id.album_image)
    ImageView mAlbumImage;
    @BindView(R.id.album_title)
    TextView mAlbumTitle;
    @BindView(R.id.author_avatar)
    RadiusImageView mAuthorAvatar;
    @BindView(R.id.author_name)
    TextView mAuthorName;
    @BindView(R.id.official_icon)
    ImageView mOfficialIcon;
    @BindView(R.id.author_description)
    TextView mAuthorDescription;
    @BindView(R.id.buy)
    TextView mBuy;
    @BindView(R.id.buy_layout)
    View mBuyLayout;
    @BindView(R.id.play_all_layout)
    View mPlayAllLayout;
    @BindView(R.id.user_info_layout)
    View mUserInfoLayout;
    @BindView(R.id.title_bar_background)
    View mTitleBarBackground;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.some_iv)
    ImageView mSomeIv;
    @BindView(R.id.share)
    TextView mShare;
    @BindView(R.id.subscribe)
    TextView mSubscribe;
    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    /**
     * 专辑ID
     */
    private int albumId;
    /**
     * The album's songs for the story tab, set by loadSongs after the detail loads.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Only one request is made, with offset 0 and this limit, so at most the first 100 songs reach
     * the story tab.
     */
    private static final int SONG_PAGE_SIZE = 100;
    /**
     * Null until the first detail load succeeds, which is why the click handlers check it before
     * reading its fields.
     */
    private Album album;
    /**
     * Shown as the title bar text once the app bar is collapsed; it stays null until a detail load
     * succeeds.
     */
    private String albumName;

    private AlbumApi albumApi = ServiceCache.getService(AlbumApi.class);
    private SubscribeService subscribeApi = ServiceCache.getService(SubscribeService.class);

    /**
     * The id goes in under the "albumId" key, which is the only extra that handleIntent checks
     * for.
     */
    public static void start(Context context, int albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
    }

    /**
     * The views must be bound before the listener, app bar and status bar setup reads them, and
     * handleIntent comes last because it may call loadDetail, which uses the bound state view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_album_detail);
        ButterKnife.bind(this);
        EventBusUtil.register(this);

        initStatusBar();
        initListeners();
        initAppBar();

        if (!handleIntent(getIntent())) {
            ToastUtil.show("非法参数");
            finish();
        }
    }

    /**
     * Pairs with the register call in onCreate, so the bus holds no reference to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * When the activity is brought back with a new intent, it reloads only if the album id differs
     * from the one already shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!handleIntent(intent)) {
            ToastUtil.show("非法参数");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends each registered header view to its action by view id; the play-all layout is
     * registered as a listener but has no case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.some_iv:
                if (album != null) {
                    EventTracker.trackEvent(this, R.string.V100_albumdetailspage_more);

                    // Passes the album id as a string, together with a fixed type value of 1.
                    ReportFragment.newInstance(1,
                            String.valueOf(album.album_id))
                            .show(getSupportFragmentManager());
                }
                break;
            case R.id.share:
                EventTracker.trackEvent(this, R.string.V100_albumdetailspage_sharealbum_click);
                ShareDialog.newInstanceWithAlbum(album).show(getSupportFragmentManager());
                break;
            case R.id.subscribe:
                // album is null until the first load succeeds, so a tap here before then is ignored.
                if (album == null) break;
                if (album.is_subscribe == 0) {
                    subscribe();
                } else {
                    unsubscribe();
                }
                break;
            case R.id.buy_layout:
                // Logged-out users are sent to login instead of the purchase dialog, and the pay
                // event is tracked in both cases.
                if (UserSession.getInstance().isLoggedIn()) {
                    AlbumBuyDialog.newInstance(album).show(getSupportFragmentManager());
                } else {
                    Navigator.startLogin(this);
                }
                EventTracker.trackEvent(this, R.string.V100_albumdetailspage_pay);
                break;
            case R.id.user_info_layout:
                if (album == null) break;
                Navigator.openHomePage(this, album.pub_account_id);
                EventTracker.trackEvent(v.getContext(), R.string.V100_albumdetailspage_homepage);
                break;
        }
    }

    /**
     * Messages 0, 1 and 2 all reload the album, which refreshes fields such as is_buy and
     * is_subscribe; any other value is ignored.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.what) {
            case 0:
            case 1:
            case 2:
                loadDetail();
                break;
        }
    }

    /**
     * The call runs on the io scheduler and delivers on the main thread. On success the album and
     * its name are cached, the header is bound, and the song fetch begins.
     */
    void loadDetail() {
        mStateView.showLoading();

        albumApi.getAlbumDetail(albumId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult<AlbumDetailResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<AlbumDetailResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumDetailResponse> result) {
                        mStateView.showContent();

                        // This overwrites the album from any earlier load, so later clicks and the
                        // pager all read the newest data.
                        album = result.data.album_info;
                        albumName = album.album_name;
                        bindAlbumInfo();

                        // The story tab is built from the album's songs, so the pager waits for them.
                        loadSongs();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mStateView.setErrorText(error.message);
                        mStateView.showError();

                        // While the error view shows, the title bar is forced opaque with dark
                        // icons and a dark status bar, whatever the scroll offset is, so the back
                        // and more icons stay visible.
                        mTitleBarBackground.setAlpha(1.0f);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_selector);
                        StatusBarUtil.setDarkIcons(AlbumDetailActivity.this);

                        return true;
                    }
                });
    }

    /**
     * A loading dialog covers the request. On success the button is redrawn from the local flag,
     * and on failure only the dialog is dismissed.
     */
    private void subscribe() {
        showLoadingDialog();
        subscribeApi.subscribeAlbum(new SubscribeRequest(albumId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("订阅成功");
                        dismissLoadingDialog();

                        // Sets the flag by hand rather than reloading, so the button changes at
                        // once and the next tap goes to unsubscribe.
                        album.is_subscribe = 1;
                        updateSubscribeButton();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    /**
     * Mirrors subscribe, but uses the album id directly as the argument and sets the flag back to
     * 0 on success.
     */
    private void unsubscribe() {
        showLoadingDialog();
        subscribeApi.unsubscribeAlbum(albumId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("已取消订阅");
                        dismissLoadingDialog();

                        album.is_subscribe = 0;
                        updateSubscribeButton();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    /**
     * The retry and empty-retry buttons both call loadDetail again with the current albumId.
     */
    private void initListeners() {
        setupTitleBar(mTitleBar);
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                loadDetail();
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                loadDetail();
            }
        });

        mSomeIv.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSubscribe.setOnClickListener(this);
        mPlayAllLayout.setOnClickListener(this);
        mBuyLayout.setOnClickListener(this);
        mUserInfoLayout.setOnClickListener(this);
    }

    /**
     * Returns false for a null intent or one without the extra, and both callers then finish the
     * activity. For example, launching with albumId 42 changes the field from its initial 0 and
     * loads; delivering 42 again loads nothing.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) return false;

        // Stores the new intent so that getIntent, read on the next line, returns it rather than
        // the launch intent.
        setIntent(intent);
        if (!getIntent().hasExtra("albumId")) {
            finish();
            return false;
        }

        // An extra of 0 on the first launch equals the field's initial 0, so no load starts.
        int tempId = intent.getIntExtra("albumId", 0);
        if (tempId != albumId) {
            albumId = tempId;
            loadDetail();
        }

        return true;
    }

    /**
     * The title bar background starts fully transparent over the cover image, and the offset
     * listener below raises its alpha.
     */
    private void initAppBar() {
        mTabLayout.setTabSpaceEqual(true);
        mTitleBarBackground.setAlpha(0.0f);

        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // 0: title bar opaque, 1: title bar transparent, -1: not set yet
            int lastState = -1;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(albumName);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(float percentage, int offset) {
                // The background alpha follows the percentage directly; for example, 0.1 gives a
                // mostly see-through bar.
                mTitleBarBackground.setAlpha(percentage);

                // At 0.25 or above the bar counts as opaque and gets dark icons; below it, for
                // example at 0.1, the white icons and light status bar keep them readable over the
                // cover image.
                if (percentage >= 0.25) {
                    if (lastState != 0) {
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_selector);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        StatusBarUtil.setDarkIcons(AlbumDetailActivity.this);
                    }
                    lastState = 0;
                } else {
                    if (lastState != 1) {
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_white_selector);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_white_selector);
                        StatusBarUtil.setLightIcons(AlbumDetailActivity.this);
                    }

                    lastState = 1;
                }
            }
        });
    }

    /**
     * Needs album to be non-null, since onSuccess calls it only after assigning the album.
     */
    private void bindAlbumInfo() {
        ImageLoader2.load(this, mAlbumImage, album.img_url, R.drawable.kid_pic_story_large_default);
        ImageLoader2.load(this, mAuthorAvatar, album.pub_img_url, R.drawable.kid_pic_default_user);
        mAlbumTitle.setText(album.album_name);
        mAuthorName.setText(album.pub_nickname);
        mAuthorDescription.setText(album.pub_veri_title);

        updateSubscribeButton();

        // pub_type 1 gets the plain blogger tag, and any other value gets the blue one.
        if (album.pub_type == 1) {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_small);
        } else {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_small_blue);
        }

        // Exactly one of buy and play-all is shown: the buy layout shows only when price is above
        // 0 and is_buy is 0, with the price formatted as a float and followed by "K币"; free or
        // already bought albums show play-all.
        if (album.price > 0) {
            if (album.is_buy == 0) {
                mBuyLayout.setVisibility(View.VISIBLE);
                mPlayAllLayout.setVisibility(View.GONE);
                mBuy.setText(String.format("%s K币", PriceFormatter.format((float) album.price)));
            } else {
                mBuyLayout.setVisibility(View.GONE);
                mPlayAllLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mBuyLayout.setVisibility(View.GONE);
            mPlayAllLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only 0 counts as not subscribed, so any other value shows the subscribed icon and the "已订阅"
     * text.
     */
    private void updateSubscribeButton() {
        if (album.is_subscribe == 0) {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_album_icon_subscribe, 0, 0);
            mSubscribe.setText("订阅");
        } else {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_album_icon_subscribed, 0, 0);
            mSubscribe.setText("已订阅");
        }
    }

    /**
     * Fetches the album's songs (kid/v1/song/list by album_id), then builds the pager; a failed
     * fetch leaves the story tab empty.
     */
    private void loadSongs() {
        // Called with an empty query map, the current albumId, and nulls for the other filters.
        ServiceCache.getService(ContentService.class)
                .listSongs(new HashMap<String, String>(), null, albumId, null, null, 0, SONG_PAGE_SIZE)
                .compose(RxSchedulers.<ObjectResult<StoryListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> result) {
                        // A null song_list becomes an empty list, so the adapter always receives a
                        // non-null list.
                        songs = result.data.song_list != null ? result.data.song_list : new ArrayList<Song>();
                        showPages();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        songs = new ArrayList<>();
                        showPages();
                        return false;
                    }
                });
    }

    /**
     * Builds a new adapter on every call, and each reload of the detail leads here, so the pager
     * is rebuilt with the latest songs and album.
     */
    private void showPages() {
        mViewPager.setAdapter(new AlbumPagerAdapter(getSupportFragmentManager(),
                songs, album, UrlConfig.getAlbumDetailUrl(albumId)));
        // The pager holds only two pages, so a limit of 1 keeps both fragments alive whichever tab
        // is selected.
        mViewPager.setOffscreenPageLimit(1);
        // The story tab title joins the text with the album's song_cnt; for example, a song_cnt of
        // 12 gives "故事12".
        mTabLayout.setViewPager(mViewPager, new String[]{"故事" + album.song_cnt, "详情"});
    }

    /**
     * Page 0 lists the album's songs; page 1 is the album's detail page in a WebViewFragment
     * (albumName carries its URL).
     */
    private class AlbumPagerAdapter extends FragmentStatePagerAdapter {

        private List<Song> songs;
        private Album album;
        private String albumName;

        public AlbumPagerAdapter(FragmentManager fm, List<Song> songs, Album album, String albumName) {
            super(fm);
            this.songs = songs;
            this.album = album;
            this.albumName = albumName;
        }

        AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gets its own copy of the song list; every other position gets the web page at
         * the URL held in albumName.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return AlbumDetailStoryTabFragment.newInstance(new ArrayList<>(songs), album);
            }
            return WebViewFragment.newInstance(albumName);
        }

        /**
         * Fixed at 2, which matches the two tab titles that showPages sets.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Where the platform supports it, the status bar becomes translucent and the title bar is
     * grown to cover it. Dark status bar icons are set in every case.
     */
    private void initStatusBar() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);

            // Posted so that it runs after layout, when the title bar's layout params are in
            // place.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The new height is the title bar dimension plus the status bar height.
                    int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) +
                            DisplayUtils.getStatusBarHeight(AlbumDetailActivity.this);

                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    layoutParams.height = titleBarHeight;
                    mTitleBarLayout.setLayoutParams(layoutParams);

                    // Sets the collapsing toolbar's minimum to the same height, so the collapsed
                    // app bar stops at the full title bar with the status bar above it.
                    mToolbarLayout.setMinimumHeight(titleBarHeight);
                }
            });
        }

        StatusBarUtil.setDarkIcons(this);
    }
}
