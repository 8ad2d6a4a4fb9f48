/*
 * Lists one account's songs in a vertical RecyclerView. It first shows the song list passed in its
 * arguments, then fetches further pages when the user loads more, or page 0 on retry. items is the
 * adapter's backing list: page 0 replaces its contents and later pages append. currentPage records
 * the last page that loaded, so load-more asks for the next one. A state view inside its own
 * container covers the list for the loading, empty and error states.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.album.AlbumDetailItemBinder;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.model.StoryListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

public class StoryTabFragment extends BaseFragment {
    /**
     * Number of songs requested per page; a shorter reply marks the end of the data.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.story_view)
    RecyclerView mStoryView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.state_view_container)
    View mStateViewContainer;

    private ContentService storyApi;

    /**
     * The same object is handed to the adapter via setItems, so it must be changed in place and
     * then notified, never replaced.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Starts at 0 because the passed-in songs count as page 0, so the first load-more requests
     * page 1.
     */
    private int currentPage = 0;

    private int accountId;
    private ArrayList<Song> cachedSongs;

    /**
     * Both values travel in the arguments bundle and are read back in onViewCreated.
     */
    public static StoryTabFragment newInstance(int accountId, ArrayList<Song> songList) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("songList", songList);

        StoryTabFragment fragment = new StoryTabFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_homepage_fragment_story_tab, container, false);
        // Binds the views to this root before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storyApi = ServiceCache.getService(ContentService.class);

        // Without arguments the adapter and listeners are never set up and the inflated view stays
        // as it is.
        if (getArguments() == null) {
            return;
        }

        accountId = getArguments().getInt("accountId");
        cachedSongs = getArguments().getParcelableArrayList("songList");

        initRecyclerView();
        showCachedSongs();
    }

    private void loadPage(int page) {
        HashMap<String, String> enParams = new HashMap<>();
        storyApi.listSongs(enParams, accountId, null, 0, 0, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> result) {
                        // Page 0 replaces the list, as after a retry; other pages append, for
                        // example 20 more songs to the 20 already shown.
                        if (page == 0) {
                            items.clear();
                            items.addAll(result.data.song_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            items.addAll(result.data.song_list);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadmore();
                        }
                        // Empty or content is chosen from the whole list, not from this page
                        // alone.
                        if (items.size() <= 0) {
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            mStateView.showEmpty();
                        } else {
                            mStateViewContainer.setVisibility(View.GONE);
                            mStateView.showContent();
                        }

                        // a short page means there is nothing more to load
                        if (result.data.song_list.size() < PAGE_SIZE) {
                            // For example, a reply of 13 songs with a page size of 20 turns
                            // load-more off; a full page of 20 turns it back on.
                            mRefreshLayout.setLoadmoreFinished(true);
                        } else {
                            mRefreshLayout.setLoadmoreFinished(false);
                        }
                        // Updated only on success, so a failed load-more asks for the same page
                        // next time.
                        currentPage = page;
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        // Both spinners are stopped, since an error can end either a load-more or
                        // a refresh.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // The error screen appears only when nothing is listed; if songs are
                        // already shown they stay visible.
                        if (items.size() <= 0) {
                            mStateView.setErrorText(e.message);
                            mStateView.showError();
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            return true;
                        } else {
                            mStateView.showContent();
                            return false;
                        }
                    }
                });
    }

    private void showCachedSongs() {
        // Shows the passed-in list without any request; an empty list switches to the empty state.
        mStateView.showContent();
        mStateViewContainer.setVisibility(View.GONE);
        items.clear();
        items.addAll(cachedSongs);
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            mStateView.showEmpty();
            mStateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        // Only Song is registered, so the list may hold only Song items.
        adapter.register(Song.class, new AlbumDetailItemBinder(0, false));
        adapter.setItems(items);
        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded.
                loadPage(currentPage + 1);
            }
        });
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                // A retry shows loading over the list and starts again from page 0, which replaces
                // the list.
                mStateViewContainer.setVisibility(View.VISIBLE);
                mStateView.showLoading();
                loadPage(0);
            }
        });
    }
}
