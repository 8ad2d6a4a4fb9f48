/*
 * Lists the user's released works one page at a time, keeps only records with a non-empty regTime,
 * and reloads from page 1 when one of the listed event bus messages arrives. onCreate sets up the
 * title bar, the row binder and the list callbacks, registers with the event bus and loads the
 * first page. Every load goes through loadPage, which builds the request, filters the reply and
 * hands the rows to SmartRecyclerView. pageIndex is the shared page cursor: refreshList sets it to
 * 1, load-more raises it before the request, and retry-after-error reuses it. The event bus
 * registration from onCreate is undone in onDestroy.
 */
package com.priretro.cx.child.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.NewWorksListResponse.Records;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

/**
 * 作品认证: the user's works that carry a copyright registration (a regTime). A row opens the
 * registration's details; the title bar's right button adds a work from the user's own files.
 */
public class MyWorksAuthenticationActivity extends BaseActivity {

    private SmartRecyclerView mSmartRecyclerView;
    /**
     * Page most recently requested. Load-more raises it before the request, so after a failed
     * load-more it still names the failed page, and onRetryError asks for that same page again.
     */
    private int pageIndex = 1;
    /**
     * Looked up once, when the activity object is constructed, and reused for every page request.
     */
    private AccountService apiService = ServiceCache.getService(AccountService.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_works_authentication);
        setupActivity(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("作品认证");
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(MyWorksAuthenticationActivity.this, AddWorkAuthActivity.class));
            }
        });
        mSmartRecyclerView = findViewById(R.id.recycler_view);
        // Only Records objects are ever put into the list, and loadPage adds only those with a
        // regTime, so this is the single row type.
        mSmartRecyclerView.register(Records.class, new WorkAuthBinder());
        // The page and pageSize passed in by the list are not used; paging follows pageIndex and
        // the fixed size of 20 set in loadPage.
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int page, int pageSize) {
                refreshList();
            }

            @Override
            public void onLoadMore(int page, int pageSize) {
                pageIndex++;
                loadPage(pageIndex);
            }

            @Override
            public void onRetryError(int page, int pageSize) {
                loadPage(pageIndex);
            }

            @Override
            public void onRetryEmpty(int page, int pageSize) {
                refreshList();
            }
        });
        // Registered before the first load so a message that arrives while page 1 is loading still
        // triggers a reload.
        EventBusUtil.register(this);
        refreshList();
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // 25: a work was saved or changed; 22: a copyright order was paid.
        if (msg.what == 25 || msg.what == 22) {
            refreshList();
        }
    }

    /**
     * Starting again from page 1 is what lets loadPage pass 0 to setPageItems for the first page.
     */
    private void refreshList() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * The request is the common params plus a "data" map holding isRelease 1, the page number, a
     * page size of 20 and the device info.
     */
    private void loadPage(final int pageNumber) {
        Map<String, Object> map = CommonParams.buildCommonParams(this);
        Map<String, Object> body = new HashMap<>();
        body.put("isRelease", 1);
        body.put("pageNumber", pageNumber);
        body.put("pageSize", 20);
        CommonParams.addDeviceInfo(this, body);
        map.put("data", body);
        // The request is bound to the activity lifecycle through BaseActivity's lifecycleProvider,
        // so the callbacks are tied to this screen's lifetime.
        apiService.getMyWorks(map)
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<NewWorksListResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        Items items = new Items();
                        int count = 0;
                        // A reply with no data or no records gives an empty page and count 0,
                        // which turns load-more off.
                        if (result.data != null && result.data.records != null) {
                            count = result.data.records.size();
                            // count is taken before the filter. If a page has 20 records and 5
                            // lack a regTime, 15 rows are shown, count is 20, and load-more stays
                            // on.
                            for (Records records : result.data.records) {
                                if (!TextUtils.isEmpty(records.regTime)) {
                                    items.add(records);
                                }
                            }
                        }
                        // The first page is passed as 0 and later pages as their own number; for
                        // example page 3 passes 3.
                        mSmartRecyclerView.setPageItems(items, pageNumber <= 1 ? 0 : pageNumber);
                        // The filter may shorten a full page; more pages exist while the server
                        // returns full ones.
                        mSmartRecyclerView.setEnableLoadMore(count >= 20);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Puts the list into its error state; the list's retry then calls
                        // onRetryError, which reloads pageIndex.
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * One registered work: cover, name and registration time.
     */
    static class WorkAuthBinder extends ItemViewBinder<Records, WorkAuthBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.me_item_work_auth, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Records records) {
            ImageLoader2.load(holder.itemView.getContext(), holder.cover, records.songImg, R.drawable.bg_def_song_img);
            holder.title.setText(records.songName);
            holder.time.setText(records.regTime);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is passed on as a String.
                    MyWorksDeitalActivity.start(v.getContext(), String.valueOf(records.id));
                }
            });
        }

        /**
         * Looks up its three views once, when the row is created, so binding only sets their
         * content.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView title;
            TextView time;

            ViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.iv_icon);
                title = itemView.findViewById(R.id.tv_sing_title);
                time = itemView.findViewById(R.id.tv_sing_time);
            }
        }
    }
}
