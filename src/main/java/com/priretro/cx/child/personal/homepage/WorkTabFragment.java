package com.priretro.cx.child.personal.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.SongApi;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.firstpage.FirstPageNewWorksBinder;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.work.WorkDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One tab of MyHomePageActivity: the page owner's released works (/app/works/query, isRelease 1,
 * ownerId from the "accountId" argument), paged; a row opens the work.
 */
public class WorkTabFragment extends BaseFragment {
    public static final int PAGE_SIZE = 20;

    private SmartRecyclerView mSmartRecyclerView;
    private SongApi workApi;

    public static WorkTabFragment newInstance(int accountId) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        WorkTabFragment fragment = new WorkTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list itself is the fragment's whole view, so no layout file is inflated.
        mSmartRecyclerView = new SmartRecyclerView(inflater.getContext());
        return mSmartRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        workApi = ServiceCache.getService(SongApi.class);

        FirstPageNewWorksBinder binder = new FirstPageNewWorksBinder();
        // Every row here belongs to the page owner, so the follow button is hidden and the follow
        // and author callbacks are left empty.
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
        // Each load is sent with this size and the page number, and both go into the request body
        // below.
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
        // A load can arrive after the fragment is detached, when getActivity() returns null and
        // the common params could not be built.
        if (!isAdded()) {
            return;
        }
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> body = new HashMap<>();
        body.put("isRelease", 1);
        // Without arguments the owner id falls back to 0.
        body.put("ownerId", getArguments() != null ? getArguments().getInt("accountId") : 0);
        // The list counts pages from 0, the server from 1.
        body.put("pageNumber", page + 1);
        body.put("pageSize", pageSize);
        // Device info goes into the inner body, next to the paging fields. The common params stay
        // on the outer map.
        CommonParams.addDeviceInfo(getActivity(), body);
        map.put("data", body);

        workApi.querySongWorks(map)
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        // A missing data or records field becomes an empty page, never null, so
                        // the list can still settle on empty or last page.
                        ArrayList<Object> items = new ArrayList<>();
                        if (result.data != null && result.data.records != null) {
                            items.addAll(result.data.records);
                        }
                        mSmartRecyclerView.setPageItems(items, page);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The list decides whether it shows the error itself, and its answer is
                        // passed back as whether the error was handled.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }
}
