/*
 * Shows an account's albums in a vertical list. onViewCreated wires a MultiTypeAdapter over items
 * and fills it from the albumList argument without a network call. Further pages come from
 * AlbumApi.getAlbumList only on load-more, or on retry from the state view. Page 0 replaces items
 * and later pages append to them. currentPage holds the last page that loaded, so a failed
 * load-more asks for the same page again next time. Errors replace the list with the error view
 * only when no albums are shown.
 */
package com.priretro.cx.child.personal.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AlbumApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.album.AlbumItemBinder;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zaltatro.cx.child.common.util.Navigator;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One page of an account's albums: first the albums passed in by the caller, then further pages
 * from the server on load-more. The twin of StoryTabFragment.
 */
public class AlbumTabFragment extends BaseFragment {
    /**
     * Page size sent to the server and also the last-page test: a response with fewer albums than
     * this ends load-more.
     */
    public static final int PAGE_SIZE = 20;

    private RecyclerView mStoryView;
    private SmartRefreshLayout mRefreshLayout;
    private StateView mStateView;
    private View mStateViewContainer;

    private AlbumApi albumApi;
    /**
     * The adapter holds this same list, so every change here appears after notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Last page merged into items. It starts at 0, so the first load-more requests page 1.
     */
    private int currentPage = 0;
    private int accountId;

    /**
     * Passes the values in the arguments Bundle, so they survive fragment re-creation. albumList
     * may be null.
     */
    public static AlbumTabFragment newInstance(int accountId, ArrayList<Album> albumList) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("albumList", albumList);

        AlbumTabFragment fragment = new AlbumTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the story tab's layout; the view ids below come from it.
        View rootView = inflater.inflate(R.layout.personal_homepage_fragment_story_tab, container, false);
        mStoryView = rootView.findViewById(R.id.story_view);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mStateView = rootView.findViewById(R.id.state_view);
        mStateViewContainer = rootView.findViewById(R.id.state_view_container);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        albumApi = ServiceCache.getService(AlbumApi.class);
        // Without arguments the method stops here: no adapter, listeners or state view are set up.
        if (getArguments() == null) {
            return;
        }
        accountId = getArguments().getInt("accountId");
        ArrayList<Album> cachedAlbums = getArguments().getParcelableArrayList("albumList");

        adapter = new MultiTypeAdapter();
        AlbumItemBinder binder = new AlbumItemBinder();
        binder.setItemClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onItemClick(Album album) {
                Navigator.openAlbumDetail(getActivity(), album.album_id);
            }
        });
        adapter.register(Album.class, binder);
        // Hands the adapter the same list that loadPage clears and appends to.
        adapter.setItems(items);
        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded; currentPage only advances in
                // onSuccess.
                loadPage(currentPage + 1);
            }
        });
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                mStateView.showLoading();
                // Retry reloads from page 0, which clears items when it succeeds.
                loadPage(0);
            }
        });

        // The passed-in albums are shown as they are, with no request. A null or empty list goes
        // straight to the empty state.
        if (cachedAlbums != null) {
            items.addAll(cachedAlbums);
        }
        adapter.notifyDataSetChanged();
        showState();
    }

    /**
     * The container is visible only when there is nothing to list; it shows the empty view then,
     * and the content otherwise.
     */
    private void showState() {
        if (items.isEmpty()) {
            mStateViewContainer.setVisibility(View.VISIBLE);
            mStateView.showEmpty();
        } else {
            mStateViewContainer.setVisibility(View.GONE);
            mStateView.showContent();
        }
    }

    private void loadPage(final int page) {
        // An empty header map and three null arguments are passed; only accountId, page and
        // PAGE_SIZE vary between calls.
        albumApi.getAlbumList(new HashMap<String, String>(), accountId, null, null, null, page, PAGE_SIZE)
                .compose(RxSchedulers.<ObjectResult<AlbumListResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        // A page-0 result is a reload, so earlier rows are dropped before the new
                        // ones are added.
                        if (page == 0) {
                            items.clear();
                        }
                        items.addAll(result.data.album_list);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadmore();
                        // For example, a full page of 20 albums keeps load-more open, while a page
                        // of 7 marks the list finished.
                        mRefreshLayout.setLoadmoreFinished(result.data.album_list.size() < PAGE_SIZE);
                        // Set only on success, so a failed page is requested again on the next
                        // load-more.
                        currentPage = page;
                        showState();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        // The load-more spinner is stopped whatever the outcome.
                        mRefreshLayout.finishLoadmore();
                        // With rows on screen, false returns the error to BaseObserver and the
                        // rows stay. With none, the server message fills the error view and true
                        // marks the error handled.
                        if (items.isEmpty()) {
                            mStateView.setErrorText(e.message);
                            mStateView.showError();
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
