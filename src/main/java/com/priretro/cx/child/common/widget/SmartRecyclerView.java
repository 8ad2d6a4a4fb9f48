/*
 * Wraps a RecyclerView in a SmartRefreshLayout and lays a StateView over it, all inflated from
 * widget_smart_recycler_view, and drives paged loading through an EventListener. Pull-to-refresh
 * and the retry paths ask the listener for page 0, while pull-up load-more asks for currentPage +
 * 1. The caller fetches the data and reports back through setPageItems, setInitialItems or
 * showError. These update the shared Items list, notify the MultiTypeAdapter, end the refresh
 * animations and pick which StateView state shows. Binders must be registered and the listener set
 * before data arrives, and currentPage only advances through setPageItems.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.common.widget.recyclerview.ItemSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.OneToManyFlow;

/**
 * 封装的下拉刷新组件
 */
public class SmartRecyclerView extends ConstraintLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Null until setEventListener is called; while it is null every refresh, load-more and retry
     * trigger does nothing.
     */
    private EventListener eventListener;

    /**
     * Built in every constructor over the items list before initView runs, because initView
     * attaches it to the RecyclerView; the list changes by mutating items and then notifying this
     * adapter.
     */
    private MultiTypeAdapter adapter;

    /**
     * Used both as the requested page size and as the end-of-data threshold: a page that returns
     * fewer items than this marks load-more finished.
     */
    private int pageSize = 20;
    /**
     * Last page passed to setPageItems, 0 before any; load-more requests currentPage + 1, and
     * loading through setInitialItems leaves it unchanged.
     */
    private int currentPage;

    /**
     * Initialized at declaration, which runs before each constructor body, so the adapter is
     * always built over a non-null list.
     */
    private Items items = new Items();

    public SmartRecyclerView(Context context) {
        super(context);
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setEnableRefresh(boolean enableRefresh) {
        refreshLayout.setEnableRefresh(enableRefresh);
    }

    /**
     * 是否允许加载更多
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        refreshLayout.setEnableLoadmore(enableLoadMore);
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
    }

    /**
     * Loads the first page again, showing the loading state while the list is empty.
     */
    public void refresh() {
        // Without a listener nothing happens, not even the loading state.
        if (this.eventListener != null) {
            if (items.size() <= 0) {
                this.stateView.showLoading();
            }
            this.eventListener.onRefresh(0, pageSize);
        }
    }

    public void reloadFromError() {
        if (this.eventListener != null) {
            // Shows loading whatever the list holds, unlike refresh; this matches what happens
            // when the error view is tapped, as wired in initView.
            this.stateView.showLoading();
            this.eventListener.onRetryError(0, pageSize);
        }
    }

    public void reloadFromEmpty() {
        if (this.eventListener != null) {
            this.stateView.showLoading();
            this.eventListener.onRetryEmpty(0, pageSize);
        }
    }

    /**
     * 设置事件监听器
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 设置项间隙
     */
    public void setRefreshState(int itemSpacing, boolean includeTop, boolean includeBottom) {
        // Each call adds another decoration to the RecyclerView, so calling it twice applies
        // spacing twice; itemSpacing becomes the default gap, includeTop turns on the edge gap and
        // includeBottom the gap after the last item.
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(1);
        itemDecoration.setIncludeEdge(includeTop);
        itemDecoration.setIncludeLast(includeBottom);
        itemDecoration.setDefaultSize(itemSpacing);
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 注册项实体类与绑定器
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        // Every class placed in items needs a binder registered here or through getTypeBinder
        // before it is bound, otherwise the adapter fails when it reaches that item.
        adapter.register(clazz, binder);
    }

    public <T> OneToManyFlow<T> getTypeBinder(
            @NonNull Class<? extends T> clazz
    ) {
        // Starts a one-to-many registration; the caller completes it on the returned flow to
        // choose among several binders for one class.
        return adapter.register(clazz);
    }

    /**
     * 设置分页大小
     */
    public void setPageSize(int pageSize) {
        // Also changes the end-of-data check in setPageItems, so set it before the first load to
        // keep the requested size and that check consistent.
        this.pageSize = pageSize;
    }

    /**
     * 设置项数据
     */
    public void setInitialItems(Collection collection) {
        // Replaces the whole list and ends both the refresh and load-more animations, but leaves
        // currentPage and the load-more-finished flag as they were; an empty collection shows the
        // empty state.
        items.clear();
        items.addAll(collection);

        adapter.notifyDataSetChanged();

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        if (items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }

    /**
     * index must lie within 0..size, as for List.add; the whole list is re-bound rather than a
     * single insert being animated.
     */
    public void addItem(int index,Object object) {
        items.add(index,object);
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }

    public void clearItems(){
        // Leaves the StateView untouched, so an emptied list shows no empty state until
        // setInitialItems or setPageItems runs.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置分页项数据
     */
    public void setPageItems(Collection collection, int page) {

        // Page 0 replaces the list and ends the refresh animation; any other page appends and ends
        // the load-more animation.
        if (page == 0) {
            items.clear();
            items.addAll(collection);

            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {

            items.addAll(collection);

            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadmore();
        }

        // Judged on the whole list, not the page: a later page that returns nothing still shows
        // content if earlier pages had items.
        if (items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }

        // Example with pageSize 20: page 2 returning 7 items appends them and marks load-more
        // finished; a full page of 20 turns load-more back on.
        if (collection.size() < pageSize) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }

        // Stored last; the load-more listener in initView reads it to request the following page.
        currentPage = page;
    }

    /**
     * Ends both animations. Returns true when the list is empty and the message is shown on the
     * error overlay, and false when the existing items stay visible and the caller has to surface
     * the error some other way.
     */
    public boolean showError(BaseError error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        if (items.size() <= 0) {
            stateView.setErrorText(error.message);
            stateView.showError();

            return true;
        } else {
            stateView.showContent();
            return false;
        }
    }

    private void initView() {
        // inflate attaches the layout to this view, so the findViewById calls below resolve
        // against it.
        inflate(getContext(), R.layout.widget_smart_recycler_view, this);

        refreshLayout = findViewById(R.id.common_refresh_layout);
        recyclerView = findViewById(R.id.common_recycler_view);
        stateView = findViewById(R.id.common_state_view);

        recyclerView.setAdapter(adapter);
        // Default vertical layout; setLayoutManager replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        refreshLayout.setEnableOverScrollBounce(false);
        // With auto load-more off, onLoadmore fires from the user's pull-up rather than from
        // reaching the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);

        // Pull-to-refresh requests page 0 without touching the StateView, so the current list
        // stays on screen until the result arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (eventListener != null) {
                    eventListener.onRefresh(0, pageSize);
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (eventListener != null) {
                    eventListener.onLoadMore(currentPage + 1, pageSize);
                }
            }
        });

        // Taps on the error or empty overlay show loading and request page 0 again; with no
        // listener the overlay stays as it is.
        stateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                if (eventListener != null) {
                    stateView.showLoading();

                    eventListener.onRetryError(0, pageSize);
                }
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                if (eventListener != null) {
                    stateView.showLoading();

                    eventListener.onRetryEmpty(0, pageSize);
                }
            }
        });
    }

    /**
     * Refresh and both retries are called with page 0; load-more gets the page after the last one
     * stored by setPageItems.
     */
    public interface EventListener {
        void onRefresh(int page, int pageSize);

        void onLoadMore(int page, int pageSize);

        void onRetryError(int page, int pageSize);

        void onRetryEmpty(int page, int pageSize);
    }

    /**
     * 作为普通加载监听器
     */
    public static abstract class LoadEventListener implements EventListener {

        /**
         * All four callbacks go to onLoad, so an implementation can tell a first-page load from a
         * follow-up only by page being 0.
         */
        @Override
        public void onRefresh(int page, int pageSize) {

            onLoad(page, pageSize);
        }

        @Override
        public void onLoadMore(int page, int pageSize) {

            onLoad(page, pageSize);
        }

        @Override
        public void onRetryError(int page, int pageSize) {

            onLoad(page, pageSize);
        }

        @Override
        public void onRetryEmpty(int page, int pageSize) {

            onLoad(page, pageSize);
        }

        /**
         * 加载方法
         *
         * @param page     当前页
         * @param pageSize 分页大小
         */
        public abstract void onLoad(int page, int pageSize);
    }
}
