/*
 * Lets the user search by one keyword and shows matching works, users, albums and stories in one
 * list. onCreate wires the back button, the search button and the keyboard's search action; the
 * last two call search. search fires three requests at once and zips their results into one flat
 * Items list, where each section is a head row followed by its entries. The combined list is
 * handed to showResult, which gives every row binder the keyword, builds the story binder with the
 * index where stories begin, and replaces the adapter's items. The adapter and its item list are
 * shared fields, so each search replaces what the previous one showed.
 */
package com.priretro.cx.child.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.SearchService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.model.WorksHeadBean;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.child.search.adapter.AlbumSearchItemBinder;
import com.priretro.cx.child.search.adapter.SearchItemHeadViewBinder;
import com.priretro.cx.child.search.adapter.StorySearchItemBinder;
import com.priretro.cx.child.search.adapter.UserSearchItemBinder;
import com.priretro.cx.child.search.adapter.WorkSearchItemBinder;
import com.priretro.cx.child.search.model.SearchResponse;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Searches works and users (/app/search), albums and stories by one word, and lists them in
 * sections under a head row each.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Page size for all three requests. Each search asks only for the first page: pageNumber 1 for
     * the app search and offset 0 for the album and story searches.
     */
    private static final int PAGE_SIZE = 20;

    private EditText searchEt;
    private TextView emptyTv;
    private SearchService searchService;
    /**
     * Backing list of the adapter, passed to MultiTypeAdapter below. showResult clears and refills
     * this same instance, so it must never be reassigned.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    /**
     * The binders are kept as fields because showResult sets the keyword on them after every
     * search.
     */
    private WorkSearchItemBinder workBinder;
    private UserSearchItemBinder userBinder;
    private AlbumSearchItemBinder albumBinder;
    /**
     * Built anew in showResult, because its start offset depends on each result. It is null until
     * the first successful search.
     */
    private StorySearchItemBinder storyBinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_search);
        setupActivity(this);
        searchService = ServiceCache.getService(SearchService.class);
        searchEt = findViewById(R.id.search_et);
        emptyTv = findViewById(R.id.search_empty_tv);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search button and the keyboard's search action both pass the raw text to search,
        // which trims it and rejects blank input.
        findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEt.getText().toString());
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action lets
                // the EditText handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        setupList();
    }

    /**
     * Registers one binder per row class; MultiTypeAdapter picks the binder by each item's class.
     * Head rows, work records, users and albums therefore render differently. Song rows are
     * registered later, in showResult.
     */
    private void setupList() {
        workBinder = new WorkSearchItemBinder();
        userBinder = new UserSearchItemBinder();
        albumBinder = new AlbumSearchItemBinder();
        adapter.register(WorksHeadBean.class, new SearchItemHeadViewBinder());
        adapter.register(NewWorksListResponse.Records.class, workBinder);
        adapter.register(OwnerBean.class, userBinder);
        adapter.register(Album.class, albumBinder);
        workBinder.setItemClickListener(new WorkSearchItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(String queryText, NewWorksListResponse.Records records) {
                WorkDetailActivity.startFromId(SearchActivity.this, records.id);
            }
        });
        userBinder.setItemClickListener(new UserSearchItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(OwnerBean user) {
                HomePageActivity.start(SearchActivity.this, user.id);
            }
        });
        albumBinder.setItemClickListener(new AlbumSearchItemBinder.ItemClickListener() {
            @Override
            public void onItemClick(Album album) {
                Navigator.openAlbumDetail(SearchActivity.this, album.album_id);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void search(String text) {
        // Null or whitespace-only text shows a toast and sends no request. Otherwise the trimmed
        // keyword is used for all three requests and is later given to the binders.
        final String keyword = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(R.string.home_search_empty);
            return;
        }
        // The app search takes the common parameters plus a nested data map that holds the query,
        // the page and the device info.
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("searchText", keyword);
        data.put("pageNumber", 1);
        data.put("pageSize", PAGE_SIZE);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);

        // The album and story searches are the old kid/v1 ones; when they fail, works and users
        // still show.
        Observable<ObjectResult<SearchResponse>> app = searchService.searchApp(params);
        // On failure this emits an empty ObjectResult whose data is null, which apply skips. A
        // failed side request therefore never fails the zip.
        Observable<ObjectResult<SearchResponse>> albums = searchService.searchAlbums(keyword, 0, PAGE_SIZE)
                .onErrorReturnItem(new ObjectResult<SearchResponse>());
        Observable<ObjectResult<SearchResponse>> songs = searchService.searchSongs(keyword, 0, PAGE_SIZE)
                .onErrorReturnItem(new ObjectResult<SearchResponse>());
        showLoadingDialog();
        // zip waits until each of the three sources has emitted once. searchApp has no fallback,
        // so if it errors the whole chain errors and handleError runs.
        Observable.zip(app, albums, songs, new Function3<ObjectResult<SearchResponse>, ObjectResult<SearchResponse>,
                ObjectResult<SearchResponse>, ObjectResult<Items>>() {
            @Override
            public ObjectResult<Items> apply(ObjectResult<SearchResponse> appResult, ObjectResult<SearchResponse> albumResult,
                                             ObjectResult<SearchResponse> songResult) {
                ObjectResult<Items> result = new ObjectResult<>();
                // The combined result carries the app search's code and msg, so BaseObserver
                // judges success by the app search alone.
                result.code = appResult.code;
                result.msg = appResult.msg;
                Items found = new Items();
                // Sections appear in the order works, users, albums, stories. addSection leaves
                // out any section whose list is null or empty.
                if (appResult.data != null) {
                    addSection(found, getString(R.string.home_search_works), appResult.data.worksList);
                    addSection(found, getString(R.string.home_search_users), appResult.data.userList);
                }
                if (albumResult.data != null) {
                    addSection(found, getString(R.string.home_search_albums), albumResult.data.album_list);
                }
                if (songResult.data != null && songResult.data.song_list != null && !songResult.data.song_list.isEmpty()) {
                    addSection(found, getString(R.string.home_search_stories), songResult.data.song_list);
                }
                result.data = found;
                return result;
            }
        }).compose(RxSchedulers.<ObjectResult<Items>>transformer())
                .subscribe(new BaseObserver<ObjectResult<Items>>() {
                    @Override
                    protected void onSuccess(ObjectResult<Items> result) {
                        // The loading dialog is closed on both the success path and the error
                        // path.
                        dismissLoadingDialog();
                        showResult(keyword, result.data);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Appends a head row titled title, followed by every entry of list. A null or empty list adds
     * nothing, not even the head. Example: 3 works and no users give [head(works), w1, w2, w3].
     */
    private static void addSection(Items target, String title, List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        WorksHeadBean head = new WorksHeadBean();
        head.name = title;
        target.add(head);
        target.addAll(list);
    }

    private void showResult(String keyword, Items found) {
        workBinder.setKeyword(keyword);
        userBinder.setKeyword(keyword);
        albumBinder.setKeyword(keyword);
        // The story rows start after everything before the first story, so the player list holds
        // only stories.
        int storyOffset = found.size();
        // storyOffset is the index of the first Song, or found.size() if there is none. Example:
        // [head(works), w1, head(stories), s1, s2] gives 3.
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i) instanceof Song) {
                storyOffset = i;
                break;
            }
        }
        // A new binder and listener are built on every search, so the story rows of this result
        // use this search's offset and keyword.
        storyBinder = new StorySearchItemBinder(storyOffset, false);
        storyBinder.setKeyword(keyword);
        storyBinder.setItemClickListener(new StorySearchItemBinder.ItemClickListener() {
            @Override
            public void onItemClick(List<Song> songs, int position, Song song) {
                // Tapping a story opens its share page in a web view titled with the song name.
                // The songs list and the position are not used here.
                Navigator.openWebView(SearchActivity.this, UrlConfig.getSongShareUrl(song.song_id), song.song_name);
            }
        });
        // Song is registered here rather than in setupList, because the binder only exists once
        // the offset is known.
        adapter.register(Song.class, storyBinder);
        // The items are replaced wholesale and the whole list is redrawn, so rows from an earlier
        // search never mix with new ones.
        items.clear();
        items.addAll(found);
        adapter.notifyDataSetChanged();
        // The empty text shows only when no section had any entries.
        emptyTv.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
