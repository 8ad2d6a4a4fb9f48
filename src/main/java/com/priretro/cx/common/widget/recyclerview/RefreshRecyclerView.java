/*
 * Wraps a RecyclerView in a SmartRefreshLayout inflated from a layout resource, so callers get
 * pull-to-refresh and load-more around a list. Every constructor runs initView, which finds both
 * views and turns off over-scroll bounce and automatic load-more. It also forwards the layout's
 * refresh and load-more events to a single RefreshCallback. Callers reach the list through
 * getRecyclerView and end each refresh or load with the finish methods.
 */
package com.priretro.cx.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.priretro.cx.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Deprecated
public class RefreshRecyclerView extends FrameLayout {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshCallback refreshListener;

    public RefreshRecyclerView(Context context) {
        super(context);
        initView();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void setEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    /**
     * 设置是否还有更多数据加载
     */
    public void setNoMoreData(boolean noMoreData) {
        // Closes any pending load first, then records whether more data remains.
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(noMoreData);
    }

    public void finishRefresh() {
        // Closes the refresh header after a 200 ms delay.
        refreshLayout.finishRefresh(200);
    }

    /**
     * 结束LoadMore
     */
    public void finishLoadMore() {
        refreshLayout.finishLoadmore(200);
    }

    public void stopLoadMore() {
        // Ends the current load and marks that no more data remains, in one call.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Can be set or replaced at any time; the listeners read this field when an event fires and
     * ignore the event while it is null.
     */
    public void setRefreshLayoutListener(RefreshCallback refreshLayoutListener) {
        this.refreshListener = refreshLayoutListener;
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_refresh_recycler_view, this);
        refreshLayout = findViewById(R.id.common_refresh_layout);
        recyclerView = findViewById(R.id.common_recycler_view);
        refreshLayout.setEnableOverScrollBounce(false);
        // Load-more is not started automatically on reaching the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }
}
