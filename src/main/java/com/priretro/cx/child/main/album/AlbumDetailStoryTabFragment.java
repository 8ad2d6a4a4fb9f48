/*
 * Shows an album's song list, passed in through the fragment arguments, in a vertical
 * RecyclerView, with a StateView for the empty case. newInstance stores the list and the album in
 * the arguments bundle. onViewCreated reads them back, builds the adapter, then fills the items
 * list once. Nothing is loaded from the network, and a tap on a song only records an analytics
 * event.
 */
package com.priretro.cx.child.main.album;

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
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.model.Song;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumDetailStoryTabFragment extends BaseFragment {
    @BindView(R.id.state_view_container)
    View mStateViewContainer;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.story_view)
    RecyclerView mStoryView;

    /**
     * Read from the arguments in onViewCreated; it stays null when there are no arguments, and
     * then nothing else is set up.
     */
    private ArrayList<Song> songs;
    /**
     * The adapter holds this same list, so refreshList changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private Album album;

    /**
     * The keys "songList" and "album" must match the ones read in onViewCreated; both values
     * travel as Parcelables.
     */
    public static AlbumDetailStoryTabFragment newInstance(ArrayList<Song> songList, Album album) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("songList", songList);
        args.putParcelable("album", album);
        AlbumDetailStoryTabFragment fragment = new AlbumDetailStoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_detail_fragment_story_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the view stays as inflated, with no adapter attached.
        if (getArguments() == null) {
            return;
        }

        songs = getArguments().getParcelableArrayList("songList");
        album = getArguments().getParcelable("album");

        // initAdapter must run first, because refreshList calls notifyDataSetChanged on the
        // adapter it creates.
        initAdapter();
        refreshList();
    }

    /**
     * Shows the content state first and switches to the empty state only when the song list has no
     * entries; songs must be non-null here, as addAll on null throws.
     */
    private void refreshList() {
        mStateView.showContent();
        mStateViewContainer.setVisibility(View.GONE);

        items.clear();
        items.addAll(songs);
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            mStateView.showEmpty();
            mStateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        // The no-argument binder has offset 0, so click positions index the full song list.
        AlbumDetailItemBinder itemBinder = new AlbumDetailItemBinder();
        itemBinder.setActionListener(new AlbumDetailItemBinder.SongActionListener() {
            @Override
            public void onSongClick(List<Song> songList, int position, Song song) {
                if (album != null && album.is_buy != 1) {
                    double price = album.price;
                }

                EventTracker.trackEvent(getActivity(), R.string.V100_albumdetailspage_play);
            }

            @Override
            public void onOperationClick(List<Song> songList, int position, Song song) {
            }
        });
        // Operation views and cover labels appear only when the album's is_buy is 0; album must be
        // non-null by this point.
        itemBinder.setShowOperation(album.is_buy == 0);

        adapter = new MultiTypeAdapter();
        adapter.register(Song.class, itemBinder);
        adapter.setItems(items);

        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
}
