package com.priretro.cx.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.priretro.cx.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;

/**
 * Wraps a SmartRefreshLayout around a RecyclerView inflated from widget_refresh_recycler_view;
 * callers reach the list through getRecyclerView().
 */
@Deprecated
public class RefreshRecyclerView extends FrameLayout {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshCallback refreshListener;

    /**
     * Every constructor calls initView(), so both child views exist as soon as construction
     * returns.
     */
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
        refreshLayout.b(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.a(enable);
    }

    /**
     * 设置是否还有更多数据加载
     */
    public void setNoMoreData(boolean noMoreData) {
        refreshLayout.a();
        refreshLayout.p(noMoreData);
    }

    public void finishRefresh() {
        refreshLayout.g(200);
    }

    /**
     * 结束LoadMore
     */
    public void finishLoadMore() {
        refreshLayout.h(200);
    }

    public void stopLoadMore() {
        refreshLayout.u();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshLayoutListener(RefreshCallback refreshLayoutListener) {
        this.refreshListener = refreshLayoutListener;
    }

    /**
     * The layout must contain common_refresh_layout and common_recycler_view, or the lookups
     * return null and later calls on them fail.
     */
    private void initView() {
        inflate(getContext(), R.layout.widget_refresh_recycler_view, this);
        refreshLayout = findViewById(R.id.common_refresh_layout);
        recyclerView = findViewById(R.id.common_recycler_view);
        refreshLayout.h(false);
        refreshLayout.g(false);
        // The callback can be set or replaced at any time after construction; until then refresh
        // and load-more events are silently dropped.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.d() {
            @Override
            public void a_(h refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(h refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Receives the pull-to-refresh and load-more events forwarded from the inner layout.
     */
    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }
}
