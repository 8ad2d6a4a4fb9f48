/*
 * Main screen that hosts MainFragment inside a left side navigation drawer of personal menu items.
 * A tap on a drawer item only closes the drawer and records the tapped view id in selectedMenuId;
 * the drawer listener acts on that id once the drawer has fully closed and then clears it. Logout
 * and identity verification each send a request built from CommonParams, with device info nested
 * under the "data" key. Verification runs in three steps: fetch a token, run the RPSDK face audit
 * with it, then report the mapped audit result back with the stored ticket id. The event-bus
 * registration and the update checker are started in onCreate and stopped in onDestroy.
 */
package com.priretro.cx.child.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.push.PushBindManager;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.AuthService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.state.VerificationHelper;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.update.UpdateChecker;
import com.priretro.cx.child.main.widget.NavigationItemView;
import com.priretro.cx.child.personal.comment.MyCommentActivity;
import com.priretro.cx.child.personal.like.GetLikeActivity;
import com.priretro.cx.child.personal.like.MyLikeActivity;
import com.priretro.cx.child.personal.subscribe.MySubscribeActivity;
import com.priretro.cx.child.personal.verified.VerifiedSucessActivity;
import com.priretro.cx.child.personal.homepage.MyHomePageActivity;
import com.priretro.cx.child.purse.model.AliYunResponse;
import com.priretro.cx.child.settings.SettingsActivity;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.alibaba.security.rp.RPSDK;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every drawer item and as an event-bus subscriber. openDrawer lets
 * other code, such as the hosted fragment, slide the drawer out.
 */
public class MainActivity3 extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.top_items_layout)
    NestedScrollView topItemsLayout;
    @BindView(R.id.layout_nav_header)
    LinearLayout mNavigationHeaderView;
    @BindView(R.id.item_comment)
    NavigationItemView mItemComment;
    @BindView(R.id.item_feedback)
    TextView mItemFeedback;
    @BindView(R.id.item_get_like)
    NavigationItemView mItemGetLike;
    @BindView(R.id.item_like)
    NavigationItemView mItemLike;
    @BindView(R.id.item_production)
    NavigationItemView mItemProduction;
    @BindView(R.id.item_record)
    NavigationItemView mItemRecord;
    @BindView(R.id.item_seting)
    NavigationItemView mItemSeting;
    @BindView(R.id.item_settings)
    TextView mItemSettings;
    @BindView(R.id.item_subscribe)
    NavigationItemView mItemSubscribe;
    @BindView(R.id.item_verified)
    NavigationItemView mItemVerified;
    @BindView(R.id.mine_close_nv_iv)
    ImageView mineCloseNvIv;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.login_out)
    Button loginOut;
    private UserApi commonService = ServiceCache.getService(UserApi.class);
    /**
     * Created by initUpdate during onCreate. onDestroy calls stop on it without a null check, so
     * onCreate must have reached initUpdate.
     */
    private UpdateChecker updateManager;

    private Handler handler = new Handler();
    /**
     * View id of the drawer item tapped last, or 0 when none is pending. It is set in onClick,
     * read in onDrawerClosed, and cleared both after handling and when a drag starts.
     */
    private int selectedMenuId;

    /**
     * Fetched from ServiceCache in onCreate and used only by logout.
     */
    private AccountService logoutService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Must run before initListeners, because the bound view fields are null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy, so events stop reaching this activity
        // after it is destroyed.
        EventBusUtil.register(this);
        logoutService = ServiceCache.getService(AccountService.class);
        // The field is declared further down, but it has to be set here before startVerify can run
        // from the drawer.
        verifyService = ServiceCache.getService(AuthService.class);
        initListeners();
        initUpdate();
        PushBindManager.getInstance().checkBoundStatus();
        // Adds MainFragment only when none is found already, so the activity does not stack a
        // second copy on top of one that is already there.
        if (findFragment(MainFragment.class) == null)
        {
            addFragment(R.id.container, new MainFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        updateManager.stop();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // No screen is started here. Navigation waits until onDrawerClosed, so the next screen
        // opens only after the drawer has finished sliding shut.
        mDrawerLayout.closeDrawer(Gravity.START);
        selectedMenuId = v.getId();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        int what = event.what;
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    private void initListeners() {
        mItemComment.setOnClickListener(this);
        mItemRecord.setOnClickListener(this);
        mItemGetLike.setOnClickListener(this);
        mItemProduction.setOnClickListener(this);
        mItemVerified.setOnClickListener(this);
        mItemSettings.setOnClickListener(this);
        mItemSeting.setOnClickListener(this);
        mItemLike.setOnClickListener(this);
        mItemSubscribe.setOnClickListener(this);
        mItemFeedback.setOnClickListener(this);
        mNavigationHeaderView.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        // Unlocked, so the user can also swipe the drawer open and closed by hand, not only
        // through openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.common_white));
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // If the user grabs the drawer after tapping an item, the pending selection is
                // dropped, so a manual drag-close starts nothing.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    selectedMenuId = 0;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Logged each time the drawer finishes opening, however it was opened.
                EventTracker.trackEvent(MainActivity3.this, R.string.V100_mypage);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Dispatches on the recorded id. For example, tapping item_like stores its id and
                // closes the drawer; when the close finishes, this branch opens MyLikeActivity for
                // a logged-in user or the login screen otherwise. An id of 0 matches no case, so
                // nothing happens.
                switch (selectedMenuId) {

                    case R.id.item_get_like:
                        if(UserSession.getInstance().isLoggedIn()) {
                            startActivity(new Intent(MainActivity3.this, GetLikeActivity.class));
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    case R.id.item_production:
                        if(UserSession.getInstance().isLoggedIn()) {
                            EventTracker.trackEvent(MainActivity3.this, R.string.V100_mypage_Mywork);
                            // The current user's account id is cast to int before it is handed to
                            // the home page screen.
                            MyHomePageActivity.startWithAccount((MainActivity3.this), (int) UserSession.getInstance().getCurrentUser().getAccountId());
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    case R.id.item_verified:
                        if(UserSession.getInstance().isLoggedIn()) {
                            // An already verified user sees the success screen. Otherwise the
                            // token, face audit and report sequence begins.
                            if(VerificationHelper.isVerified()) {
                                VerifiedSucessActivity.start(MainActivity3.this);
                            }else{
                                startVerify();
                            }
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    // The two settings entries share one branch and behave the same way.
                    case R.id.item_seting:
                    case R.id.item_settings:
                        EventTracker.trackEvent(MainActivity3.this, R.string.V100_mypage_setting);
                        startActivity(new Intent(MainActivity3.this, SettingsActivity.class));
                        break;
                    case R.id.item_comment:
                        if(UserSession.getInstance().isLoggedIn()) {
                            EventTracker.trackEvent(MainActivity3.this, R.string.V100_mypage_fortune);
                            MyCommentActivity.start(MainActivity3.this);
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    case R.id.item_like:
                        if(UserSession.getInstance().isLoggedIn()) {
                            startActivity(new Intent(MainActivity3.this, MyLikeActivity.class));
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    case R.id.item_subscribe:
                        if(UserSession.getInstance().isLoggedIn()) {
                            startActivity(new Intent(MainActivity3.this, MySubscribeActivity.class));
                        }else{
                            Navigator.startLogin(MainActivity3.this);
                        }
                        break;
                    // Feedback and settings are the only entries here that do not check the login
                    // state.
                    case R.id.item_feedback:
                        Navigator.sendFeedback();
                        break;
                    case R.id.login_out:
                        logout();
                        break;
                }
                // Cleared after every close, so a later close with no tap in between dispatches
                // nothing.
                selectedMenuId = 0;
            }
        });

    }

    /**
     * Shows the loading dialog, then asks the server to end the session. Local state is cleared
     * only after the server confirms.
     */
    private void logout() {
        showLoadingDialog();
        Map<String, Object> data = CommonParams.buildCommonParams(this);
        HashMap<String, Object> innerData = new HashMap<>();
        CommonParams.addDeviceInfo(this, innerData);
        // The device info map goes under the "data" key, alongside the common parameters at the
        // top level.
        data.put("data", innerData);
        // The request runs on the IO scheduler and the callbacks run on the main thread, where
        // they touch dialogs and start activities.
        logoutService.logout(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult>transformer()).subscribe(new BaseObserver<ObjectResult>() {
            @Override
            protected void onSuccess(ObjectResult result) {
                dismissLoadingDialog();
                // The order matters: the push binding flag and the session are cleared before
                // event code 1 is posted, so subscribers see a logged-out state. Then a toast is
                // shown, login opens and this activity finishes.
                PushBindManager.getInstance().setBound(false);
                UserSession.getInstance().logout();
                EventBusUtil.postCode(1);
                ToastUtil.show(R.string.settings_logout_success_hint);
                Navigator.startLogin(MainActivity3.this);
                finish();
            }

            @Override
            protected boolean handleError(BaseError error) {
                // On failure the dialog is closed and the user stays logged in on this screen.
                dismissLoadingDialog();
                return false;
            }

            @Override
            protected void onTokenInvalid() {
                // An invalid token also leads to login, but without the local push and session
                // clearing done in onSuccess.
                super.onTokenInvalid();
                Navigator.startLogin(MainActivity3.this);
                finish();
            }
        });
    }

    private void initUpdate() {
        // The fragment manager is passed along, apparently so the checker can show its own
        // fragments on this activity.
        updateManager = new UpdateChecker(this, getSupportFragmentManager());
        updateManager.start();
    }

    private AuthService verifyService;

    /**
     * First step of verification: asks the server for a token for the face audit. The response is
     * kept so the later report can include its ticketId.
     */
    private void startVerify() {
        Map<String, Object> data = CommonParams.buildCommonParams(this);
        HashMap<String, Object> innerData = new HashMap<>();
        CommonParams.addDeviceInfo(this, innerData);
        data.put("data", innerData);
        // Uses ContextObserver tied to this activity, while logout and the report use
        // BaseObserver.
        verifyService.getVerifyToken(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult<AliYunResponse>>transformer()).subscribe(new ContextObserver<ObjectResult<AliYunResponse>>(this) {
            @Override
            protected void onSuccess(ObjectResult<AliYunResponse> result) {
                dismissLoadingDialog();
                // Stored in a field because the RPSDK callback later needs the ticketId from this
                // same response.
                aliYunResponse = result.data;
                startFaceAudit(aliYunResponse.token);
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                return false;
            }
        });
    }

    /**
     * Holds the last token response. It is written in startVerify's onSuccess and read inside the
     * audit callback.
     */
    private AliYunResponse aliYunResponse;

    private void startFaceAudit(String token) {
        // Passes the server token to the SDK, which runs the face check and reports one
        // RPSDK.AUDIT value to the listener.
        RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit) {
                // Shows the enum constant's text as a short toast before the branches below act on
                // it.
                Toast.makeText(MainActivity3.this, audit + "", Toast.LENGTH_SHORT).show();
                // Each audit outcome maps to a report code: pass to 1, fail to 2, in audit to 0,
                // and not verified to -1. An exception outcome sends no report. Only a pass marks
                // the user verified, so later taps on the verified entry go straight to the
                // success screen.
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    //认证通过
                    VerificationHelper.setVerified(true);
                    VerifiedSucessActivity.start(MainActivity3.this);
                    reportAuditStatus(1, aliYunResponse.ticketId);
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    //认证失败
                    reportAuditStatus(2, aliYunResponse.ticketId);
                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                    //认证中
                    reportAuditStatus(0, aliYunResponse.ticketId);
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    //未认证
                    reportAuditStatus(-1, aliYunResponse.ticketId);
                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    //系统异常
                }
            }
        });
    }

    /**
     * Sends the audit outcome to the server with the ticket id from the token response. The
     * callbacks only close the loading dialog and discard the result.
     */
    private void reportAuditStatus(int statusCode, String ticketId) {
        Map<String, Object> data = CommonParams.buildCommonParams(this);
        HashMap<String, Object> innerData = new HashMap<>();
        // The code travels as a string, for example AUDIT_NOT gives -1, which is sent as "-1".
        innerData.put("statusCode", String.valueOf(statusCode));
        innerData.put("ticketId", ticketId);
        CommonParams.addDeviceInfo(this, innerData);
        data.put("data", innerData);
        // Unlike logout and startVerify, this chain applies no RxSchedulers transformer, only the
        // IO and main-thread schedulers.
        verifyService.notifyVerifySuccess(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<ObjectResult>() {
            @Override
            protected void onSuccess(ObjectResult result) {
                dismissLoadingDialog();
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                return false;
            }
        });
    }
}
