/*
 * Shows the user's works from getMyMvs as a paged list, where each row can be deleted.
 * onViewCreated registers the binders and the event listener, then loads page 1. Refresh and
 * empty-retry reset to page 1, load-more advances pageIndex, and error-retry repeats it. A delete
 * is confirmed in a dialog, sent to deleteUserMv, and the matching row is then removed locally.
 * Unlike MyDraftsBoxFragment, it has no EventBus subscription, and the server's current page, not
 * the requested one, decides whether a response replaces or appends.
 */
package com.priretro.cx.child.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.SignedRequestBuilder;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollCallback;
import com.priretro.cx.child.common.widget.hvscrollview.ScrollableHelper.RefreshCallback;
import com.priretro.cx.child.main.model.EmptyMode;
import com.priretro.cx.child.main.model.MySingListInfo;
import com.priretro.cx.child.main.model.MySingRecordsInfo;
import com.priretro.cx.child.main.work.DetailWordEmptyCommentBinder;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.CustomDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.priretro.cx.common.dialog.ViewConvertListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

/**
 * Des：我的作品
 */
public class MySingFragment extends BaseFragment implements ScrollCallback, RefreshCallback {
    /**
     * Filled by ButterKnife.bind in onCreateView; all list operations go through it.
     */
    @BindView(R.id.recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    /**
     * Page most recently requested; reset to 1 by refreshList and advanced by load-more.
     */
    private int pageIndex = 1;
    /**
     * Looked up once from ServiceCache when the fragment is constructed.
     */
    private AccountService apiService = ServiceCache.getService(AccountService.class);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same layout that MyDraftsBoxFragment inflates.
        View view = inflater.inflate(R.layout.fragment_my_work, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binders are registered before the first load, so the first response's rows can be drawn.
        initRecyclerView();
        refreshList();
    }

    private void initRecyclerView() {
        // The empty image is set only when the list has a state view.
        StateView stateView = mSmartRecyclerView.getStateView();
        if (stateView != null) {
            stateView.setEmptyImage(R.drawable.nothing);
        }

        MySingListBinder binder = new MySingListBinder();
        // The listener is attached to the binder object itself, so attaching it before
        // registration is equivalent to attaching it after.
        binder.setListener(new MySingListBinder.OnDeleteListener() {
            @Override
            public void onDeleteClick(final int workId, String songName, final int position) {
                final CustomDialog dialog = new CustomDialog();
                dialog.setLayoutId(R.layout.dialog_delect_work);
                dialog.setViewConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convertView(DialogViewHolder holder, final BaseDialog baseDialog) {
                        // A title such as Rain shows as 《Rain》.
                        holder.setText(R.id.tv_song_name, String.format("《%s》", songName));
                        holder.getView(R.id.tv_delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request starts before the dialog closes; its result is
                                // handled on the main thread afterwards.
                                deleteWork(workId, position);
                                baseDialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show(getFragmentManager());
            }
        });
        // MySingRecordsInfo rows use MySingListBinder, and EmptyMode rows use
        // DetailWordEmptyCommentBinder.
        mSmartRecyclerView.register(MySingRecordsInfo.class, binder);
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            // Ignores the widget's page and total and restarts from page 1.
            @Override
            public void onRefresh(int page, int total) {
                refreshList();
            }

            @Override
            public void onLoadMore(int page, int total) {
                // On failure onRetryError asks for this advanced page again.
                pageIndex++;
                loadPage(pageIndex);
            }

            // Retrying from the empty state also restarts from page 1.
            @Override
            public void onRetryEmpty(int page, int total) {
                refreshList();
            }

            // Repeats the current pageIndex, which after a failed load-more is the page that
            // failed.
            @Override
            public void onRetryError(int page, int total) {
                loadPage(pageIndex);
            }
        });
    }

    /**
     * Sends the id in a signed body to deleteUserMv. On success it toasts and removes the row
     * whose getId() matches; on error it toasts error.message and leaves the list unchanged.
     * position is not used for the removal.
     */
    private void deleteWork(final int workId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", workId);
        apiService.deleteUserMv(SignedRequestBuilder.buildSignedBody(getContext(), map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("删除成功");
                        List items = mSmartRecyclerView.getAdapter().getItems();
                        for (Object item : items) {
                            if (item instanceof MySingRecordsInfo) {
                                if (((MySingRecordsInfo) item).getId() == workId) {
                                    // Removes the row with the matching id at its current
                                    // position in the list.
                                    int index = items.indexOf(item);
                                    items.remove(index);
                                    // Notifying with the removed index updates only that row.
                                    mSmartRecyclerView.getAdapter().notifyItemRemoved(index);
                                    // Stops iterating right after the list is modified.
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Unlike loadPage, a failed delete is reported as a toast, not in the
                        // state view.
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Entry point for the first load, pull-to-refresh, empty-retry and the host's onRefresh.
     */
    private void refreshList() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public View getScrollView() {
        return mSmartRecyclerView.getRecyclerView();
    }

    @Override
    public void onRefresh(Bundle bundle) {
        // The host's refresh is dropped while the fragment is not attached.
        if(!isAdded()){
            return;
        }
        refreshList();
    }

    private void loadPage(int pageNumber) {
        // The common parameters wrap a "data" map holding orderBy, the requested page, a page size
        // of 20 and device info.
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> body = new HashMap<>();
        body.put("orderBy", "");
        body.put("pageNumber", pageNumber);
        body.put("pageSize", 20);
        CommonParams.addDeviceInfo(getActivity(), body);
        map.put("data", body);
        // Runs on the IO scheduler and delivers on the main thread so the callbacks can update
        // views; RxSchedulers.transformer() is applied afterwards.
        apiService.getMyMvs(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult<MySingListInfo>>transformer())
                .subscribe(new BaseObserver<ObjectResult<MySingListInfo>>() {
                    @Override
                    protected void onSuccess(ObjectResult<MySingListInfo> result) {
                        // An empty or null record list leaves items empty.
                        Items items = new Items();
                        if (result != null) {
                            if (result.data != null) {
                                List<MySingRecordsInfo> records = result.data.getRecords();
                                if (records != null && records.size() > 0) {
                                    items.addAll(records);
                                }
                                // The server's current page decides replace or append: a value of
                                // 1 or less clears the list. A null result or null data skips
                                // setPageItems entirely, so the list is left as it was.
                                if (result.data.getCurrent() <= 1) {
                                    mSmartRecyclerView.setPageItems(items, 0);
                                } else {
                                    // Example: load-more asks for page 3 and the server reports
                                    // current 3, so its rows are appended under page 3; had it
                                    // reported 1, the list would have been replaced.
                                    mSmartRecyclerView.setPageItems(items, pageNumber);
                                }
                            }
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Shows the failure in the list's state view, from which onRetryError can
                        // be triggered.
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }
}
