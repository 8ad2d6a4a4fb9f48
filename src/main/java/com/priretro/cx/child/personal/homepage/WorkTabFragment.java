/*
 * Drives a paged SmartRecyclerView built in code. onViewCreated registers one binder for work
 * records and one for sung-MV records, then calls reloadFromError; the view's load callback sends
 * every page request to loadPage with a page index and size. loadPage reads the account and tab
 * from the arguments, builds a request body and calls one of three endpoints. Whichever endpoint
 * answers, its records go back to the view with the same page index, and errors go to the view's
 * showError. The view and both service fields are set in onCreateView and onViewCreated, so
 * loadPage depends on those having run.
 */
package com.priretro.cx.child.personal.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.SongApi;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.MySingListBinder;
import com.priretro.cx.child.main.firstpage.FirstPageNewWorksBinder;
import com.priretro.cx.child.main.model.MySingListInfo;
import com.priretro.cx.child.main.model.MySingRecordsInfo;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One tab of MyHomePageActivity, chosen by the "tab" argument: the page owner's released works
 * (/app/works/query, isRelease 1, ownerId from the "accountId" argument), or on the user's own page
 * their sung MVs or their drafts; paged. A row opens the work or the MV.
 */
public class WorkTabFragment extends BaseFragment {
    /**
     * Given to the list view as its page size.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Values of the "tab" argument. A missing bundle falls back to TAB_WORKS, and a bundle without
     * "tab" reads as 0, which is also TAB_WORKS.
     */
    public static final int TAB_WORKS = 0;
    public static final int TAB_SINGS = 1;
    public static final int TAB_DRAFTS = 2;

    private SmartRecyclerView mSmartRecyclerView;
    private SongApi workApi;
    private AccountService accountApi;

    /**
     * Both values go into the argument bundle, so they survive recreation of the fragment;
     * loadPage reads them back for every page.
     */
    public static WorkTabFragment newInstance(int accountId, int tab) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putInt("tab", tab);
        WorkTabFragment fragment = new WorkTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is the fragment's whole layout, created in code without XML.
        mSmartRecyclerView = new SmartRecyclerView(inflater.getContext());
        return mSmartRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        workApi = ServiceCache.getService(SongApi.class);
        accountApi = ServiceCache.getService(AccountService.class);

        // Work rows reuse the first page's binder with its follow control hidden. Only item clicks
        // do anything here; the follow and author callbacks are empty.
        FirstPageNewWorksBinder binder = new FirstPageNewWorksBinder();
        binder.setShowFollow(false);
        binder.setListener(new FirstPageNewWorksBinder.WorkActionListener() {
            @Override
            public void onItemClick(int position, NewWorksListResponse.Records records) {
                WorkDetailActivity.startFromId(getActivity(), records.id);
            }

            @Override
            public void onFollowClick(int position) {
            }

            @Override
            public void onAuthorClick(int position) {
            }
        });
        mSmartRecyclerView.register(NewWorksListResponse.Records.class, binder);
        // This MySingListBinder gets no delete listener, so its rows hide the delete icon on this
        // page.
        mSmartRecyclerView.register(MySingRecordsInfo.class, new MySingListBinder());
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.LoadEventListener() {
            @Override
            public void onLoad(int page, int pageSize) {
                loadPage(page, pageSize);
            }
        });
        mSmartRecyclerView.reloadFromError();
    }

    private void loadPage(final int page, int pageSize) {
        // Stops when the fragment is not attached, because the parameter builders below need
        // getActivity().
        if (!isAdded()) {
            return;
        }
        // Missing arguments give account 0 and the works tab.
        int accountId = getArguments() != null ? getArguments().getInt("accountId") : 0;
        int tab = getArguments() != null ? getArguments().getInt("tab") : TAB_WORKS;
        // Sings and drafts are listed only to their owner.
        if (tab != TAB_WORKS && (UserSession.getInstance().getCurrentUser() == null
                || UserSession.getInstance().getCurrentUser().getAccountId() != accountId)) {
            // Another user's sings or drafts tab gets an empty page instead of a request. For
            // example, viewing account 7's TAB_SINGS while logged in as account 3 ends here, as
            // does any non-works tab when no one is logged in.
            mSmartRecyclerView.setPageItems(new ArrayList<>(), page);
            return;
        }
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> body = new HashMap<>();
        // Drafts ask for unreleased entries (0); works and sings ask for released ones (1).
        body.put("isRelease", tab == TAB_DRAFTS ? 0 : 1);
        body.put("ownerId", accountId);
        // The list counts pages from 0, the server from 1.
        body.put("pageNumber", page + 1);
        body.put("pageSize", pageSize);
        // Device fields go into the inner body, and the common parameters stay in the outer map,
        // which carries the body under "data".
        CommonParams.addDeviceInfo(getActivity(), body);
        map.put("data", body);

        // Sung MVs come back as MySingListInfo, so this branch has its own observer and returns
        // before the works request is built.
        if (tab == TAB_SINGS) {
            accountApi.getMyMvs(map)
                    .compose(RxSchedulers.<ObjectResult<MySingListInfo>>transformer())
                    .subscribe(new BaseObserver<ObjectResult<MySingListInfo>>() {
                        @Override
                        protected void onSuccess(ObjectResult<MySingListInfo> result) {
                            ArrayList<Object> items = new ArrayList<>();
                            // A null data object or a null record list becomes an empty page
                            // rather than an error.
                            if (result.data != null && result.data.getRecords() != null) {
                                items.addAll(result.data.getRecords());
                            }
                            // The page index captured when the request was built is handed back
                            // with the items.
                            mSmartRecyclerView.setPageItems(items, page);
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            return mSmartRecyclerView.showError(error);
                        }
                    });
            return;
        }
        (tab == TAB_DRAFTS ? accountApi.getMyWorks(map) : workApi.querySongWorks(map))
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        // Drafts come from the account service and released works from the song
                        // service. Both answer with NewWorksListResponse, so this one observer
                        // serves both.
                        ArrayList<Object> items = new ArrayList<>();
                        if (result.data != null && result.data.records != null) {
                            items.addAll(result.data.records);
                        }
                        mSmartRecyclerView.setPageItems(items, page);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }
}
