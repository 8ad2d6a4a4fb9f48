/*
 * Fills a PagedListActivity with received comments. The base class owns the layout, paging and
 * error display, and calls back here for the title, empty text, row binder and each page. Each
 * page is requested with a 1-based pageNumber built from the list's 0-based page, and a tap opens
 * the commented work by its worksId.
 */
package com.priretro.cx.child.personal.comment;

import android.content.Context;
import android.content.Intent;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.child.main.work.DetailWordCommentBinder;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.PagedListActivity;

import java.util.ArrayList;

/**
 * 收到的评论: comments other users left on my works. A tap opens the commented work.
 */
public class MyCommentActivity extends PagedListActivity {

    /**
     * Needs no extras; the list loads itself in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCommentActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_comment;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.lists_empty_comment;
    }

    @Override
    protected void registerBinders(final SmartRecyclerView recyclerView) {
        DetailWordCommentBinder binder = new DetailWordCommentBinder();
        binder.setListener(new DetailWordCommentBinder.OnCommentClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the adapter's items directly, and the cast holds because Records is
                // the only type registered here.
                WorkCommentResponse.Records record = (WorkCommentResponse.Records) recyclerView.getAdapter().getItems().get(pos);
                WorkDetailActivity.startFromId(MyCommentActivity.this, record.worksId);
            }
        });
        recyclerView.register(WorkCommentResponse.Records.class, binder);
    }

    @Override
    protected void loadPage(final int page, int pageSize) {
        // buildPageParams turns page 0 into pageNumber 1, and bindToLifecycle ties the request to
        // this activity's lifecycle, so a late reply is dropped along with the activity.
        ServiceCache.getService(ContentService.class).getReceivedComments(buildPageParams(page, pageSize))
                .compose(RxSchedulers.<ObjectResult<WorkCommentResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<WorkCommentResponse>>bindToLifecycle())
                .subscribe(new PageObserver<ObjectResult<WorkCommentResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<WorkCommentResponse> result) {
                        // A reply missing data or records still passes an empty list for this
                        // page, so showPage always gets a collection.
                        showPage(result.data == null || result.data.records == null
                                ? new ArrayList<>() : result.data.records, page);
                    }
                });
    }
}
