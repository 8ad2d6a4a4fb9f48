/*
 * Lists the user's released works a page of 20 at a time in a SmartRecyclerView, whose refresh,
 * load-more and retry events all end in loadPage. pageIndex holds the page last asked for: refresh
 * resets it to 1 and load-more advances it before loading. A delete asks for confirmation in a
 * dialog, calls deleteWorks and removes the row only if it still holds that work. The fragment
 * also hands its RecyclerView to a ScrollableHelper and reloads when that side calls onRefresh.
 */
package com.priretro.cx.child.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.SignedRequestBuilder;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollCallback;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollableHelper.RefreshCallback;
import com.priretro.cx.child.main.model.EmptyMode;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.NewWorksListResponse.Records;
import com.priretro.cx.child.main.work.DetailWordEmptyCommentBinder;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.CustomDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.priretro.cx.common.dialog.ViewConvertListener;
import com.priretro.cx.common.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

/**
 * Des：我的作品: the user's released works (the drafts box lists the unreleased ones).
 */
public class MyWorkFragment extends BaseFragment implements ScrollCallback, RefreshCallback {

    private SmartRecyclerView mSmartRecyclerView;

    /**
     * Page numbers start at 1; an error retry reloads this same number.
     */
    private int pageIndex = 1;
    /**
     * The service is fetched once, when the fragment is created.
     */
    private AccountService apiService = ServiceCache.getService(AccountService.class);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work, container, false);
        mSmartRecyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binders and listeners must be registered before the first page arrives.
        initRecyclerView();
        refreshList();
    }

    private void initRecyclerView() {
        StateView stateView = mSmartRecyclerView.getStateView();
        if (stateView != null) {
            stateView.setEmptyImage(R.drawable.nothing);
        }
        // Released works use the drafts box's row binder, with its own delete and click listener.
        MyDraftsBoxListBinder binder = new MyDraftsBoxListBinder();
        binder.setListener(new MyDraftsBoxListBinder.ItemActionListener() {
            @Override
            public void onDeleteClick(final int workId, final String songName, final int position) {
                CustomDialog dialog = new CustomDialog();
                dialog.setLayoutId(R.layout.dialog_delect_work);
                dialog.setViewConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(DialogViewHolder holder, final BaseDialog baseDialog) {
                        // The dialog names the work in Chinese title marks, e.g. 《Song》.
                        holder.setText(R.id.tv_song_name, String.format("《%s》", songName));
                        holder.getView(R.id.tv_delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete starts before the dialog closes; workId and position
                                // are those of the tap that opened the dialog.
                                deleteWork(workId, position);
                                baseDialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show(getFragmentManager());
            }

            @Override
            public void onItemClick(int workId, boolean needSing, int status) {
                // A released work always opens its detail page.
                WorkDetailActivity.startFromId(getContext(), workId);
            }
        });
        mSmartRecyclerView.register(Records.class, binder);
        // EmptyMode rows are drawn by DetailWordEmptyCommentBinder.
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int page, int total) {
                refreshList();
            }

            @Override
            public void onLoadMore(int page, int total) {
                // The index moves on before the request, so if it fails, onRetryError asks for the
                // same next page again.
                pageIndex++;
                loadPage(pageIndex);
            }

            @Override
            public void onRetryEmpty(int page, int total) {
                refreshList();
            }

            @Override
            public void onRetryError(int page, int total) {
                loadPage(pageIndex);
            }
        });
    }

    private void refreshList() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public View getScrollView() {
        // This RecyclerView is what ScrollableHelper tests for being at its top and hands the rest
        // of a fling to.
        return mSmartRecyclerView.getRecyclerView();
    }

    @Override
    public void onRefresh(Bundle bundle) {
        // A refresh that arrives while the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }
        refreshList();
    }

    private void loadPage(final int pageNumber) {
        // Loading needs the activity for the common parameters, so it does nothing while the
        // fragment is detached; this also covers late load-more or retry events.
        if (!isAdded()) {
            return;
        }
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> body = new HashMap<>();
        // 1 selects released works.
        body.put("isRelease", 1);
        body.put("pageNumber", pageNumber);
        // The page size is fixed at 20 in the request.
        body.put("pageSize", 20);
        CommonParams.addDeviceInfo(getActivity(), body);
        map.put("data", body);
        apiService.getMyWorks(map)
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        Items items = new Items();
                        // A missing result, data or record list yields an empty page, not an
                        // error.
                        if (result != null && result.data != null && result.data.records != null) {
                            items.addAll(result.data.records);
                        }
                        // Page 1 is passed as 0 and later pages by their own number, e.g. the
                        // third load-more request passes 4.
                        mSmartRecyclerView.setPageItems(items, pageNumber <= 1 ? 0 : pageNumber);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    private void deleteWork(final int workId, final int position) {
        Map<String, Object> map = new HashMap<>();
        // The delete request carries only the work id, signed by SignedRequestBuilder.
        map.put("id", workId);
        apiService.deleteWorks(SignedRequestBuilder.buildSignedBody(getContext(), map))
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        List items = mSmartRecyclerView.getAdapter().getItems();
                        // The list may have been reloaded between the tap and the reply, so the
                        // row goes only if the position is still in range and still holds that
                        // work; otherwise the list is left as it is, but the success toast still
                        // shows.
                        if (position >= 0 && position < items.size() && items.get(position) instanceof Records
                                && ((Records) items.get(position)).id == workId) {
                            items.remove(position);
                            // notifyItemRemoved animates just that row instead of redrawing the
                            // list.
                            mSmartRecyclerView.getAdapter().notifyItemRemoved(position);
                        }
                        ToastUtil.show("删除成功");
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }
}
