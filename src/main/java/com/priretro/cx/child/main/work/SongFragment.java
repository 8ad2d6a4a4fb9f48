/*
 * Shows a paged list of MvListResponse.Records for one lyric, fetched from
 * ContentService.queryUserMvs by the lyric's worksId. onViewCreated gets the service, reads the
 * lyric from the arguments, registers the row binders, starts the list with one EmptyMode
 * placeholder, wires the refresh, load-more and retry events, and then loads page 0. Each reply
 * either replaces the list as page 0 or appends a later page, and mPage takes the page number the
 * server reports. setLyric swaps the lyric and reloads from the start, and clicking a row opens
 * SingPlayerActivity with that record.
 */
package com.priretro.cx.child.main.work;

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
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.model.EmptyMode;
import com.priretro.cx.child.main.model.MvListResponse;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.sing.SingPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

public class SongFragment extends BaseFragment {
    private static final String TAG = "SongFragment";
    /**
     * Used both as the list widget's page size and as the pageSize request field, so the two stay
     * in step.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;
    /**
     * Supplies the worksId for every request; loadPage does nothing while this is null.
     */
    private NewWorksListResponse.Lyric mLyric;
    private Items mItems;
    private DetailSongBinder mSongBinder;
    /**
     * Placeholder row shown before any data; it is removed from mItems once a first page arrives
     * with records.
     */
    private EmptyMode mEmptyMode;
    /**
     * Set to 0 by reload, then overwritten with the server's current page; onLoadMore asks for
     * this value plus one.
     */
    private int mPage;
    private ContentService mApi;

    /**
     * Puts the lyric in the arguments under "lyricBean", the key onViewCreated reads back.
     */
    public static SongFragment newInstance(NewWorksListResponse.Lyric bean) {

        Bundle args = new Bundle();
        args.putParcelable("lyricBean", bean);
        SongFragment fragment = new SongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_fragment_song, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mApi must be set before reload below, because loadPage calls it.
        mApi = ServiceCache.getService(ContentService.class);
        // With no arguments mLyric stays null, so loads are skipped until setLyric supplies a
        // lyric.
        if (getArguments() != null) {
            mLyric = getArguments().getParcelable("lyricBean");
        }
        // Order matters: initViews creates mSongBinder, which bindListeners attaches to, and
        // reload needs the list set up.
        initViews();
        bindListeners();
        reload();
    }

    /**
     * Registers one binder per item class so the list can draw both records and the placeholder,
     * then shows only the placeholder as page 0.
     */
    private void initViews() {
        StateView stateView = mSmartRecyclerView.getStateView();
        if (stateView != null) {
            stateView.setEmptyImage(R.drawable.nothing);
        }
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        mSongBinder = new DetailSongBinder();
        mSmartRecyclerView.register(MvListResponse.Records.class, mSongBinder);
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mItems = new Items();
        mEmptyMode = new EmptyMode(R.drawable.no_comment, "暂无演唱者", "null");
        mItems.add(mEmptyMode);
        mSmartRecyclerView.setPageItems(mItems, 0);
    }


    private void bindListeners() {
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int i, int i1) {
                reload();
            }

            @Override
            public void onLoadMore(int i, int i1) {
                loadPage(mPage + 1);
            }

            @Override
            public void onRetryError(int i, int i1) {
                reload();
            }

            @Override
            public void onRetryEmpty(int i, int i1) {
                // Clears the list to an empty page 0 without sending a request.
                mSmartRecyclerView.setPageItems(new Items(), 0);
            }
        });

        mSongBinder.setListener(new DetailSongBinder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener sits on the binder registered for Records, so the item at this
                // adapter position is cast to a record.
                MvListResponse.Records records = (MvListResponse.Records) mSmartRecyclerView.getAdapter().getItems().get(position);
                SingPlayerActivity.start(getActivity(), records);
            }

            @Override
            public void onAuthorClick(int position) {

            }
        });

    }


    /**
     * Restarts paging: mPage goes back to 0 and page 0 is requested.
     */
    private void reload() {
        mPage = 0;
        loadPage(mPage);
    }

    /**
     * Builds the common parameters with a nested "data" map holding paging, sort and worksId
     * fields plus device info, then queries.
     */
    private void loadPage(int page) {
        if (mLyric == null) {
            return;
        }

        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("orderBy", "");
        data.put("searchText", "");
        data.put("pageNumber", page);
        data.put("pageSize", PAGE_SIZE);
        data.put("searchText", "");
        data.put("sortAsc", "");
        data.put("worksId", mLyric.getWorksId());
        CommonParams.addDeviceInfo(getActivity(),data);
        params.put("data", data);
        // The request runs on the io scheduler, the reply is delivered on the main thread, and
        // RxSchedulers.transformer is then applied.
        mApi.queryUserMvs(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<MvListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<MvListResponse> res) {
                        if (res.data != null) {
                            // If data is null, mPage keeps its previous value.
                            mPage = res.data.current;
                        }
                        Items items = new Items();
                        if (res.data != null && res.data.records != null && res.data.records.size() > 0) {
                            // A reported page of 0 or 1 counts as the first page, e.g. current 1
                            // replaces the list at page 0, while current 3 appends as page 3.
                            if (mPage <= 1) {
                                mItems.remove(mEmptyMode);
                            }
                            items.addAll(res.data.records);
                        }
                        // An empty or missing result on the first page still sets an empty page 0.
                        if (mPage <= 1) {
                            mSmartRecyclerView.setPageItems(items, 0);
                        } else {
                            mSmartRecyclerView.setPageItems(items, mPage);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                // Puts the list into its error state, from which onRetryError reloads.
                mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    /**
     * Replaces the lyric and reloads from page 0.
     */
    public void setLyric(NewWorksListResponse.Lyric bean) {
        mLyric = bean;
        reload();
    }
}
