/*
 * Shows a filterable, paged list of albums. loadInitialData fetches the first page using the query
 * map passed in, then builds one LabelView per class in the response, each with a preselected
 * value. Selecting a label reloads page 0 with a map of each LabelView's title and selected value;
 * pull-to-refresh calls loadPage with 0, and load-more calls it with currentPage + 1. All loads
 * share items, which the adapter also holds, and currentPage records the last page loaded. The
 * outer StateView covers the initial load, and the inner one covers later list loads.
 */
package com.priretro.cx.child.main.album;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AlbumApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.LabelView;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.main.model.TypeWrapper;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专辑分类页面
 */
public class AlbumFragment extends BaseFragment {
    private static final String TAG = "AlbumFragment";

    /**
     * Page length sent with every request; a response with fewer albums than this marks the end,
     * and load-more is turned off.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.inner_state_view)
    StateView mInnerStateView;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    @BindView(R.id.story_view)
    RecyclerView mStoryView;

    @BindView(R.id.outer_state_view)
    StateView mOuterStateView;
    @BindView(R.id.label_layout)
    LinearLayout mLabelLayout;
    @BindView(R.id.label_selected_hint)
    TextView mLabelSelectedHint;

    private MultiTypeAdapter albumAdapter;
    private AlbumApi albumService;
    /**
     * The adapter's backing list; every load clears or extends it in place and then notifies the
     * adapter.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Index of the last page that loaded successfully. It changes only on success, so after a
     * failed load-more the next attempt asks for the same page again.
     */
    private int currentPage = 0;

    //外部传进来的查询条件，默认标签选择
    private HashMap<String, String> queryMap = new HashMap<>();
    //标签集合
    private List<LabelView> labelViews = new ArrayList<>();

    /**
     * The map is stored as a Serializable under "queryMap" and read back with that key in
     * onViewCreated; getSelectedClassId compares its keys with class names and parses its values
     * as integers.
     */
    public static AlbumFragment newInstance(HashMap<String, String> queryMap) {
        Bundle args = new Bundle();
        args.putSerializable("queryMap", queryMap);

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment_album, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // albumService and the views set up in initViews must exist before any load starts, and
        // queryMap must be read before loadInitialData, which sends it and preselects labels from
        // it.
        albumService = ServiceCache.getService(AlbumApi.class);

        initViews();

        // Without this argument the empty default map is kept, and getSelectedClassId returns -1
        // for every class.
        if (getArguments() != null && getArguments().containsKey("queryMap")) {
            queryMap = (HashMap<String, String>) getArguments().getSerializable("queryMap");
        }

        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                goBack();
            }
        });

        mInnerStateView.showContent();

        albumAdapter = new MultiTypeAdapter();
        AlbumItemBinder albumItemBinder = new AlbumItemBinder();
        albumItemBinder.setItemClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onItemClick(Album album) {
                EventTracker.trackEvent(getActivity(), R.string.V100_albumpage_albumdetailspage);
                Navigator.openAlbumDetail(getActivity(), album.album_id);
            }
        });
        albumAdapter.register(Album.class, albumItemBinder);
        albumAdapter.setItems(items);

        mStoryView.setAdapter(albumAdapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Retries from the inner state rerun the label-filtered first-page load.
        mInnerStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                loadAlbumList();
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                loadAlbumList();
            }
        });

        // Retries from the outer state repeat the whole initial load, which creates the label
        // views again from the response.
        mOuterStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                loadInitialData();
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                loadInitialData();
            }
        });

        // Refresh reloads page 0, and load-more asks for the page after currentPage: with pages 0
        // and 1 loaded, it requests page 2.
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(0);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadPage(currentPage + 1);
            }
        });

        // The selection hint becomes visible once the app bar reports COLLAPSED, and is hidden
        // while the bar is moving with progress under 0.5.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    mLabelSelectedHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOffsetChanged(float progress, int currentOffset) {
                super.onOffsetChanged(progress, currentOffset);
                if (progress < 0.5f && getState() == State.IN_PROGRESS) {
                    mLabelSelectedHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Restarts the list at page 0 using the current label selections. It clears the items and
     * shows the inner loading state before the request, then builds the filter map from every
     * LabelView and refreshes the hint text.
     */
    private void loadAlbumList() {
        items.clear();
        albumAdapter.notifyDataSetChanged();
        mInnerStateView.showLoading();

        HashMap<String, String> labelMap = new HashMap<>();
        for (LabelView labelView : labelViews) {
            // Keyed by label title; if two labels had the same title, only the last one's value
            // would be kept.
            labelMap.put(labelView.getLabelTitle(), String.valueOf(labelView.getSelectedLabelValue()));
        }

        updateLabelHint();

        // Unlike loadInitialData, this call passes null in the third argument and builds its map
        // from the labels instead of queryMap.
        albumService.getAlbumList(labelMap, null, null, null, null, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        // Both indicators are stopped, because this load can follow a
                        // pull-to-refresh, a load-more, or neither.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();

                        items.clear();
                        items.addAll(result.data.album_list);
                        albumAdapter.notifyDataSetChanged();

                        if (items.size() <= 0) {
                            mInnerStateView.showEmpty();
                        } else {
                            mInnerStateView.showContent();
                        }
                        // For example, 20 albums keep load-more on, while 7 albums switch it off.
                        if (result.data.album_list.size() < PAGE_SIZE) {
                            mRefreshLayout.setLoadmoreFinished(true);
                        } else {
                            mRefreshLayout.setLoadmoreFinished(false);
                        }
                        // Reset so that the next load-more requests page 1.
                        currentPage = 0;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();

                        // With an empty list, the error message replaces it in the inner StateView
                        // and true is returned; if albums are still listed, content stays visible
                        // and false is returned.
                        if (items.size() <= 0) {
                            mInnerStateView.setErrorText(error.message);
                            mInnerStateView.showError();
                            return true;
                        } else {
                            mInnerStateView.showContent();
                            return false;
                        }
                    }
                });
    }

    /**
     * Joins the selected text of each LabelView with " · ", skipping labels that show "全部". Labels
     * showing "A", "全部" and "B" give "A · B"; if every label shows "全部", or there are no labels,
     * the hint is just "全部".
     */
    private void updateLabelHint() {
        // The capacity of 3 is only an initial size; more selections still fit.
        List<String> selectedLabelList = new ArrayList<>(3);
        for (LabelView labelView : labelViews) {
            String labelText = labelView.getSelectedLabelText();
            if (labelText.equals("全部")) {
                continue;
            }
            selectedLabelList.add(labelText);
        }

        if (selectedLabelList.isEmpty()) {
            selectedLabelList.add("全部");
        }

        String selectedLabelText = TextUtils.join(" · ", selectedLabelList);
        mLabelSelectedHint.setText(selectedLabelText);
    }

    /**
     * Shared by every LabelView. A selection reloads page 0 with all current selections, then
     * reports the label and its value for analytics.
     */
    private LabelView.LabelSelectListener labelSelectListener = new LabelView.LabelSelectListener() {
        @Override
        public void onLabelSelected(int position, String label, String value, int count) {
            loadAlbumList();
            AlbumFragment.this.onLabelSelected(label, value);
        }
    };

    /**
     * On success, it creates the label rows from result.data.classes before filling the items, so
     * later loads can read the selections from labelViews. Errors show in the outer StateView,
     * whose retry calls this method again.
     */
    private void loadInitialData() {
        mOuterStateView.showLoading();
        albumService.getAlbumList(queryMap, null, 1, null, null, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        mOuterStateView.showContent();

                        labelViews.clear();
                        for (TypeWrapper wrapper : result.data.classes) {
                            LabelView labelView = new LabelView(getContext());
                            // Each class starts with the id found in queryMap under the class's
                            // name, or with -1 when there is none.
                            labelView.bindLabels(wrapper, getSelectedClassId(wrapper));
                            labelView.setOnLabelSelectListener(labelSelectListener);
                            labelViews.add(labelView);
                            mLabelLayout.addView(labelView);
                        }

                        updateLabelHint();

                        items.clear();
                        items.addAll(result.data.album_list);
                        albumAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mOuterStateView.setErrorText(error.message);
                        mOuterStateView.showError();
                        return true;
                    }
                });
    }

    /**
     * Loads one page with the current label selections. Page 0 replaces the items and ends the
     * refresh indicator; any other page is appended and ends load-more. Unlike loadAlbumList, it
     * neither clears the list nor shows loading first, so the albums already shown stay on screen
     * during the request.
     */
    private void loadPage(final int page) {
        mInnerStateView.showContent();

        HashMap<String, String> labelMap = new HashMap<>();
        for (LabelView labelView : labelViews) {
            labelMap.put(labelView.getLabelTitle(), String.valueOf(labelView.getSelectedLabelValue()));
        }

        albumService.getAlbumList(labelMap, null, null, null, null, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        if (page == 0) {
                            items.clear();
                            items.addAll(result.data.album_list);
                            albumAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            items.addAll(result.data.album_list);
                            albumAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadmore();
                        }

                        if (items.size() <= 0) {
                            mInnerStateView.showEmpty();
                        } else {
                            mInnerStateView.showContent();
                        }
                        if (result.data.album_list.size() < PAGE_SIZE) {
                            mRefreshLayout.setLoadmoreFinished(true);
                        } else {
                            mRefreshLayout.setLoadmoreFinished(false);
                        }
                        // Recorded only on success, so that onLoadmore continues from this page.
                        currentPage = page;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();

                        // The list may still hold earlier pages here, and a failed refresh or
                        // load-more then keeps them visible.
                        if (items.size() <= 0) {
                            mInnerStateView.setErrorText(error.message);
                            mInnerStateView.showError();
                            return true;
                        } else {
                            mInnerStateView.showContent();
                            return false;
                        }
                    }
                });
    }

    /**
     * Finds the queryMap key equal to the class name and parses its value. With
     * {"theme_classes_id": "5"} and a wrapper named "theme_classes_id" it returns 5. When no key
     * matches, or when parsing throws, the caught exception leaves classId at -1.
     */
    private int getSelectedClassId(TypeWrapper wrapper) {
        int classId = -1;
        try {
            for (String key : queryMap.keySet()) {
                if (key.equals(wrapper.name)) {
                    classId = Integer.valueOf(queryMap.get(key));
                    break;
                }
            }
        } catch (Exception e) {
        }
        return classId;
    }

    /**
     * Sends an analytics event carrying the selected value for two label names; for any other
     * label nothing is sent.
     */
    private void onLabelSelected(String label, String value) {
        if ("theme_classes_id".equals(label)) {
            EventTracker.trackEvent(getActivity(), R.string.V100_albumpage_albumclassify, value);
        } else if ("special_classes_id".equals(label)) {
            EventTracker.trackEvent(getActivity(), R.string.V100_albumpage_albumNewAge, value);
        }
    }
}
