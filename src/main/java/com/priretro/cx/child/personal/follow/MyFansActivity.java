/*
 * Pages through the users who follow an account and lets the viewer follow or unfollow each one
 * from its row. onCreate resolves accountId from the intent, falling back to the signed-in user.
 * It also creates the presenter before handing over to PagedListActivity. loadPage adds userId to
 * the parameters from buildPageParams and sends them through the overridable request, so a
 * subclass changes only the endpoint. A follow click stores its row in pendingPosition. The
 * presenter's success callbacks write the new isFollow into that row and clear it; its failure
 * callbacks only clear it.
 */
package com.priretro.cx.child.personal.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.child.personal.PagedListActivity;
import com.priretro.cx.child.personal.model.FollowListResponse;
import com.priretro.cx.child.presenter.FollowContract;
import com.priretro.cx.child.presenter.FollowPresenterImpl;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的粉丝: the users who follow the account (0 = the current user). Each row can be followed
 * back or unfollowed through FollowPresenterImpl.
 */
public class MyFansActivity extends PagedListActivity implements FollowContract.FollowView {

    /**
     * Intent key read in onCreate; subclasses write it through the protected start overload.
     */
    protected static final String EXTRA_ACCOUNT_ID = "accountId";

    private FollowContract.FollowPresenter presenter;
    private int accountId;
    /**
     * Adapter position of the row whose follow or unfollow request is in flight, or -1 when none
     * is. While it is set, further button clicks are ignored until a view callback clears it.
     */
    private int pendingPosition = -1;

    public static void start(Context context, int accountId) {
        start(context, accountId, MyFansActivity.class);
    }

    /**
     * Lets MyFollowActivity start itself with the same extra by passing its own class.
     */
    protected static void start(Context context, int accountId, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A missing extra and an explicit 0 both mean the current user.
        accountId = getIntent().getIntExtra(EXTRA_ACCOUNT_ID, 0);
        // With nobody signed in, accountId stays 0 and is sent as userId unchanged.
        if (accountId == 0 && UserSession.getInstance().getCurrentUser() != null) {
            accountId = (int) UserSession.getInstance().getCurrentUser().getAccountId();
        }
        // accountId and the presenter are both ready before super.onCreate, in case the base class
        // binds rows or loads pages during it.
        presenter = new FollowPresenterImpl(lifecycleProvider, this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_fans;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.lists_empty_fans;
    }

    @Override
    protected void registerBinders(SmartRecyclerView recyclerView) {
        FollowItemBinder binder = new FollowItemBinder();
        binder.setListener(new FollowItemBinder.OnFollowItemListener() {
            @Override
            public void onItemClick(OwnerBean user) {
                Navigator.openHomePage(MyFansActivity.this, user.id);
            }

            @Override
            public void onFollowClick(int position, OwnerBean user) {
                // One request at a time: the view callbacks do not name the user.
                if (pendingPosition != -1) {
                    return;
                }
                pendingPosition = position;
                // The row's current isFollow picks the direction: 1 sends unfollow, any other
                // value sends follow.
                if (user.isFollow == 1) {
                    presenter.unfollow(user.id);
                } else {
                    presenter.follow(user.id);
                }
            }
        });
        recyclerView.register(OwnerBean.class, binder);
    }

    /**
     * Endpoint hook. MyFollowActivity overrides it to call getFollowList with the same parameters
     * and the same response type.
     */
    protected Observable<ObjectResult<FollowListResponse>> request(UserApi api, Map<String, Object> params) {
        return api.getFansList(params);
    }

    @Override
    protected void loadPage(final int page, int pageSize) {
        // The cast on the next line requires buildPageParams to hold a nested Map under "data".
        // userId goes into that inner map, not the top level.
        Map<String, Object> params = buildPageParams(page, pageSize);
        ((Map<String, Object>) params.get("data")).put("userId", accountId);
        request(ServiceCache.getService(UserApi.class), params)
                .compose(RxSchedulers.<ObjectResult<FollowListResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<FollowListResponse>>bindToLifecycle())
                .subscribe(new PageObserver<ObjectResult<FollowListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<FollowListResponse> result) {
                        // A missing data object or records list becomes an empty list, so showPage
                        // still runs for the requested page.
                        showPage(result.data == null || result.data.records == null
                                ? new ArrayList<>() : result.data.records, page);
                    }
                });
    }

    /**
     * Applies a request's outcome to the remembered row. pendingPosition is cleared before the
     * range check, so a new click is accepted even when the row no longer exists.
     */
    private void updatePending(int isFollow) {
        int position = pendingPosition;
        pendingPosition = -1;
        // The list may have changed since the click. For example, pendingPosition 12 after a
        // reload that left 10 items fails the check, so no row is touched.
        if (position >= 0 && position < mSmartRecyclerView.getAdapter().getItems().size()) {
            ((OwnerBean) mSmartRecyclerView.getAdapter().getItems().get(position)).isFollow = isFollow;
            mSmartRecyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onFollowSuccess() {
        updatePending(1);
    }

    @Override
    public void onFollowFailed() {
        // isFollow is left as it was, so the row keeps its old label and background; only the
        // one-request lock is released.
        pendingPosition = -1;
    }

    @Override
    public void onUnfollowSuccess() {
        updatePending(0);
    }

    @Override
    public void onUnfollowFailed() {
        pendingPosition = -1;
    }
}
