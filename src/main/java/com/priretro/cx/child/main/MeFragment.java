/*
 * Shows the signed-in user's profile page. It has a header with name, avatar, badges and
 * fan/follow counts, a slide-in navigation menu, and a three-page ViewPager of child lists.
 * initViews builds two presenters and the pager. onResume, refreshUserData and EventBus messages
 * ask the account presenter for user details, and it answers through showUserDetail, which fills
 * the header and then refreshes every child page. The pager and the RadioGroup keep each other in
 * step through currentPage, and the HeaderViewPager is pointed at whichever child page is selected
 * so header scrolling follows it.
 */
package com.priretro.cx.child.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.model.UserInfo;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.hvscrollview.HeaderViewPager;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollCallback;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollableHelper;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.main.widget.NavigationItemView;
import com.priretro.cx.child.personal.comment.MyCommentActivity;
import com.priretro.cx.child.personal.follow.MyFansActivity;
import com.priretro.cx.child.personal.follow.MyFollowActivity;
import com.priretro.cx.child.personal.like.GetLikeActivity;
import com.priretro.cx.child.personal.like.MyLikeActivity;
import com.priretro.cx.child.personal.profile.ProfileActivity;
import com.priretro.cx.child.personal.subscribe.MySubscribeActivity;
import com.priretro.cx.child.personal.verified.VerifiedSucessActivity;
import com.priretro.cx.child.presenter.RealNameContract;
import com.priretro.cx.child.presenter.RealNamePresenterImpl;
import com.priretro.cx.child.settings.SettingsActivity;
import com.priretro.cx.common.util.PreferenceUtils;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for both the real-name presenter and the account presenter, and as the one
 * click listener for every menu entry, count area and the space beside the menu.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, RealNameContract.RealNameView,AccountContract.View {

    @BindView(R.id.iv_close)
    ImageView mCloseView;

    @BindView(R.id.item_comment)
    NavigationItemView mItemComment;

    @BindView(R.id.item_get_like)
    NavigationItemView mItemGetLike;

    @BindView(R.id.item_like)
    NavigationItemView mItemLike;

    @BindView(R.id.item_verified)
    NavigationItemView mItemVerified;

    @BindView(R.id.item_my_verified)
    NavigationItemView mItemMyVerified;

    @BindView(R.id.item_seting)
    NavigationItemView mItemSeting;

    @BindView(R.id.login_out)
    Button loginOut;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.fans_num)
    TextView tvFansNum;

    @BindView(R.id.lly_fans_num)
    LinearLayout mFansNumLay;

    @BindView(R.id.lly_follow_num)
    LinearLayout mFollowNumLay;

    @BindView(R.id.follows_num)
    TextView tvFollowsNum;

    /**
     * Made visible only when the loaded user type is 1, and hidden for any other value.
     */
    @BindView(R.id.iv_daka)
    ImageView mDakaIv;

    /**
     * Made visible only when the loaded isAuth flag is 1.
     */
    @BindView(R.id.iv_authentication)
    ImageView mAuthenticationIv;

    /**
     * Its drawable is looked up by name from the user's level in showUserDetail.
     */
    @BindView(R.id.iv_level)
    ImageView mLevelIv;

    @BindView(R.id.iv_gender)
    ImageView mGenderIv;

    @BindView(R.id.tv_introduce)
    TextView mIntroduceTv;

    /**
     * This button and the next two stand for pager positions 0, 1 and 2, and the two listeners in
     * initViews rely on that order.
     */
    @BindView(R.id.mywork_view)
    RadioButton myworkView;

    @BindView(R.id.funding_view)
    RadioButton fundingView;

    @BindView(R.id.self_competition_view)
    RadioButton selfCompetitionView;
    @BindView(R.id.rg)
    RadioGroup rg;

    //    work，sing，draft
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Holds the user last read from UserSession; it is overwritten in onResume, refreshUserData
     * and on events 0 and 4, while showUserDetail uses a local variable of the same name instead.
     */
    private UserInfo userInfo;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.avatar)
    RadiusImageView mAatarImage;

    @BindView(R.id.scrollableLayout)
    HeaderViewPager headerViewPager;
    /**
     * Slide-in menu that the title bar's left button opens; every click that reaches onClick hides
     * it again.
     */
    @BindView(R.id.navigation_view)
    LinearLayout navigationView;
    /**
     * Clicking this area matches no case in onClick, so its only effect is the shared hide of the
     * menu.
     */
    @BindView(R.id.view_span)
    View viewSpace;
    /**
     * Both presenters are created in initViews and set to null in onDestroy, so the null checks
     * elsewhere skip loads before setup and after teardown.
     */
    private AccountPresenter mePresenter;
    private RealNamePresenterImpl verifyPresenter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before initViews, which dereferences the bound fields; the EventBus
        // registration here is matched by the unregister call in onDestroy.
        ButterKnife.bind(this, view);
        EventBusUtil.register(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Details are reloaded on every resume, but only for a logged-in user with a positive
        // account id, narrowed to int for the presenter.
        if (UserSession.getInstance().isLoggedIn()) {
            userInfo = UserSession.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getAccountId() > 0 && mePresenter != null) {
                    // Any exception thrown while starting the load is caught and dropped, so the
                    // header keeps whatever it showed before.
                    try {
                        mePresenter.loadUserDetail((int) userInfo.getAccountId());
                    } catch (Exception e) {
                    }

                }
            }
        }

    }
    /**
     * Index of the visible child page, from 0 to 2, written by both the page-change listener and
     * the radio listener.
     */
    private int currentPage = 0;

    /**
     * Reloads the header and refreshes only the current child page, which must implement
     * ScrollableHelper.RefreshCallback for the cast to succeed; when details arrive,
     * showUserDetail refreshes all pages again.
     */
    public void refreshUserData() {
        if (UserSession.getInstance().isLoggedIn()) {
            userInfo = UserSession.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getAccountId() > 0 && mePresenter != null&&fragments.get(currentPage)!=null) {
                    mePresenter.loadUserDetail((int) userInfo.getAccountId());
                    ((ScrollableHelper.RefreshCallback) fragments.get(currentPage)).onRefresh(null);;
                }
            }
        }
    }



    private void initViews() {
        // lifecycleProvider is taken from BaseFragment. Both presenters report back to this fragment as
        // their view.
        mePresenter = new AccountPresenter(lifecycleProvider, getContext(), this);
        verifyPresenter = new RealNamePresenterImpl(lifecycleProvider, getContext(), this);

        // Loaded once and replayed each time the menu is opened.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_anim);
        mCloseView.setOnClickListener(this);
        mItemComment.setOnClickListener(this);
        mItemGetLike.setOnClickListener(this);
        mItemLike.setOnClickListener(this);
        // The subscribe entry has no bound field, so it is looked up inside the menu view.
        navigationView.findViewById(R.id.item_subscribe).setOnClickListener(this);
        mItemVerified.setOnClickListener(this);
        mItemMyVerified.setOnClickListener(this);
        mItemSeting.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        mFansNumLay.setOnClickListener(this);
        mFollowNumLay.setOnClickListener(this);
        viewSpace.setOnClickListener(this);
        // The left button shows the menu with the slide animation; the right button opens
        // ProfileActivity.
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                navigationView.setVisibility(View.VISIBLE);
                navigationView.startAnimation(animation);
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                ProfileActivity.start(getActivity());
            }
        });
        // The list is a field that outlives the view, so this guard keeps the same child instances
        // when the view is built again; its order fixes page indexes 0, 1 and 2.
        if (fragments.isEmpty()) {
            fragments.add(new MyWorkFragment());
            fragments.add(new MySingFragment());
            fragments.add(new MyDraftsBoxFragment());
        }
        mViewPager.setAdapter(new MeFragment.MePagerAdapter(getChildFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every page alive from any position, so
        // refreshAllFragments also reaches pages that are off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Position 0 checks the first button, 1 the second, and any other position the
                // third.
                if (position == 0) {
                    myworkView.setChecked(true);
                } else if (position == 1) {
                    fundingView.setChecked(true);
                } else {
                    selfCompetitionView.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Maps the checked button id to a page index and moves the pager there; after a swipe,
        // setChecked triggers this listener, which only sets the page the pager is already on.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.mywork_view:
                        currentPage = 0;
                        break;
                    case R.id.funding_view:
                        currentPage = 1;
                        break;
                    case R.id.self_competition_view:
                        currentPage = 2;
                        break;
                    // An unknown id leaves currentPage unchanged, so the pager is set to its
                    // current page.
                    default:
                        break;
                }
                mViewPager.setCurrentItem(currentPage);
            }
        });
        // Each child must implement ScrollCallback; page 0 is the starting container because the
        // pager starts there.
        headerViewPager.setCurrentScrollableContainer((ScrollCallback) fragments.get(0));
        // A second listener, separate from the radio sync, so the header's scroll target follows
        // every page change.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer((ScrollCallback) fragments.get(position));
            }
        });

    }

    /**
     * Initialized at construction, before initViews first reads it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // The view's own context is used for the login screen, while the started activities use
        // the fragment's context.
        Context ctx = v.getContext();
        switch (v.getId()) {
            // The close icon does nothing beyond the shared hide of the menu at the end.
            case R.id.iv_close:
                break;
            case R.id.item_comment:
                if (UserSession.getInstance().isLoggedIn()) {
                    // The analytics event is recorded before the comment screen opens, and only
                    // for logged-in users.
                    EventTracker.trackEvent(getContext(), R.string.V100_mypage_fortune);
                    MyCommentActivity.start(getContext());
                } else {
                    Navigator.startLogin(ctx);
                }
                break;
            case R.id.item_get_like:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), GetLikeActivity.class));
                } else {
                    Navigator.startLogin(ctx);
                }

                break;
            case R.id.item_like:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), MyLikeActivity.class));
                } else {
                    Navigator.startLogin(ctx);
                }
                break;
            case R.id.item_subscribe:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), MySubscribeActivity.class));
                } else {
                    Navigator.startLogin(ctx);
                }
                break;
            case R.id.item_verified:
                if (UserSession.getInstance().isLoggedIn()) {
                    // No screen opens directly here; the presenter loads the auth info, and
                    // showAuthInfo then opens the success screen.
                    verifyPresenter.loadAuthInfo();
                } else {
                    Navigator.startLogin(ctx);
                }
                break;
            case R.id.item_my_verified:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), MyWorksAuthenticationActivity.class));
                } else {
                    Navigator.startLogin(ctx);
                }
                break;
            // Settings, the fan and follow counts and logout are not gated by the login check.
            case R.id.item_seting:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.lly_fans_num:
                MyFansActivity.start(getActivity(), 0);
                break;
            case R.id.lly_follow_num:
                MyFollowActivity.start(getActivity(), 0);
                break;
            case R.id.login_out:
                // Logout is handed to the account presenter, and this fragment adds no local
                // handling of the result.
                mePresenter.logout();
                break;
        }
        // Runs after every case, so any click on a listened view also closes the menu.
        navigationView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive after the fragment is detached; the isAdded check
        // prevents dialog calls that need an attached fragment.
        if (!isAdded()) {
            return;
        }
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        dismissLoadingDialog();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showAuthInfo(UserAuthInfo userAuthInfo) {
        // Opens the success screen whenever auth info arrives, without reading any field of the
        // result.
        if (!isAdded()) {
            return;
        }
        VerifiedSucessActivity.start(getContext());
    }

    @Override
    public void showUserDetail(UserDetailInfo userDetailInfo) {
        // This method uses getContext and getResources, which need an attached fragment, so it
        // returns early when detached.
        if (!isAdded()) {
            return;
        }
        UserDetailInfo.UserInfoBean userInfo = userDetailInfo.getUserInfo();
        tvUserName.setText(userInfo.getNickname());
        if (getContext()!=null&&mAatarImage != null) {
            if(userInfo.getUserIco()!=null){
                ImageLoader2.load(getContext(), mAatarImage, userInfo.getUserIco(), R.drawable.def_user_head);

            }
        }
        // A gender of 1 selects the men icon; every other value, including unknown ones, selects
        // the lady icon.
        if (userInfo.getGender() == 1) {
            mGenderIv.setImageResource(R.drawable.mine_icon_men);
        } else {
            mGenderIv.setImageResource(R.drawable.mine_icon_lady);
        }

        if (userInfo.getUserType() == 1) {
            mDakaIv.setVisibility(View.VISIBLE);
        } else {
            mDakaIv.setVisibility(View.GONE);
        }

        if (userInfo.getIsAuth() == 1) {
            mAuthenticationIv.setVisibility(View.VISIBLE);
        } else {
            mAuthenticationIv.setVisibility(View.GONE);
        }
        // Builds a drawable name from the level, e.g. level 3 gives "mine_icon_lv3"; getIdentifier
        // returns 0 when no drawable has that name.
        int lvResId = getResources().getIdentifier(String.format("mine_icon_lv%s", userInfo.getLevel()),
                "drawable",getContext().getPackageName());
        mLevelIv.setImageResource(lvResId);
        mIntroduceTv.setText(userInfo.getBriefIntr());

        UserDetailInfo.StatInfoBean statInfo = userDetailInfo.getStatInfo();
        // Marks items as new by comparing the counts saved on the last load with the server's
        // counts; e.g. saved 5 comments and 7 received gives 5 < 7, so the new icon is shown.
        int commentFormerNum = PreferenceUtils.getInt(getContext(), "comment_num", 0);
        int favourFormerNum = PreferenceUtils.getInt(getContext(), "favour_num", 0);
        if (commentFormerNum < statInfo.getReceiveCommentNum()) {
            mItemComment.setNivItemImage(R.drawable.menu_icon_comment_new);
            mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu_new);
        } else {
            mItemComment.setNivItemImage(R.drawable.menu_icon_comment);
            mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu);
        }
        // This check runs after the comment check and sets the title-bar icon again, so its result
        // decides the final menu icon.
        if (favourFormerNum < statInfo.getReceiveFavourNum()) {
            mItemGetLike.setNivItemImage(R.drawable.menu_icon_like_new);
            mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu_new);
        } else {
            mItemGetLike.setNivItemImage(R.drawable.menu_icon_like);
            mTitleBar.setLeftImageDrawable(R.drawable.mine_icon_menu);
        }
        // Counts are saved at once, so the new marker appears only on the first load after a count
        // rises.
        PreferenceUtils.putInt(getContext(), "comment_num", statInfo.getReceiveCommentNum());
        PreferenceUtils.putInt(getContext(), "favour_num", statInfo.getReceiveFavourNum());

        tvFansNum.setText(String.format("%s", statInfo.getFansNum()));
        tvFollowsNum.setText(String.format("%s", statInfo.getFollowNum()));
        // Every child list reloads after each header load, including loads started by resume and
        // by events.
        refreshAllFragments();
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Messages 0 and 4 reload user details and return to the first page when a user is
        // present; 26 refreshes only the MySingFragment page; all others are ignored.
        switch (msg.what) {
            case 0:
            case 4:
                userInfo = UserSession.getInstance().getCurrentUser();
                if (userInfo != null) {
                    mePresenter.loadUserDetail((int) userInfo.getAccountId());
                    mViewPager.setCurrentItem(0);
                }
                break;
            case 26:
                refreshSingFragment();
                break;
            default:
                break;

        }
    }

    /**
     * Each child must implement ScrollableHelper.RefreshCallback, or the cast throws
     * ClassCastException.
     */
    private void refreshAllFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            // Refresh is called with null, so every RefreshCallback implementation must accept a
            // null argument.
            if (fragments.get(i) != null) {
                ((ScrollableHelper.RefreshCallback) fragments.get(i)).onRefresh(null);
            }
        }
    }
    /**
     * Refreshes only the first MySingFragment in the list, then stops.
     */
    private void refreshSingFragment() {
        for (Fragment fragment:fragments){
            if(fragment instanceof MySingFragment){
                ((ScrollableHelper.RefreshCallback) fragment).onRefresh(null);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the presenter references makes the later null checks skip loading;
        // unregistering stops EventBus delivery before the fragment is torn down.
        if (mePresenter != null) {
            mePresenter = null;
        }
        if (verifyPresenter != null) {
            verifyPresenter = null;
        }
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * Pages come from the shared fragments list; FragmentPagerAdapter keeps created pages inside
     * the child FragmentManager.
     */
    private class MePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;

        }

        MePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions that have no fragment in the
            // manager yet, so pages already restored there are reused instead.
            return fragments.get(position);
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            // The count is fixed at 3, which matches the three children added in initViews and the
            // three radio buttons.
            return 3;
        }
    }
}
