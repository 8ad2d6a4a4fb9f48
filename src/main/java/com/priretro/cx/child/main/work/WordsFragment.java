/*
 * Builds a list with the lyric row, and when mType is 1 also the owner, a comment title and an
 * empty-comment placeholder, followed by paged comments from ContentService.getWorksComments.
 * Owner clicks open the owner's home page or, once logged in, follow or unfollow the owner through
 * UserApi, then redraw and broadcast the new follow state over EventBus. The fragment is
 * registered with EventBus from onCreateView until onDestroy and redraws all rows on messages
 * whose what is 0. setData replaces lyric, owner and type and rebuilds the list.
 */
package com.priretro.cx.child.main.work;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.ui.BaseFragment;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.main.model.DetailCommentTitle;
import com.priretro.cx.child.main.model.EmptyMode;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;

public class WordsFragment extends BaseFragment implements MainThreadSubscriber {
    /**
     * Used both as the list widget's page size and as the pageSize request field.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;
    /**
     * Both the first row and the source of worksId; loadComments does nothing while it is null.
     */
    private NewWorksListResponse.Lyric mLyric;
    /**
     * Holds the header rows (lyric, owner, title, placeholder) that each first page of comments is
     * placed under.
     */
    private Items mItems;
    private OwnerBean mOwner;
    /**
     * Placeholder row removed from mItems once a first page brings comments; refreshItems creates
     * a fresh one each time.
     */
    private EmptyMode mEmptyComment;
    /**
     * Comment header whose total is updated from each reply that has records.
     */
    private DetailCommentTitle mCommentTitle;
    private DetailWordOwnerBinder mOwnerBinder;
    private DetailWordCommentBinder mCommentBinder;
    private ContentService mApi;
    private UserApi mFollowApi;
    /**
     * Set to 0 by reloadComments, then overwritten with the server's current page; onLoadMore asks
     * for this plus one.
     */
    private int mPage;
    /**
     * Stays 0 unless setData changes it; only type 1 adds the owner and comment rows and lets
     * reloadComments send a request.
     */
    private int mType;

    public static WordsFragment newInstance(NewWorksListResponse.Lyric lyricBean, OwnerBean ownerBean) {
        Bundle args = new Bundle();
        args.putParcelable("lyricBean", lyricBean);
        args.putParcelable("ownerBean", ownerBean);
        WordsFragment fragment = new WordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_fragment_word, container, false);
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy, so events arrive from view creation until the
        // fragment is destroyed.
        EventBusUtil.register(this);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before initViews, so with no arguments the APIs, binders, mItems and listeners
        // stay unset.
        if (getArguments() == null) {
            return;
        }
        mLyric = getArguments().getParcelable("lyricBean");
        mOwner = getArguments().getParcelable("ownerBean");
        initViews();
        bindListeners();
        // With mType still 0 here, the first build shows only the lyric row and requests no
        // comments.
        refreshItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        mApi = ServiceCache.getService(ContentService.class);
        mFollowApi = ServiceCache.getService(UserApi.class);
        // One binder per item class lets the list mix the lyric, owner, title, placeholder and
        // comment rows.
        mSmartRecyclerView.setPageSize(PAGE_SIZE);
        DetailWordBinder wordBinder = new DetailWordBinder();
        mOwnerBinder = new DetailWordOwnerBinder();
        mCommentBinder = new DetailWordCommentBinder();
        mSmartRecyclerView.register(NewWorksListResponse.Lyric.class, wordBinder);
        mSmartRecyclerView.register(OwnerBean.class, mOwnerBinder);
        mSmartRecyclerView.register(DetailCommentTitle.class, new DetailWordCommentTitleBinder());
        mSmartRecyclerView.register(EmptyMode.class, new DetailWordEmptyCommentBinder());
        mSmartRecyclerView.register(WorkCommentResponse.Records.class, mCommentBinder);
        mItems = new Items();
    }

    private void bindListeners() {
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.EventListener() {
            @Override
            public void onRefresh(int i, int i1) {
                reloadComments();
            }

            @Override
            public void onLoadMore(int i, int i1) {
                loadComments(mPage + 1);
            }

            @Override
            public void onRetryError(int i, int i1) {
                reloadComments();
            }

            @Override
            public void onRetryEmpty(int i, int i1) {
                // Retrying from the empty state sends a new request for page 0.
                reloadComments();
            }
        });

        mOwnerBinder.setListener(new DetailWordOwnerBinder.OwnerClickListener() {
            @Override
            public void onAuthorClick(int pos) {
                // Uses the owner currently held, which setData may have replaced.
                HomePageActivity.start(getActivity(), mOwner.id);
            }

            @Override
            public void onCertificateClick(int pos) {
            }

            @Override
            public void onFollowClick(int pos) {
                // Logged-out users are sent to the login screen and no request is made.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Navigator.startLogin(getActivity());
                    return;
                }
                // isFollow 0 means not yet followed, so follow; any other value unfollows.
                if (mOwner.isFollow == 0) {
                    follow(mOwner.id);
                } else {
                    unfollow(mOwner.id);
                }
            }
        });

        mCommentBinder.setListener(new DetailWordCommentBinder.OnCommentClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The listener sits on the comment binder, so the item at this adapter position is
                // cast to a comment record.
                WorkCommentResponse.Records data = (WorkCommentResponse.Records) mSmartRecyclerView.getAdapter().getItems().get(pos);
                if (data != null) {
                    HomePageActivity.start(getActivity(), data.commentUser.id);
                }

            }
        });
    }


    /**
     * Replaces lyric, owner and type, then rebuilds the header rows and reloads comments.
     */
    public void setData(NewWorksListResponse.Lyric lyricBean, OwnerBean ownerBean1, int type) {
        mLyric = lyricBean;
        mOwner = ownerBean1;
        mType = type;
        refreshItems();
    }

    /**
     * Rebuilds mItems from scratch, e.g. type 1 with lyric and owner gives [lyric, owner, title,
     * placeholder], while type 0 gives [lyric]; the rows are shown as page 0 before the comments
     * are requested.
     */
    private void refreshItems() {
        mItems.clear();
        if (mLyric != null) {
            mItems.add(mLyric);
        }
        if (mType == 1) {
            if (mOwner != null) {
                mItems.add(mOwner);
            }
            if (mLyric != null || mOwner != null) {
                // The title starts at 0 and is created anew on each rebuild, so the reply handler
                // updates the object now in the list.
                mCommentTitle = new DetailCommentTitle(0, "0");
                mItems.add(mCommentTitle);
                mEmptyComment = new EmptyMode(R.drawable.no_comment, "暂无评论，快抢沙发", "null");
                mItems.add(mEmptyComment);
            }
        }

        mSmartRecyclerView.setPageItems(mItems, 0);
        reloadComments();
    }


    /**
     * Resets paging and requests page 0 only for type 1; other types keep only the header rows.
     */
    public void reloadComments() {
        mPage = 0;
        if (mType == 1) {
            loadComments(mPage);
        }

    }

    /**
     * Requests one page of comments for the lyric's worksId with sortAsc set to "N"; replies go to
     * the list widget.
     */
    private void loadComments(int page) {
        if (mLyric == null) {
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("pageNumber", page);
        data.put("pageSize", PAGE_SIZE);
        data.put("sortAsc", "N");
        data.put("worksId", mLyric.getWorksId());
        CommonParams.addDeviceInfo(getActivity(),data);
        params.put("data", data);
        // The request runs on the io scheduler, the reply is delivered on the main thread, and
        // RxSchedulers.transformer is then applied.
        mApi.getWorksComments(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult<WorkCommentResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<WorkCommentResponse> res) {
                        if (res.data != null) {
                            mPage = res.data.current;
                        }
                        Items items = new Items();
                        if (res.data != null && res.data.records != null && res.data.records.size() > 0) {
                            // A reported page of 0 or 1 counts as the first page, so the
                            // placeholder gives way to the comments.
                            if (mPage <= 1) {
                                mItems.remove(mEmptyComment);
                            }
                            mCommentTitle.total = res.data.total;
                            items.addAll(res.data.records);
                        }
                        // The first page is rebuilt with the header rows in front, e.g. lyric,
                        // owner and title plus 10 comments make 13 items at page 0; later pages
                        // append only their comments.
                        if (mPage <= 1) {
                            items.addAll(0, mItems);
                            mSmartRecyclerView.setPageItems(items, 0);
                        } else {
                            mSmartRecyclerView.setPageItems(items, mPage);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Puts the list into its error state, from which onRetryError reloads.
                        mSmartRecyclerView.showError(error);
                        return false;
                    }
                });

    }


    /**
     * On code 0 marks the owner as followed, redraws every row so the owner row shows it, shows a
     * toast and broadcasts the change; any other code shows the server message.
     */
    private void follow(int userId) {
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("followId", userId);
        CommonParams.addDeviceInfo(getActivity(),data);
        params.put("data", data);
        mFollowApi.addFollow(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult res) {
                        if (res.code == 0) {
                            mOwner.isFollow = 1;
                            mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                            ToastUtil.show(R.string.attention_success_tips);
                            postFollowEvent();
                        } else {
                            ToastUtil.show(res.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Mirror of follow: on code 0 sets isFollow back to 0, redraws, shows a toast and broadcasts;
     * any other code shows the server message.
     */
    private void unfollow(int userId) {
        Map<String, Object> params = CommonParams.buildCommonParams(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("followId", userId);
        CommonParams.addDeviceInfo(getActivity(),data);
        params.put("data", data);
        mFollowApi.cancelFollow(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult res) {
                        if (res.code == 0) {
                            mOwner.isFollow = 0;
                            mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                            ToastUtil.show(R.string.attention_cancel_success_tips);
                            postFollowEvent();
                        } else {
                            ToastUtil.show(res.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    // Broadcasts the owner's new follow state and id
    private void postFollowEvent() {
        EventMessage message = new EventMessage(19);
        message.arg1 = mOwner.isFollow;
        message.arg2 = mOwner.id;
        EventBusUtil.post(message);
    }


    /**
     * Only messages with what 0 cause a full redraw; all others, including the follow message this
     * fragment posts, are ignored here.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.what == 0) {
            mSmartRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
