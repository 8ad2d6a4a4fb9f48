/*
 * Shows a titled, paged list of recommended accounts. newInstance stores the title in the
 * arguments. onCreateView inflates and binds the views. onViewCreated gets the AccountService,
 * reads the title, wires up the title bar, the row binder and the list's load callback, then asks
 * the list to load. Each load request from the SmartRecyclerView calls loadUsers, which fetches
 * one page off the main thread and returns the items or the error to the list on the main thread.
 * Tapping a row opens that account's home page.
 */
package com.priretro.cx.child.main.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.UserListResponse;
import com.priretro.cx.common.widget.TitleBar;

import com.zaltatro.cx.child.common.util.Navigator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class UserListFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    private String title;

    private AccountService userApi;

    private HashMap<String, String> queryParams = new HashMap<>();

    /**
     * The title travels in the arguments Bundle, so it is still present when the system re-creates
     * the fragment from saved state.
     */
    public static UserListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_story_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before setUpViews, so any load the list triggers through loadUsers finds
        // userApi ready.
        userApi = ServiceCache.getService(AccountService.class);
        // Without arguments there is no title, so the fragment navigates back. The early return
        // skips view setup and the first load.
        if (getArguments() == null) {
            goBack();
            return;
        }
        this.title = getArguments().getString("title");
        setUpViews();
        // Comes after setUpViews, so the Account binder and the load listener are registered
        // before the list asks for data.
        mSmartRecyclerView.reloadFromError();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUpViews() {
        mTitleBar.setTitle(title);
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                // Runs the listener's default left-click handling before the fragment closes
                // itself.
                super.onLeftClick();
                goBack();
            }
        });

        UserItemBinder userItemBinder = new UserItemBinder();
        userItemBinder.setItemClickListener(new UserItemBinder.ItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                Navigator.openHomePage(getActivity(), account.account_id);
            }
        });
        // Maps the Account class to this binder, so each Account item in the list renders as a
        // user row.
        mSmartRecyclerView.register(Account.class, userItemBinder);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.LoadEventListener() {
            @Override
            public void onLoad(int page, int page_size) {
                loadUsers(page, page_size);
            }
        });
    }

    /**
     * page is final because the observer below uses it to tell the list which page the items
     * belong to. pageSize is used only in the request.
     */
    private void loadUsers(final int page, int pageSize) {
        // subscribeOn runs the request on the IO pool and observeOn delivers callbacks on the main
        // thread, where the list's views may be touched. The project transformer is then applied
        // on top.
        userApi.getRecommendedAccounts(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<UserListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<UserListResponse> response) {
                        // Passes the page number this batch was requested for along with its
                        // account list.
                        mSmartRecyclerView.setPageItems(response.data.account_list, page);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Returns the list's answer as this observer's handled flag for the error.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }
}
