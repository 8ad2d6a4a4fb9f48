package com.priretro.cx.child.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.common.widget.TitleBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The Me lists (comments, likes, fans, follows, subscriptions): a title bar over one paged
 * SmartRecyclerView. The list's pages are 0-based; the "/app" calls take a 1-based pageNumber.
 */
public abstract class PagedListActivity extends BaseActivity {

    protected static final int PAGE_SIZE = 20;

    protected TitleBar mTitleBar;
    protected SmartRecyclerView mSmartRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lists_activity_list);
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRecyclerView = findViewById(R.id.smart_recycler_view);
        // The title is set after setupActivity and setupTitleBar, so it overrides any title they
        // set.
        setupActivity(this);
        setupTitleBar(mTitleBar);
        mTitleBar.setTitle(getString(getTitleRes()));
        mSmartRecyclerView.getStateView().setEmptyText(getEmptyTextRes());
        // This must come before refresh, since the first onLoad receives this page size.
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        // Binders are registered before the first load so the first page's items have views.
        registerBinders(mSmartRecyclerView);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.LoadEventListener() {
            @Override
            public void onLoad(int page, int pageSize) {
                loadPage(page, pageSize);
            }
        });
        // The first load goes through the listener set just above, so that listener must be in
        // place first.
        mSmartRecyclerView.refresh();
    }

    protected abstract int getTitleRes();

    protected abstract int getEmptyTextRes();

    protected abstract void registerBinders(SmartRecyclerView recyclerView);

    /**
     * Requests one page and hands its items to showPage, or its error to PageObserver.
     */
    protected abstract void loadPage(int page, int pageSize);

    /**
     * The "/app" body: common params with data{pageNumber, pageSize} and the device info.
     */
    protected Map<String, Object> buildPageParams(int page, int pageSize) {
        Map<String, Object> data = new HashMap<>();
        // The 0-based list page becomes the 1-based pageNumber; page 0 sends 1.
        data.put("pageNumber", page + 1);
        data.put("pageSize", pageSize);
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        // Device info is added inside data, next to pageNumber and pageSize.
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        return params;
    }

    protected void showPage(Collection items, int page) {
        mSmartRecyclerView.setPageItems(items, page);
    }

    /**
     * Ends the gesture on failure; the error screen shows only while nothing is listed.
     */
    protected abstract class PageObserver<T> extends BaseObserver<T> {
        @Override
        protected boolean handleError(BaseError error) {
            // The result of showError is returned as is.
            return mSmartRecyclerView.showError(error);
        }
    }
}
