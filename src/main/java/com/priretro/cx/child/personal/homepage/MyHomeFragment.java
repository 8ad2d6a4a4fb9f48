/*
 * Shows the signed-in user's home page as a fragment: a collapsing header with name and counts, a
 * three-tab album pager, and a state view for loading and retry. onCreateView binds the views,
 * registers for bus events and sizes the title bar and status bar area. onViewCreated then builds
 * the tabs, wires the listeners and starts the first page load. As the app bar scrolls, the title
 * text, title-bar background alpha and status bar icon colour change. Bus events with codes 0 to 2
 * and the state view's retry actions all reload page 1. follow and unfollow change the cached
 * homePage after the server replies.
 */
package com.priretro.cx.child.personal.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.priretro.cx.child.main.MainActivity3;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.personal.follow.MyFansActivity;
import com.priretro.cx.child.personal.follow.MyFollowActivity;
import com.priretro.cx.child.personal.model.FollowRequest;
import com.priretro.cx.child.personal.model.HomePageResponse;
import com.priretro.cx.child.personal.profile.ProfileActivity;
import com.zaltatro.cx.child.common.util.UserSession;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Clicks on the fan and follow labels come to onClick, and bus events come to onEventMainThread.
 */
public class MyHomeFragment extends BaseFragment implements View.OnClickListener, MainThreadSubscriber {

    /**
     * Sent as pageSize with each page request built in loadPage.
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
    @BindView(R.id.username)
    TextView mUsername;

    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.head_ll)
    LinearLayout headLl;
    @BindView(R.id.fan_tv)
    TextView fanTv;
    @BindView(R.id.fans_num)
    TextView fansNum;
    @BindView(R.id.follows_num)
    TextView followsNum;
    @BindView(R.id.follow_tv)
    TextView followTv;
    @BindView(R.id.mywork_view)
    RadioButton myworkView;
    @BindView(R.id.funding_view)
    RadioButton fundingView;
    @BindView(R.id.self_competition_view)
    RadioButton selfCompetitionView;
    @BindView(R.id.rg)
    RadioGroup rg;


    /**
     * Opens the account's home page in MyHomePageActivity, the activity form of this page.
     */
    public static void start(Context context, int accountId) {
        MyHomePageActivity.startWithAccount(context, accountId);
    }

    private AccountService userApi = ServiceCache.getService(AccountService.class);
    /**
     * Used by follow and unfollow for the follow and cancel calls.
     */
    private UserApi followApi = ServiceCache.getService(UserApi.class);
    /**
     * Passed to the pager adapter, and from there to every tab fragment, and to both follow calls.
     */
    private int accountId;
    /**
     * Shown as the title bar text only while the app bar is fully collapsed.
     */
    private String nickName;
    private boolean loaded;
    /**
     * follow and unfollow write is_attention and fans_count here on success, so it must be
     * non-null before either call returns.
     */
    private HomePageResponse homePage;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.my_home_fragment, container, false);
        // Fills every @BindView field through MyHomeFragment_ViewBinding, so this must run before
        // any of those fields is used.
        ButterKnife.bind(this, v);

        // Paired with the unregister call in onDestroy, which stops the bus from delivering to
        // this fragment.
        EventBusUtil.register(this);

        // Needs mTitleBarLayout and mToolbarLayout, which are bound only after the bind call
        // above.
        setupStatusBar();

        // The header starts expanded with a transparent title background, so light icons are set
        // first; the offset listener switches them once the user scrolls.
        StatusBarUtil.setLightIcons(getActivity());

        initTitleBar();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the bound view, so all bound fields are ready here.
        initViews();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private ArrayList<Fragment> fragments;
    @Override
    public void onClick(View view) {
        // Dispatches by view id; initViews wires fan_tv and follow_tv to this listener.
        switch (view.getId()) {
            case R.id.edit_info:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.fan_tv:

                MyFansActivity.start(getActivity(), 0);
                break;
            case R.id.follow_tv:
                MyFollowActivity.start(getActivity(), 0);
                break;
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage event) {
        // Codes 0, 1 and 2 all reload from the first page; any other code is ignored.
        switch (event.what) {
            case 0:
            case 1:
            case 2:
                loadPage(1);
                break;
            default:
                break;
        }
    }

    private void loadPage(int page) {
        // The loading state is shown first, before the request parameters are built.
        mStateView.showLoading();


        // Common parameters form the outer map; the page-specific fields go inside it under the
        // "data" key.
        Map<String, Object> headers = CommonParams.buildCommonParams(getActivity());

        Map<String, Object> params = new HashMap<>();
        params.put("isHot", 1);
        params.put("isRelease", 1);
        params.put("keyword", 1);
        params.put("orderBy", "");
        params.put("ownerId", 1);
        // The only value is the page argument; every call in this class passes 1.
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        params.put("songType", 1);
        params.put("sortAsc", 1);
        params.put("style", 1);
        params.put("userType", 1);


        // Device fields go into the same params map, beside the query fields.
        CommonParams.addDeviceInfo(getActivity(), params);
        // the request body is only assembled here, no request is sent
        headers.put("data", params);


    }

    private void follow() {
        showLoadingDialog();
        // The request runs on the IO scheduler, and its result is delivered on the main thread,
        // where RxSchedulers.transformer is then applied; ContextObserver passes results to
        // onSuccess or handleError.
        followApi.addAttention(new FollowRequest(accountId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult>(getActivity()) {
            @Override
            protected void onSuccess(ObjectResult result) {
                ToastUtil.show("关注成功");

                dismissLoadingDialog();
                // Only the cached model changes; no view is refreshed here. For example,
                // fans_count 10 becomes 11 and is_attention becomes 1.
                homePage.is_attention = 1;
                homePage.fans_count += 1;

            }

            @Override
            protected boolean handleError(BaseError error) {
                // The dialog is dismissed on the error path as well as on success, so it is never
                // left on screen.
                dismissLoadingDialog();

                return false;
            }
        });
    }

    private void unfollow() {
        showLoadingDialog();
        followApi.cancelAttention(accountId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult>(getActivity()) {
            @Override
            protected void onSuccess(ObjectResult result) {
                ToastUtil.show("已取消关注");

                dismissLoadingDialog();
                // This mirrors follow: is_attention goes back to 0 and fans_count drops by one,
                // for example from 11 to 10.
                homePage.is_attention = 0;
                homePage.fans_count -= 1;
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                return false;
            }
        });
    }

    /**
     * Holds the three tab radio buttons in the order mywork, funding, self competition.
     */
    private ArrayList<RadioButton> tabButtons;

    private void showUserName() {
        // Both the session and its current user must be present; otherwise the username text stays
        // as set in the layout.
        if (UserSession.getInstance() != null && UserSession.getInstance().getCurrentUser() != null) {

            String userName = UserSession.getInstance().getCurrentUser().getAccountName();
            mUsername.setText(userName);
        }
    }

    private void initViews() {

        tabButtons = new ArrayList<>();
        tabButtons.add(myworkView);
        tabButtons.add(fundingView);
        tabButtons.add(selfCompetitionView);

        fragments = new ArrayList<>();


        // The adapter gets empty song and album lists, so every tab starts with an empty album
        // list.
        mViewPager.setAdapter(new MyHomeFragment.AlbumPagerAdapter(getChildFragmentManager(), accountId, new ArrayList<Song>(), new ArrayList<Album>()));

        // A limit of 2 with 3 pages keeps all three tab fragments alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(0);
        fanTv.setOnClickListener(this);
        followTv.setOnClickListener(this);


        // Both the error retry and the empty retry reload from page 1.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                loadPage(1);
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                loadPage(1);
            }
        });

        // The retry listener is set before the first load, so a failure in that load can already
        // be retried.
        loadPage(1);
        initAppBarListener();
        showUserName();

    }

    private void initAppBarListener() {
        // The background starts fully transparent to match the expanded header, before any offset
        // is reported.
        mTitleBarBackground.setAlpha(0);
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            // -1 means no state has been applied yet, so the first offset callback always sets the
            // icons; 0 means at or past half collapsed, and 1 means below half.
            int lastState = -1;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the two end states change the title; any other state keeps the last title
                // shown.
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(nickName);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }

            }

            @Override
            public void onOffsetChanged(float percentage, int verticalOffset) {
                super.onOffsetChanged(percentage, verticalOffset);

                // percentage is used directly as the alpha, so 0.3 gives a background at 30%
                // opacity.
                mTitleBarBackground.setAlpha(percentage);
                // At 0.5 or more the icons turn dark, and below it they turn light; lastState
                // makes sure this only runs when the side of 0.5 changes, not on every scroll
                // offset.
                if (percentage >= 0.5) {
                    if (lastState != 0) {
                        mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu);
                        StatusBarUtil.setDarkIcons(getActivity());
                    }
                    lastState = 0;
                } else {
                    if (lastState != 1) {
                        mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu);
                        StatusBarUtil.setLightIcons(getActivity());
                    }
                    lastState = 1;
                }
            }
        });
    }

    /**
     * Three pages, each an AlbumTabFragment built from the same account id and album list.
     */
    private class AlbumPagerAdapter extends FragmentPagerAdapter {

        private List<Song> songs;
        private List<Album> albums;
        private int accountId;

        public AlbumPagerAdapter(FragmentManager fm, int accountId, List<Song> songs, List<Album> albums) {
            super(fm);
            this.accountId = accountId;
            this.songs = songs;
            this.albums = albums;
        }

        AlbumPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The raw cast to ArrayList needs the albums list to be an ArrayList;
                    // initViews passes one.
                    return AlbumTabFragment.newInstance(accountId, (ArrayList) albums);

                case 1:
                    return AlbumTabFragment.newInstance(accountId, (ArrayList) albums);

                default:
                    return AlbumTabFragment.newInstance(accountId, (ArrayList) albums);
            }

        }

        @Override
        public int getCount() {
            // Fixed at 3, matching the three tab buttons.
            return 3;
        }
    }

    private void setupStatusBar() {
        // When translucent status bars are not supported, the title bar keeps the height given in
        // its layout.
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(getActivity());
            // The resize is posted to the view's queue, so it runs after the current layout pass
            // instead of inside onCreateView.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
                    // If the reading is below 1 px, 55% of the title bar height is used instead;
                    // for example, a 100 px title bar gives a 55 px status bar.
                    if (statusBarHeight < 1) {
                        // estimate the status bar height when it cannot be read
                        statusBarHeight = (int) (titleBarHeight * 0.55);
                    }
                    // The header covers both bars, for example 100 + 55 = 155 px; as the toolbar's
                    // minimum height, this keeps the collapsed header tall enough for the title
                    // bar below the status bar.
                    int headHeight = titleBarHeight + statusBarHeight;
                    ViewGroup.LayoutParams lp = mTitleBarLayout.getLayoutParams();
                    lp.height = headHeight;
                    mTitleBarLayout.setLayoutParams(lp);

                    mToolbarLayout.setMinimumHeight(headHeight);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }


    private void initTitleBar() {

        // The left button opens the drawer, and the right button opens the profile screen.
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {

            @Override
            public void onLeftClick() {
                super.onLeftClick();
                openDrawer();
            }


            @Override
            public void onRightClick() {
                super.onRightClick();
                ProfileActivity.start(getActivity());
            }
        });
    }

    private void openDrawer() {
        // The drawer opens only when the host activity is MainActivity3; in any other host the
        // left click does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity3) {
            ((MainActivity3) getActivity()).openDrawer();
        }
    }
}
