/*
 * Lists liked works page by page on PagedListActivity. registerBinders maps each RecordsBean to a
 * MyLikeItemBinder row. loadPage sends buildPageParams through the overridable request and passes
 * the records to showPage. GetLikeActivity overrides request and the title to show received likes
 * in the same rows.
 */
package com.priretro.cx.child.personal.like;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.personal.PagedListActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的点赞: works the current user liked, one MyLikeItemBinder row each.
 */
public class MyLikeActivity extends PagedListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_my_like;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.lists_empty_like;
    }

    @Override
    protected void registerBinders(SmartRecyclerView recyclerView) {
        recyclerView.register(MyLikeListInfo.RecordsBean.class, new MyLikeItemBinder());
    }

    /**
     * Endpoint hook. Any override must return MyLikeListInfo so its records fit the registered
     * binder.
     */
    protected Observable<ObjectResult<MyLikeListInfo>> request(ContentService service, Map<String, Object> params) {
        return service.getMyFavours(params);
    }

    @Override
    protected void loadPage(final int page, int pageSize) {
        // The subscription follows the screen's lifecycle through bindToLifecycle, and results are
        // delivered through RxSchedulers' transformer.
        request(ServiceCache.getService(ContentService.class), buildPageParams(page, pageSize))
                .compose(RxSchedulers.<ObjectResult<MyLikeListInfo>>transformer())
                .compose(lifecycleProvider.<ObjectResult<MyLikeListInfo>>bindToLifecycle())
                .subscribe(new PageObserver<ObjectResult<MyLikeListInfo>>() {
                    @Override
                    protected void onSuccess(ObjectResult<MyLikeListInfo> result) {
                        // Null data or records become an empty list, so showPage still runs for
                        // this page.
                        showPage(result.data == null || result.data.getRecords() == null
                                ? new ArrayList<>() : result.data.getRecords(), page);
                    }
                });
    }
}
