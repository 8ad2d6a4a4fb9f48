/*
 * Shows the current user's subscribed albums as a paged list. PagedListActivity drives paging: it
 * calls loadPage with a page number and size, and each reply is handed back through showPage with
 * that same page number. The binder turns each Album into a row whose tap opens the album's detail
 * screen. The title and empty-state text come from the two resource getters.
 */
package com.priretro.cx.child.personal.subscribe;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.SubscribeService;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.album.AlbumItemBinder;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.personal.PagedListActivity;
import com.zaltatro.cx.child.common.util.Navigator;

import java.util.ArrayList;

/**
 * 我的订阅: the albums the current user subscribed to ("kid/v1" paging, 0-based page_index).
 * A tap opens the album.
 */
public class MySubscribeActivity extends PagedListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_subscribe;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.lists_empty_subscribe;
    }

    /**
     * Album rows are the only item type registered here, so every element that showPage receives
     * must be an Album.
     */
    @Override
    protected void registerBinders(SmartRecyclerView recyclerView) {
        AlbumItemBinder binder = new AlbumItemBinder(false);
        binder.setItemClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onItemClick(Album album) {
                // Only the album_id is passed on; the detail screen loads everything else itself.
                Navigator.openAlbumDetail(MySubscribeActivity.this, album.album_id);
            }
        });
        recyclerView.register(Album.class, binder);
    }

    @Override
    protected void loadPage(final int page, int pageSize) {
        ServiceCache.getService(SubscribeService.class).getSubscribedAlbums(page, pageSize)
                .compose(RxSchedulers.<ObjectResult<AlbumListResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<AlbumListResponse>>bindToLifecycle())
                .subscribe(new PageObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        // A missing data object or a missing album_list is treated as an empty
                        // page rather than an error, so paging still finishes normally.
                        showPage(result.data == null || result.data.album_list == null
                                ? new ArrayList<>() : result.data.album_list, page);
                    }
                });
    }
}
