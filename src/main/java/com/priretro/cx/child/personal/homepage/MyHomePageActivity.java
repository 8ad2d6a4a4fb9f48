/*
 * Shows one account's home page and lets the viewer follow or unfollow that account, or open
 * profile editing when the page is their own. onCreate and onNewIntent both pass through
 * handleIntent, which stores the account id from the intent and calls loadHomePage when the id
 * changes. A successful load fills homePage and binds the header; follow and unfollow then change
 * that same object locally before updateFollowButton redraws it. Three WorkTabFragment pages sit
 * in a pager whose item ids depend on the account id. An app bar offset listener fades in the
 * title bar and switches icon colours as the header collapses.
 */
package com.priretro.cx.child.personal.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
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
import com.priretro.cx.child.personal.model.FollowRequest;
import com.priretro.cx.child.personal.model.HomePageResponse;
import com.priretro.cx.child.personal.profile.ProfileActivity;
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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyHomePageActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {
    /**
     * Page size sent as the second argument of getAccount with every home page request.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_bar_layout)
    View mTitleBarLayout;
    @BindView(R.id.title_bar_background)
    View mTitleBarBackground;
    @BindView(R.id.avatar)
    RadiusImageView mAvatar;
    @BindView(R.id.official_icon)
    ImageView mOfficialIcon;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.state_view)
    StateView mStateView;
    /**
     * Shared with the current WorkTabPagerAdapter, which keeps this same list object; rebuildTabs
     * replaces both the list and the adapter together.
     */
    private ArrayList<WorkTabFragment> tabFragments;

    private AccountService homePageApi;
    private UserApi followApi;

    /**
     * Account whose page is shown. It starts at 0 and is compared with each incoming intent's
     * extra, so a repeated id does not reload. It is also checked against the logged-in user to
     * choose edit or follow, and it is mixed into the pager item ids.
     */
    private int accountId;
    /**
     * Copied from the last response so the collapsed title bar can show it.
     */
    private String nickname;

    private boolean isDataLoaded;

    /**
     * Holds the last successful response and stays null until the first load succeeds; follow and
     * unfollow change its fields in place rather than reloading.
     */
    private HomePageResponse homePage;

    /**
     * The logged-in user's own home page.
     */
    public static void start(Context context) {
        // Dereferences the current user directly, so a user must be logged in; the long account id
        // is narrowed to int to fit the intent extra.
        startWithAccount(context, (int) UserSession.getInstance().getCurrentUser().getAccountId());
    }

    public static void startWithAccount(Context context, int accountId) {
        Intent intent = new Intent(context, MyHomePageActivity.class);
        // The key must match the one that handleIntent and initViews read back.
        intent.putExtra("accountId", accountId);
        context.startActivity(intent);
    }

    @BindView(R.id.edit_info)
    TextView mEditInfo;
    @BindView(R.id.fans_count)
    TextView mFansCount;
    @BindView(R.id.follow)
    TextView mFollow;

    public MyHomePageActivity() {
        // Services are resolved at construction, so they already exist when onCreate triggers the
        // first load.
        homePageApi = ServiceCache.getService(AccountService.class);
        followApi = ServiceCache.getService(UserApi.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myhome_homepage_activity);
        // Views must be bound before setupTitleBar and initViews touch them.
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive messages until the matching unregister in
        // onDestroy.
        EventBusUtil.register(this);

        setupTitleBar();
        initViews();

        // Runs last, so the state view and tabs exist before loadHomePage shows loading.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old id is kept because handleIntent overwrites the field. Tabs are rebuilt only when
        // the account actually changed; a same-id intent leaves the pager untouched.
        int previousAccountId = accountId;
        handleIntent(intent);
        if (accountId != previousAccountId) {
            rebuildTabs();
        }
    }

    /**
     * Uses fresh fragments and a new adapter. Because getItemId includes accountId, the fragment
     * manager cannot return fragments it still holds for the previous account under the same
     * position. The loop index is passed as each fragment's tab argument.
     */
    private void rebuildTabs() {
        tabFragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabFragments.add(WorkTabFragment.newInstance(accountId, i));
        }
        mViewPager.setAdapter(new WorkTabPagerAdapter(getSupportFragmentManager(), tabFragments));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // 0 means not yet followed, which sends the click to followUser; any other value
                // unfollows. This needs homePage to be loaded.
                if (homePage.is_attention == 0) {
                    followUser();
                } else {
                    unfollowUser();
                }
                break;
            case R.id.edit_info:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
        }
    }


    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Event codes 0, 1 and 2 each reload the header data; any other code is ignored.
        switch (event.what) {
            case 0:
            case 1:
            case 2:
                loadHomePage();
                break;
        }
    }

    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        // Stored first so getIntent and later readers of the extra see the new intent. The intent
        // is stored even when the extra is missing and the activity finishes.
        setIntent(intent);

        if (!getIntent().hasExtra("accountId")) {
            finish();
            return false;
        }

        int accountId = intent.getIntExtra("accountId", 0);
        // Reloads only on a change. For example, on a first launch with id 42 the field goes from
        // 0 to 42 and a request is sent; a second intent with 42 does nothing.
        if (accountId != this.accountId) {
            this.accountId = accountId;
            loadHomePage();
        }

        return true;
    }

    private void loadHomePage() {
        // The state view covers the page while the request runs. The request runs on the io
        // scheduler and its result is delivered on the main thread, so the callbacks below can
        // touch views.
        mStateView.showLoading();
        homePageApi.getAccount(accountId, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<HomePageResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<HomePageResponse> result) {
                        mStateView.showContent();
                        homePage = result.data;
                        // The nickname is cached before binding because the app bar listener reads
                        // it later, apart from homePage.
                        nickname = homePage.nickname;
                        bindUserInfo();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        mStateView.setErrorText(e.message);
                        mStateView.showError();
                        // On error the status bar icons are reset to dark to suit the error screen
                        // behind them.
                        StatusBarUtil.setDarkIcons(MyHomePageActivity.this);
                        return false;
                    }
                });
    }

    private void followUser() {
        // The loading dialog is dismissed on both success and error.
        showLoadingDialog();
        followApi.addAttention(new FollowRequest(accountId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("关注成功");
                        dismissLoadingDialog();
                        // Updates the local copy instead of reloading; for example, 99 fans become
                        // 100 and the button switches to the followed style.
                        homePage.is_attention = 1;
                        homePage.fans_count = homePage.fans_count + 1;
                        updateFollowButton();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    private void unfollowUser() {
        showLoadingDialog();
        followApi.cancelAttention(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("已取消关注");
                        dismissLoadingDialog();
                        homePage.is_attention = 0;
                        // Mirrors the follow path: the flag returns to 0 and the count drops by
                        // one, for example from 100 to 99.
                        homePage.fans_count = homePage.fans_count - 1;
                        updateFollowButton();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    private void bindUserInfo() {
        mUsername.setText(nickname);
        updateFollowButton();

        // Type 1 gets the first badge drawable; every other type gets the blue variant.
        if (homePage.type == 1) {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big);
        } else {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big_blue);
        }

        // The default user drawable is passed to the loader for the avatar.
        ImageLoader2.load(this, mAvatar, homePage.image_url, R.drawable.kid_pic_default_user);
    }

    private void updateFollowButton() {
        // the own home page shows the edit button instead of the follow button
        if (UserSession.getInstance().getCurrentUser() != null) {
            // The long account id of the session is compared with the int field, which is widened
            // for the comparison.
            if (UserSession.getInstance().getCurrentUser().getAccountId() == accountId) {
                mEditInfo.setVisibility(View.VISIBLE);
                mFollow.setVisibility(View.GONE);
            } else {
                mEditInfo.setVisibility(View.GONE);
                mFollow.setVisibility(View.VISIBLE);
            }
        } else {
            mEditInfo.setVisibility(View.GONE);
            mFollow.setVisibility(View.VISIBLE);
        }

        // The unfollowed state gets white text, an icon and the orange selector; the followed
        // state gets grey text, no icon and the disabled background.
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

        // The fan count goes through CountFormatter before it is put into the label.
        mFansCount.setText(String.format("粉丝 %s", CountFormatter.formatCount(homePage.fans_count)));
    }

    private void initViews() {
        setupTitleBar(mTitleBar);
        // A retry from either the empty or the error state repeats the full header request.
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

        mFollow.setOnClickListener(this);
        mEditInfo.setOnClickListener(this);

        mTabLayout.setTabSpaceEqual(true);

        setupAppBarListener();

        // The three tabs are separate WorkTabFragment instances, each told which tab it is; their
        // order must match the three titles passed to the tab layout.
        tabFragments = new ArrayList<>();
        // The account id is read from the intent here, not from the field, because handleIntent
        // has not run yet when onCreate calls initViews.
        WorkTabFragment myWorkTabFragment = WorkTabFragment.newInstance(getIntent().getIntExtra("accountId", 0), WorkTabFragment.TAB_WORKS);
        tabFragments.add(myWorkTabFragment);
        WorkTabFragment myPerformTabFragment = WorkTabFragment.newInstance(getIntent().getIntExtra("accountId", 0), WorkTabFragment.TAB_SINGS);
        tabFragments.add(myPerformTabFragment);
        WorkTabFragment myDraftTabFragment = WorkTabFragment.newInstance(getIntent().getIntExtra("accountId", 0), WorkTabFragment.TAB_DRAFTS);
        tabFragments.add(myDraftTabFragment);

        mViewPager.setAdapter(new WorkTabPagerAdapter(getSupportFragmentManager(), tabFragments));
        // A limit of 2 keeps both neighbours of the current page alive, so all three tabs stay
        // loaded.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager, new String[]{"我的作品", "我的演唱", "草稿箱"});
    }

    private void setupAppBarListener() {
        // The title bar background starts fully transparent so the expanded header shows through.
        mTitleBarBackground.setAlpha(0f);
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Starts at -1, so the first offset callback always applies one of the two icon sets;
            // 0 marks dark icons and 1 marks white ones.
            int lastMode = -1;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The nickname appears only when fully collapsed and is cleared when fully
                // expanded; between those states the title is left as it was.
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(nickname);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(float progress, int originOffset) {
                super.onOffsetChanged(progress, originOffset);
                // The background opacity follows the collapse progress directly.
                mTitleBarBackground.setAlpha(progress);
                // switch icons only when the mode changes
                if (progress >= 0.25) {
                    if (lastMode != 0) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        StatusBarUtil.setDarkIcons(MyHomePageActivity.this);
                    }
                    lastMode = 0;
                } else {
                    if (lastMode != 1) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_white_selector);
                        StatusBarUtil.setLightIcons(MyHomePageActivity.this);
                    }
                    lastMode = 1;
                }
            }
        });
    }


    class WorkTabPagerAdapter extends FragmentPagerAdapter {
        List<WorkTabFragment> fragments;

        public WorkTabPagerAdapter(FragmentManager manager, ArrayList<WorkTabFragment> tabFragments) {
            super(manager);
            // Keeps the caller's list itself, so getItem and getCount reflect that list.
            fragments = tabFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The low two bits hold the position (0 to 2) and the higher bits hold the account;
            // for example, account 5 at position 2 gives 5 << 2 = 20, then 20 | 2 = 22.
            return ((long) accountId << 2) | position;
        }
    }


    private void setupTitleBar() {
        if (StatusBarUtil.isSupported()) {
            // With a translucent status bar the layout draws under it, so the title bar has to
            // grow by the status bar height.
            StatusBarUtil.setTranslucent(this);
            // extend the title bar under the status bar
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int totalHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height)
                            + DisplayUtils.getStatusBarHeight(MyHomePageActivity.this);
                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    layoutParams.height = totalHeight;
                    mTitleBarLayout.setLayoutParams(layoutParams);
                    // Raising the collapsing layout's minimum height stops the collapsed header at
                    // the full title bar height rather than under the status bar.
                    mToolbarLayout.setMinimumHeight(totalHeight);
                }
            });
        }

        // Dark status bar icons are applied whether or not translucency is supported.
        StatusBarUtil.setDarkIcons(this);
    }
}
