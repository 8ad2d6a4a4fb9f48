/*
 * Shows the hot page: loadHot fetches kid/v1/index/v2 as a raw body, showHot checks the envelope,
 * parses the data object into HotResponse and builds one HeaderWrapper. That header, followed by
 * the bottom block's songs, is the whole item list of a MultiTypeAdapter. The StateView shows
 * loading, error or content, and its retry runs loadHot again. Header taps either open an album or
 * user page through Navigator or replace this fragment with AlbumFragment or UserListFragment.
 */
package com.priretro.cx.child.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.album.AlbumDetailItemBinder;
import com.priretro.cx.child.main.album.AlbumFragment;
import com.priretro.cx.child.main.hot.DynamicStoryHeaderBinder;
import com.priretro.cx.child.main.model.HeaderWrapper;
import com.priretro.cx.child.main.model.HotResponse;
import com.priretro.cx.child.main.model.HotType;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.user.UserListFragment;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The content of MainActivity3 beside its drawer: the hot page (kid/v1/index/v2), a header of
 * banners and blocks (DynamicStoryHeaderBinder) over the bottom block's stories. "More" on an
 * album or type block opens AlbumFragment, on the user block UserListFragment, in place of this
 * fragment (back returns here).
 */
public class MainFragment extends BaseFragment {
    /**
     * Number of entries asked of getHomeIndex in one request.
     */
    public static final int PAGE_SIZE = 20;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private StateView mStateView;

    private MultiTypeAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_main, container, false);
        mTitleBar = view.findViewById(R.id.title_bar);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mStateView = view.findViewById(R.id.state_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The left title button opens the drawer only when the host activity is MainActivity3;
        // under any other host it does nothing more.
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                if (getActivity() instanceof MainActivity3) {
                    ((MainActivity3) getActivity()).openDrawer();
                }
            }
        });

        DynamicStoryHeaderBinder headerBinder = new DynamicStoryHeaderBinder();
        headerBinder.setListener(new DynamicStoryHeaderBinder.HeaderListener() {
            @Override
            public void onTypeClick(HotType type, HashMap<String, String> queryMap) {
                // Type taps, story "more" and album "more" all open AlbumFragment with the query
                // map of the block that was tapped.
                startFragment(AlbumFragment.newInstance(queryMap));
            }

            @Override
            public void onSongClick(String tag, Song song) {
            }

            @Override
            public void onStoryMore(String tag, HashMap<String, String> queryMap) {
                startFragment(AlbumFragment.newInstance(queryMap));
            }

            @Override
            public void onAlbumClick(String tag, Album album) {
                // An album tap opens its detail page by album_id; a user tap opens that account's
                // home page.
                Navigator.openAlbumDetail(getActivity(), album.album_id);
            }

            @Override
            public void onAlbumMore(String tag, HashMap<String, String> queryMap) {
                startFragment(AlbumFragment.newInstance(queryMap));
            }

            @Override
            public void onUserClick(String tag, Account account) {
                Navigator.openHomePage(getActivity(), account.account_id);
            }

            @Override
            public void onUserMore(String tag) {
                startFragment(UserListFragment.newInstance(tag));
            }
        });

        adapter = new MultiTypeAdapter(items);
        // Only HeaderWrapper and Song are registered, which matches the two kinds of item showHot
        // puts in the list.
        adapter.register(HeaderWrapper.class, headerBinder);
        adapter.register(Song.class, new AlbumDetailItemBinder(1, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                // Retry simply runs the whole load again, from the loading state.
                loadHot();
            }
        });
        loadHot();
    }

    private void loadHot() {
        mStateView.showLoading();
        // The body is taken as raw ResponseBody because showHot reads the envelope and keeps the
        // data object for the header.
        ServiceCache.getService(ContentService.class).getHomeIndex(PAGE_SIZE)
                .compose(RxSchedulers.<ResponseBody>transformer())
                .compose(lifecycleProvider.<ResponseBody>bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Reading or parsing failures, and a non-zero code, go to onError, so
                            // the state view shows their message instead of stale content.
                            showHot(body.string());
                        } catch (Exception e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mStateView.setErrorText(e.getMessage());
                        mStateView.showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The body is the {code, msg, data} envelope; the blocks read their lists from the raw data
     * object by each config's key_name.
     */
    private void showHot(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        // A response without a code counts as success, since the default is 0.
        if (root.optInt("code", 0) != 0) {
            throw new Exception(root.optString("msg"));
        }
        JSONObject data = root.optJSONObject("data");
        // A missing data object is replaced by an empty one, so the parse still runs and the
        // header still gets an object to read its blocks from.
        if (data == null) {
            data = new JSONObject();
        }
        HotResponse hot = JsonUtils.fromJson(data.toString(), HotResponse.class);

        HeaderWrapper header = new HeaderWrapper();
        // Null lists become empty ones, so the header binder never meets a null list.
        header.configs = hot.configs != null ? hot.configs : new ArrayList<>();
        header.banners = hot.banners != null ? hot.banners : new ArrayList<>();
        header.dataJsonObject = data;
        header.field_name = hot.field_name;
        // True when the bottom block has no songs, whether the list is null or empty.
        header.isBottomBlockListEmpty = hot.field_songs == null || hot.field_songs.isEmpty();
        header.isBottomBlockListShow = 1;
        header.bottomBlockQueryMap = new HashMap<>();
        // The bottom block's "more" query carries its classes id as text.
        header.bottomBlockQueryMap.put("theme_classes_id", String.valueOf(hot.field_classes_id));

        // Each load replaces the whole list: the header is always first, then the bottom block's
        // songs in server order.
        items.clear();
        items.add(header);
        if (hot.field_songs != null) {
            items.addAll(hot.field_songs);
        }
        adapter.notifyDataSetChanged();
        mStateView.showContent();
    }
}
