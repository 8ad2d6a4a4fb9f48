/*
 * Shows a paged feed of song works under a header row. From it the user can open a work, an
 * author's page, a category or search, and can follow or unfollow authors. onViewCreated fetches
 * the API services, wires binders and listeners in initViews, then requests page 1. Each response
 * hands its items to the SmartRecyclerView together with the page number the server returned, and
 * refresh and load-more both go back through loadPage. EventBus messages handled on the main
 * thread patch follow, favour and share fields of listed works in place, then redraw.
 */
package com.priretro.cx.child.main.firstpage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.SongApi;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.WorksHeadBean;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.child.record.ui.CreateMusicListActivity;
import com.priretro.cx.child.search.SearchActivity;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

public class FirstPageFragment extends BaseFragment implements View.OnClickListener, MainThreadSubscriber {
    private static final String TAG = FirstPageFragment.class.getSimpleName();
    /**
     * The same value is sent as pageSize in every request and given to the list, so the list's
     * notion of a full page matches what is requested.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;
    @BindView(R.id.tv_search)
    TextView searchLl;

    private SongApi workApi;
    private UserApi followApi;
    /**
     * Holds the page number the last successful response reported, not the one requested. A failed
     * request leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int currentPage;
    /**
     * Used only to seed the list with a header row in initViews. Later pages go straight to the
     * SmartRecyclerView, and item lookups read its adapter instead.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    private String query;
    private HashMap<String, String> extraParams = new HashMap<>(1);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_page_activity, container, false);
        // Views must be bound before anything else touches the annotated fields. Event
        // registration here is undone in onDestroy.
        ButterKnife.bind(this, view);
        EventBusUtil.register(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The services are fetched before initViews and loadFirstPage, because loadPage and the
        // follow calls use them as soon as they run.
        workApi = ServiceCache.getService(SongApi.class);
        followApi = ServiceCache.getService(UserApi.class);
        initViews();
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Pushes the search bar below the translucent status bar. */
    private void adjustSearchBarTop() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(getActivity());
            // Posting defers the work until the view has been attached, so its layout params exist
            // and the status bar height can be read.
            searchLl.post(new Runnable() {
                @Override
                public void run() {
                    int height = DisplayUtils.getStatusBarHeight(getActivity());
                    // If no status bar height is reported (below 1 px), the margin falls back to
                    // 55% of the title bar height. For example, a 96 px title bar gives (int) 52.8
                    // = 52 px.
                    if (height < 1) {
                        height = (int) (0.55 * getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height));
                    }
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) searchLl.getLayoutParams();
                    lp.topMargin = height;
                    searchLl.setLayoutParams(lp);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void loadFirstPage() {
        // Resetting the cursor before the request makes a refresh start again from page 1, however
        // many pages were loaded before.
        currentPage = 1;
        loadPage(currentPage);
    }

    private void loadPage(int page) {
        // The request is the common parameters plus a "data" map that holds the query fields and
        // device info. Page numbers start at 1, since the first load sends 1.
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());

        Map<String, Object> data = new HashMap<>();
        data.put("isRelease", 1);
        data.put("orderBy", "");
        data.put("searchText", "");
        data.put("pageNumber", page);
        data.put("pageSize", PAGE_SIZE);
        data.put("sortAsc", "");

        CommonParams.addDeviceInfo(getActivity(), data);
        params.put("data", data);

        // Work is subscribed on the IO scheduler and observed on the main thread, so onSuccess and
        // handleError can touch the views directly.
        workApi.querySongWorks(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse> result) {
                        if (result.data != null) {
                            // The cursor follows the server's reported page. If data is null, the
                            // previous value stays.
                            currentPage = result.data.current;
                        }
                        Items pageItems = new Items();
                        // The first page gets a fresh header at index 0, so a refresh result
                        // starts with a header just like the initial seed.
                        if (currentPage <= 1) {
                            pageItems.add(0, new WorksHeadBean());
                        }
                        if (result.data != null && result.data.records != null) {
                            pageItems.addAll(result.data.records);
                        }
                        // Passes the page number minus one: server page 3 arrives as 2, and page 1
                        // arrives as 0, the same value the seed in initViews uses.
                        mSmartRecyclerView.setPageItems(pageItems, currentPage - 1);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });
    }

    private void initViews() {
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        FirstPagerHeadViewBinder headViewBinder = new FirstPagerHeadViewBinder();
        FirstPageNewWorksBinder newWorksBinder = new FirstPageNewWorksBinder();
        // Each item class needs its binder registered before items of that class are set, so
        // registration comes before the seed below.
        mSmartRecyclerView.register(WorksHeadBean.class, headViewBinder);
        mSmartRecyclerView.register(NewWorksListResponse.Records.class, newWorksBinder);
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        // The seed shows the header before the first response arrives.
        items.add(0, new WorksHeadBean());
        mSmartRecyclerView.setPageItems(items, 0);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int pageSize, int currentPageSize) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(int pageSize, int currentPageSize) {
                // Load-more asks for the page after the last one the server confirmed.
                loadPage(currentPage + 1);
            }

            @Override
            public void onRetryError(int pageSize, int currentPageSize) {
            }

            @Override
            public void onRetryEmpty(int pageSize, int currentPageSize) {

            }
        });
        headViewBinder.setListener(new FirstPagerHeadViewBinder.TypeListener() {
            @Override
            public void onTypeClick(int typeId) {
                CreateMusicListActivity.start(getActivity(), typeId);
            }
        });

        newWorksBinder.setListener(new FirstPageNewWorksBinder.WorkActionListener() {
            @Override
            public void onItemClick(int pos, NewWorksListResponse.Records item) {
                WorkDetailActivity.startFromId(getActivity(), item.id);
            }

            @Override
            public void onFollowClick(int pos) {
                // Following requires login. When the user is logged out, the login screen opens
                // and no request is sent.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Navigator.startLogin(getActivity());
                    return;
                }
                // pos indexes the adapter's current item list, which includes the header row, so
                // the item must be read from that same list.
                NewWorksListResponse.Records item = (NewWorksListResponse.Records) mSmartRecyclerView.getAdapter().getItems().get(pos);
                // Nothing happens unless isAllowFollow is 1. Then isFollow 0 sends a follow
                // request, and any other value sends an unfollow.
                if (item.isAllowFollow == 1) {
                    if (item.isFollow == 0) {
                        followUser(item.ownerId);
                    } else {
                        unfollowUser(item.ownerId);
                    }
                }
            }

            @Override
            public void onAuthorClick(int pos) {
                NewWorksListResponse.Records item = (NewWorksListResponse.Records) mSmartRecyclerView.getAdapter().getItems().get(pos);
                if(item!=null) {
                    HomePageActivity.start(getActivity(), item.getOwnerId());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
        }
    }

    /**
     * userId is final so the callback can update the list once the server confirms. The list
     * changes only on a zero result code.
     */
    private void followUser(final int userId) {
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());

        Map<String, Object> data = new HashMap<>();
        data.put("followId", userId);

        CommonParams.addDeviceInfo(getActivity(), data);
        params.put("data", data);

        followApi.addFollow(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // A response with a nonzero code shows the server's message and leaves the
                        // follow state as it was.
                        if (result.code == 0) {
                            updateFollowState(1, userId);
                            ToastUtil.show(R.string.attention_success_tips);
                        } else {
                            ToastUtil.show(result.msg);
                        }

                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    private void unfollowUser(final int userId) {
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());

        Map<String, Object> data = new HashMap<>();
        data.put("followId", userId);

        CommonParams.addDeviceInfo(getActivity(), data);
        params.put("data", data);

        followApi.cancelFollow(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // Mirrors followUser: a zero code sets the follow flag back to 0 on every
                        // listed work by this owner.
                        if (result.code == 0) {
                            updateFollowState(0, userId);
                            ToastUtil.show(R.string.attention_cancel_success_tips);
                        } else {
                            ToastUtil.show(result.msg);
                        }

                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // event.what picks which in-place update runs, and other values are ignored. Each case
        // reads its numbers from the event fields in the parameter order of the method it calls.
        switch (event.what) {
            case 0:
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                break;
            case 19:
                updateFollowState(event.arg1, event.arg2);
                break;
            case 20:
                // Maps arg1 to the favour flag, arg2 to the favour count, payload to the comment
                // count and extra to the works id. payload and extra are cast to int.
                updateFavourState(event.arg1, event.arg2, (int) event.payload, (int) event.extra);
                break;
            case 24:
                increaseShareCount(event.arg1);
                break;
        }
    }

    private void updateFollowState(int follow, int userId) {
        List<?> currentItems = mSmartRecyclerView.getAdapter().getItems();
        // Every record by the owner is updated, since one author can have several works in the
        // list, and the nested owner copy is updated too. A single redraw follows the loop,
        // whether or not anything matched.
        for (Object obj : currentItems) {
            if (obj instanceof NewWorksListResponse.Records) {
                NewWorksListResponse.Records entity = (NewWorksListResponse.Records) obj;
                if (entity != null && entity.ownerId == userId) {
                    entity.isFollow = follow;
                    if (entity.owner != null) {
                        entity.owner.isFollow = follow;
                    }
                }
            }
        }
        mSmartRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void updateFavourState(int sum, int favor, int comment, int worksId) {
        List<?> currentItems = mSmartRecyclerView.getAdapter().getItems();
        for (Object obj : currentItems) {
            if (!(obj instanceof NewWorksListResponse.Records)) {
                continue;
            }
            NewWorksListResponse.Records entity = (NewWorksListResponse.Records) obj;
            // A works id identifies a single row, so the loop stops at the first match and redraws
            // only then. An unknown id changes nothing.
            if (entity != null && entity.id == worksId) {
                entity.isFavour = sum;
                entity.favourNum = favor;
                entity.commentNum = comment;
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    private void increaseShareCount(int worksId) {
        List<?> currentItems = mSmartRecyclerView.getAdapter().getItems();
        for (Object obj : currentItems) {
            if (!(obj instanceof NewWorksListResponse.Records)) {
                continue;
            }
            NewWorksListResponse.Records entity = (NewWorksListResponse.Records) obj;
            if (entity != null && entity.id == worksId) {
                // Each event adds exactly one share to the matching work, then redraws once.
                entity.shareNum += 1;
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }
}
