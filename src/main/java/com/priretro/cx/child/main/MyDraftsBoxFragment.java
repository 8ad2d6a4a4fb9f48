/*
 * Shows the user's drafts from getMyWorks as a paged list, where each row can be opened, continued
 * or deleted. onViewCreated registers the row binders and the list's event listener, then loads
 * page 1. Pull-to-refresh, empty-retry, the host's onRefresh and a matching EventBus message all
 * go through refreshList. Load-more and error-retry call loadPage with the shared pageIndex. Row
 * taps come back through MyDraftsBoxListBinder's ItemActionListener, and a delete is confirmed in
 * a dialog before deleteWork removes the row locally when the server answers with code 0. The
 * fragment registers with EventBusUtil in onCreateView and unregisters in onDestroy.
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
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.NewWorksListResponse.Records;
import com.priretro.cx.child.main.work.DetailWordEmptyCommentBinder;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.record.ui.ApplyForCopyrighActivity;
import com.priretro.cx.child.record.ui.CreateMusicResultActivity;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.CustomDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.priretro.cx.common.dialog.ViewConvertListener;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;

/**
 * Des：我的草稿箱
 */
public class MyDraftsBoxFragment extends BaseFragment implements ScrollCallback, RefreshCallback, MainThreadSubscriber {
    /**
     * Filled by ButterKnife.bind in onCreateView; every list, state-view and adapter operation
     * below goes through it.
     */
    @BindView(R.id.recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    /**
     * Page most recently requested, shared by load-more and error-retry; refreshList sets it back
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Looked up from ServiceCache once, when the fragment instance is constructed.
     */
    private AccountService apiService = ServiceCache.getService(AccountService.class);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same fragment_my_work layout is inflated by MySingFragment.
        View view = inflater.inflate(R.layout.fragment_my_work, container, false);
        ButterKnife.bind(this, view);
        // Without this registration onEventMainThread would never receive messages; the matching
        // unregister is in onDestroy.
        EventBusUtil.register(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binders are registered before the first load, so the Records and EmptyMode rows in the
        // first response already have a binder to draw them.
        initRecyclerView();
        refreshList();
    }

    private void initRecyclerView() {
        // The state view may be absent, so the empty image is set only when it exists.
        StateView stateView = mSmartRecyclerView.getStateView();
        if (stateView != null) {
            stateView.setEmptyImage(R.drawable.nothing);
        }

        // Held in a local so its listener can be attached after it is registered with the list.
        final MyDraftsBoxListBinder binder = new MyDraftsBoxListBinder();
        mSmartRecyclerView.register(Records.class, binder);
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            // Ignores the page and total the widget passes and restarts from page 1.
            @Override
            public void onRefresh(int page, int total) {
                refreshList();
            }

            @Override
            public void onLoadMore(int page, int total) {
                // The page is advanced before the request and is not rolled back on failure, so
                // onRetryError asks for the same page again rather than the one before it.
                pageIndex++;
                loadPage(pageIndex);
            }

            // Retrying from the empty state also restarts from page 1.
            @Override
            public void onRetryEmpty(int page, int total) {
                refreshList();
            }

            // Repeats pageIndex unchanged, so after a failed load-more the same advanced page is
            // asked for again.
            @Override
            public void onRetryError(int page, int total) {
                loadPage(pageIndex);
            }
        });
        binder.setListener(new MyDraftsBoxListBinder.ItemActionListener() {
            // Only the tv_delect button inside the dialog triggers deleteWork; closing the dialog
            // any other way deletes nothing.
            @Override
            public void onDeleteClick(final int workId, String songName, final int position) {
                final CustomDialog dialog = new CustomDialog();
                dialog.setLayoutId(R.layout.dialog_delect_work);
                dialog.setViewConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convertView(DialogViewHolder holder, final BaseDialog baseDialog) {
                        // Wraps the title in book brackets, so a song named Rain shows as 《Rain》.
                        holder.setText(R.id.tv_song_name, String.format("《%s》", songName));
                        holder.getView(R.id.tv_delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is started before dismissing; its result arrives
                                // later on the main thread, independent of the dialog.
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
                if (needSing) {
                    CreateMusicResultActivity.startForWork(getContext(), workId);
                } else {
                    if (status == 1 || status == 0) {//跳转到歌曲详情
                        WorkDetailActivity.startFromId(getContext(), workId);
                    } else {
                        if (status == 2) {//不通过
                            ToastUtil.show("版权审核未通过");
                        } else {
                            ApplyForCopyrighActivity.start(getContext(), workId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared by four entry points: first load, pull-to-refresh, empty-retry, the host's onRefresh
     * and the EventBus message.
     */
    private void refreshList() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * Called for every EventMessage posted while registered; only what == 25 reloads the list, and
     * every other value is ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        if (msg.what == 25) {
            refreshList();
        }
    }

    /**
     * Hands the inner RecyclerView to the host so it can coordinate scrolling with it.
     */
    @Override
    public View getScrollView() {
        return mSmartRecyclerView.getRecyclerView();
    }

    /**
     * Refresh requested by the host; the bundle is not read.
     */
    @Override
    public void onRefresh(Bundle bundle) {
        refreshList();
    }

    private void loadPage(int pageNumber) {
        // Request parameters are built from getActivity(), so nothing is sent while the fragment
        // is not attached.
        if (!isAdded()) {
            return;
        }
        // The request is the common parameter map with a nested "data" map carrying the query, the
        // paging values and device info.
        Map<String, Object> map = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> body = new HashMap<>();
        body.put("isRelease", 0);
        body.put("pageNumber", pageNumber);
        // Page size is fixed at 20; setPageItems decides from this page's count whether more pages
        // exist.
        body.put("pageSize", 20);
        CommonParams.addDeviceInfo(getActivity(), body);
        map.put("data", body);

        // Work runs on the IO scheduler and results come back on the main thread, so onSuccess and
        // handleError can touch views; RxSchedulers.transformer() is applied after that.
        apiService.getMyWorks(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        // A null or empty record list leaves items empty, and setPageItems still
                        // receives it.
                        Items items = new Items();
                        if (result != null) {
                            if (result.data != null) {
                                List<Records> records = result.data.records;
                                if (records != null && records.size() > 0) {
                                    items.addAll(records);
                                }
                            }
                        }
                        // Page 1 passes 0, which makes setPageItems replace the list; later pages
                        // append under their page number. A null result or null data still calls
                        // setPageItems with an empty list.
                        if (pageNumber <= 1) {
                            mSmartRecyclerView.setPageItems(items, 0);
                        } else {
                            mSmartRecyclerView.setPageItems(items, pageNumber);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The failure is shown in the list's own state view, where onRetryError
                        // can be triggered.
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    /**
     * Sends the work id in a signed body to deleteWorks. On code 0 it removes the matching row
     * locally without reloading; otherwise it toasts the server message. The position argument is
     * not used for the removal.
     */
    private void deleteWork(final int workId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", workId);
        apiService.deleteWorks(SignedRequestBuilder.buildSignedBody(getContext(), map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // A nonzero code leaves the list untouched and shows result.msg.
                        if (result.code == 0) {
                            List items = mSmartRecyclerView.getAdapter().getItems();
                            // The row with the matching id is removed at its current position,
                            // since the list may have changed since the dialog opened.
                            for (Object item : items) {
                                if (item instanceof Records) {
                                    if (((Records) item).id == workId) {
                                        int index = items.indexOf(item);
                                        // Items are removed by index found with indexOf, and the
                                        // loop breaks right after so the for-each never advances
                                        // over the modified list.
                                        items.remove(index);
                                        // Notifying with the same index updates only that row
                                        // instead of redrawing the whole list.
                                        mSmartRecyclerView.getAdapter().notifyItemRemoved(index);
                                        break;
                                    }
                                }
                            }
                        } else {
                            ToastUtil.show(result.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A failed delete leaves the list as it was.
                        return false;
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this fragment.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
