/*
 * Shows one account's public home page: a header with avatar, name, tags, description and fan
 * count, a follow or edit button, and two pager tabs of stories and albums. The account id arrives
 * as an intent extra, which parseIntent stores before loadHomePage fetches the page, and the
 * success handler fills the header through bindUserInfo and builds the tab pager. Follow and
 * unfollow update the cached homePage in place and redraw the button through refreshFollowState,
 * and both read homePage, which only a successful load sets. Event-bus messages and the state
 * view's retry callbacks start a fresh load, while an app bar listener fades in the title bar as
 * the header collapses.
 */
package com.priretro.cx.child.personal.homepage;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.personal.model.FollowRequest;
import com.priretro.cx.child.personal.model.HomePageResponse;
import com.priretro.cx.child.personal.profile.ProfileActivity;
import com.priretro.cx.child.personal.widget.TagView;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.common.util.CountFormatter;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomePageActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    @BindView(R.id.avatar)
    RadiusImageView mAvatar;
    @BindView(R.id.official_icon)
    ImageView mOfficialIcon;
    @BindView(R.id.description_title)
    TextView mDescriptionTitle;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.fans_count)
    TextView mFansCount;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tag_layout)
    TagView mTagLayout;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.expand)
    TextView mExpand;
    @BindView(R.id.edit_info)
    TextView mEditInfo;
    @BindView(R.id.follow)
    TextView mFollow;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_bar_layout)
    View mTitleBarLayout;
    @BindView(R.id.title_bar_background)
    View mTitleBarBackground;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Account whose page is shown. It starts at 0 and changes only in parseIntent, which reloads
     * when a different id arrives.
     */
    private int accountId;
    /**
     * Last successful server response. bindUserInfo, refreshFollowState and the follow click all
     * read it, and follow or unfollow change it locally after success.
     */
    private HomePageResponse homePage;
    private AccountService homePageService = ServiceCache.getService(AccountService.class);
    private UserApi followService = ServiceCache.getService(UserApi.class);

    /**
     * Whether the description shows up to 8 lines (true) or 1 line (false). It is toggled only by
     * the expand click.
     */
    private boolean  expanded;

    /**
     * Page size sent with the account request, which sets how many entries the first load returns.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Copied from homePage on each load so the collapse listener can put it in the title bar
     * without touching homePage.
     */
    private String nickname;

    /**
     * Starts the page with the account id under the "accountId" extra, the only key parseIntent
     * reads.
     */
    public static void start(Context context, int accountId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("accountId", accountId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage_activity);
        ButterKnife.bind(this);

        // Registers for event-bus messages before the first load so a reload event cannot be
        // missed. onDestroy unregisters it.
        EventBusUtil.register(this);
        // initStatusBar runs before initViews and parseIntent, so the translucent bar and dark
        // icons are set before the app bar listener or a load error change the icons.
        initStatusBar();
        initViews();
        // parseIntent both checks the intent and starts the first load. On failure the activity
        // shows a toast and closes.
        if (!parseIntent(getIntent())) {
            ToastUtil.show("非法参数");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called when the activity is reused. The same account id does not refetch, and a
        // different id replaces the shown page.
        super.onNewIntent(intent);

        if (!parseIntent(intent)) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand:
                // Toggles between one line and eight lines and swaps the button label to match,
                // keeping the label and expanded in step.
                if (expanded) {
                    mDescription.setMaxLines(1);
                    expanded = false;
                    mExpand.setText("展开更多");
                } else {
                    mDescription.setMaxLines(8);
                    expanded = true;
                    mExpand.setText("收起");
                }
                break;
            case R.id.follow:
                // is_attention is 0 when the viewer does not follow this account, so a click
                // follows. Any other value unfollows.
                if (homePage.is_attention == 0) {
                    follow();
                } else {
                    unfollow();
                }
                break;
            case R.id.edit_info:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // Event codes 0, 1 and 2 all reload the whole page from the server, and any other code is
        // ignored.
        switch (eventMessage.what) {
            case 0:
            case 1:
            case 2:
                loadHomePage();
                break;
        }
    }


    private boolean parseIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // The intent is stored first, so the hasExtra check below reads the intent just passed in,
        // including the one from onNewIntent.
        setIntent(intent);

        if (!getIntent().hasExtra("accountId")) {
            finish();
            return false;
        } else {
            int accoutnId = intent.getIntExtra("accountId", 0);
            // Reloads only when the id changes. Re-delivering the page already shown keeps the
            // loaded data and pager as they are.
            if (accoutnId != this.accountId) {
                this.accountId = accoutnId;
                loadHomePage();
            }
            return true;
        }
    }

    private void loadHomePage() {
        // The loading state covers the page until the request succeeds or fails. Retry callbacks
        // come back here, so every attempt shows it again.
        mStateView.showLoading();

        // The network call runs on the IO scheduler and the observer runs on the main thread, so
        // the callbacks below may touch views directly.
        homePageService.getAccount(accountId, PAGE_SIZE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult<HomePageResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<HomePageResponse>>() {


                    @Override
                    protected void onSuccess(final ObjectResult<HomePageResponse> objectResult) {
                        mStateView.showContent();

                        // homePage is replaced before bindUserInfo, because bindUserInfo and
                        // refreshFollowState read every field from it.
                        homePage = objectResult.data;

                        nickname = homePage.nickname;
                        bindUserInfo();


                        // Each load sets a new adapter, so reloading after an event or a new
                        // account rebuilds both tabs from the fresh song and album lists.
                        mViewPager.setOffscreenPageLimit(1);
                        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), accountId, homePage.song_list, homePage.album_list));
                        // Tab titles are a label with the count appended. For example, song_cnt 12
                        // and album_cnt 3 give "故事12" and "专辑3".
                        mTabLayout.setViewPager(mViewPager, new String[]{"故事" + homePage.song_cnt, "专辑" + homePage.album_cnt});

                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        // The server message is shown in the error state. Its retry callback, set
                        // in initViews, calls loadHomePage again.
                        mStateView.setErrorText(baseError.message);
                        mStateView.showError();
                        // With no content under it, the title bar area needs dark status bar
                        // icons, even if the collapse listener last set light ones.
                        StatusBarUtil.setDarkIcons(HomePageActivity.this);
                        return false;
                    }
                });
    }

    private void follow() {
        // A loading dialog blocks repeated clicks while the request runs. Both callbacks dismiss
        // it.
        showLoadingDialog();
        followService.addAttention(new FollowRequest(accountId)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(final ObjectResult data) {
                        ToastUtil.show("关注成功");
                        dismissLoadingDialog();
                        // Updates local state rather than reloading. For example, 99 fans become
                        // 100 and the button switches to its followed look.
                        homePage.is_attention = 1;
                        homePage.fans_count++;
                        refreshFollowState();
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {

                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    /**
     * Mirror of follow. It removes the follow by account id, then clears is_attention and lowers
     * fans_count by one.
     */
    private void unfollow() {
        showLoadingDialog();
        followService.cancelAttention(accountId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(final ObjectResult data) {
                        ToastUtil.show("已取消关注");
                        dismissLoadingDialog();
                        homePage.is_attention = 0;
                        homePage.fans_count--;
                        refreshFollowState();
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {

                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    /**
     * Fills the header from homePage and nickname, which the load success handler has just set.
     */
    private void bindUserInfo() {
        mUsername.setText(nickname);
        mTagLayout.setTagList(homePage.tags);
        mDescription.setText(homePage.desc);

        refreshFollowState();

        // type 1 selects the default badge drawable, and every other type gets the blue variant.
        if (homePage.type == 1) {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big);
        } else {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big_blue);
        }

        // The default user picture is the placeholder while the avatar loads from image_url.
        ImageLoader2.load(this, mAvatar, homePage.image_url, R.drawable.kid_pic_default_user);
    }

    /**
     * Picks which button to show and how the follow button looks from the session and homePage. It
     * is called after each load and after each follow change.
     */
    private void refreshFollowState() {

        //UserSession中没有用户信息
        if (UserSession.getInstance().getCurrentUser() == null) {
            mEditInfo.setVisibility(View.GONE);
            mFollow.setVisibility(View.VISIBLE);
        } else {
            // On the viewer's own page, edit replaces follow. Any other account, or no signed-in
            // user, shows the follow button.
            if (UserSession.getInstance().getCurrentUser().getAccountId() == accountId) {
                mEditInfo.setVisibility(View.VISIBLE);
                mFollow.setVisibility(View.GONE);
            } else {
                mEditInfo.setVisibility(View.GONE);
                mFollow.setVisibility(View.VISIBLE);
            }
        }

        // Only is_attention 0 gets the orange follow style with its icon, and any other value gets
        // the followed style.
        if (homePage.is_attention == 0) {
            mFollow.setText("关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_white));
            mFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kid_me_personal_icon_follow, 0, 0, 0);
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_selector);
        } else {
            mFollow.setText("已关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_text_3));
            mFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_disabled);
        }

        // The count is formatted by CountFormatter and shown after the "粉丝" label. It is refreshed
        // here so follow changes appear at once.
        mFansCount.setText(String.format("粉丝 %s", CountFormatter.formatCount(homePage.fans_count)));
    }


    private void initViews() {
        setupTitleBar(mTitleBar);
        // Both the empty-state and error-state retries reload the page for the current accountId.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                loadHomePage();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadHomePage();
            }
        });

        // The three clicks share onClick, which tells them apart by view id.
        mFollow.setOnClickListener(this);
        mEditInfo.setOnClickListener(this);
        mExpand.setOnClickListener(this);
        mTabLayout.setTabSpaceEqual(true);
        initAppBarListener();
    }

    private void initAppBarListener() {
        // The title bar background starts fully transparent, and onOffsetChanged raises its alpha
        // as the header collapses.
        mTitleBarBackground.setAlpha(0);
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // 0: title bar shown with dark icons, 1: transparent with white icons, -1: not set yet
            int lastState = -1;
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title shows the nickname only when the header is fully collapsed. Fully
                // expanded clears it, and other states keep the previous title.
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(nickname);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(float ratio, int verticalOffset) {
                super.onOffsetChanged(ratio, verticalOffset);

                // The collapse ratio is used directly as alpha. For example, half collapsed (0.5)
                // gives a half-opaque bar.
                mTitleBarBackground.setAlpha(ratio);

                // At 0.25 collapsed or more, the bar uses dark back and status icons, and below
                // that it uses white ones. lastState makes each switch happen once, so going from
                // 0.3 to 0.6 does not reset the drawables again.
                if (ratio >= 0.25) {
                    if (lastState != 0) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        StatusBarUtil.setDarkIcons(HomePageActivity.this);
                    }
                    lastState = 0;
                } else {
                    if (lastState != 1) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_white_selector);
                        StatusBarUtil.setLightIcons(HomePageActivity.this);
                    }
                    lastState = 1;
                }
            }
        });
    }

    private void initStatusBar() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            // Posted so the layout params exist when the change runs. The bar grows by the status
            // bar height, so its content sits below the translucent status bar.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int titleHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(HomePageActivity.this);
                    // For example, a 144 px title bar and a 72 px status bar give 216 px.
                    int height = titleHeight + statusBarHeight;
                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    layoutParams.height = height;
                    mTitleBarLayout.setLayoutParams(layoutParams);
                    // The collapsing toolbar stops shrinking at this height, so the collapsed
                    // header still leaves room for the status bar and title bar.
                    mToolbarLayout.setMinimumHeight(height);
                }
            });
        }

        // Dark icons are set whether or not translucency is supported, matching the bar before the
        // first offset callback.
        StatusBarUtil.setDarkIcons(this);
    }


    /**
     * Holds the data for the two tabs from one load. The state adapter can drop and rebuild
     * fragments, and each rebuild uses these same lists.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private int accountId;
        private List<Song> songs;
        private List<Album> albums;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabPagerAdapter(FragmentManager fm, int accountId, List<Song> songs, List<Album> albums) {
            super(fm);
            this.accountId = accountId;
            this.songs = songs;
            this.albums = albums;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the story tab and any other position is the album tab. The lists must
            // be ArrayList instances, or the casts throw ClassCastException.
            return position != 0 ? AlbumTabFragment.newInstance(accountId, (ArrayList<Album>) albums) :
                    StoryTabFragment.newInstance(accountId, (ArrayList<Song>) songs);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two titles given to the tab layout in loadHomePage.
            return 2;
        }
    }
}
