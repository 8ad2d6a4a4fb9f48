/*
 * Lists the drafts stored in the local DraftDao table, newest first, and keeps each row's state in
 * step with UploadManager callbacks. Each load runs the query and a state correction on the io
 * scheduler, then replaces the list on the main thread and registers the upload listener. Each
 * callback matches a draft by storyFileMd5 and updates only that row's state, progress or
 * presence. An event bus message with what == 13 triggers a reload. A tap, the edit button or the
 * menu's second item opens the draft in PublishStoryActivity. The menu's first item deletes the
 * draft's database row and upload chunks off the main thread.
 */
package com.priretro.cx.child.personal.work.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.dialog.BottomMenuDialog;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.child.personal.model.DraftDao;
import com.priretro.cx.child.personal.work.upload.UploadListener;
import com.priretro.cx.child.personal.work.upload.UploadManager;
import com.priretro.cx.child.personal.work.publish.PublishStoryActivity;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.UploadChunks;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 草稿箱
 */
public class DraftActivity extends BaseActivity implements MainThreadSubscriber {

    /**
     * Tag passed to Logger in the upload callbacks.
     */
    private static final String TAG = "DraftActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.state_view)
    StateView mStateView;

    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    /**
     * Built on first use with its two items and reused after that. Only its click listener is
     * replaced on each call.
     */
    private BottomMenuDialog menuDialog;
    /**
     * Created once, on the first call to registerUploadListener, and removed from UploadManager in
     * onDestroy.
     */
    private UploadListener uploadListener;
    private UploadManager uploadManager = UploadManager.getInstance();
    /**
     * Backing list of draftAdapter. Changes to it need a matching notify call.
     */
    private List<Draft> drafts = new ArrayList<>();
    private MultiTypeAdapter draftAdapter = new MultiTypeAdapter(drafts);

    public static void start(Context context) {
        context.startActivity(new Intent(context, DraftActivity.class));
    }

    /**
     * Views must be bound before setupTitleBar and initRecyclerView use them. The event bus is
     * registered before the first load, so a reload message sent during that load is not missed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_draft);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.applyStatusBarStyle(this);
        initRecyclerView();
        loadDrafts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        UploadManager.getInstance().removeListener(uploadListener);
    }

    /**
     * Only what == 13 causes a reload. Every other message is ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        if (msg.what == 13) {
            loadDrafts();
        }
    }

    /**
     * The loading state stays up until the query finishes. The query never ends in an error,
     * because queryDrafts turns failures into an empty list.
     */
    private void loadDrafts() {
        mStateView.showLoading();
        queryDrafts().map(new Function<List<Draft>, List<Draft>>() {
            @Override
            public List<Draft> apply(List<Draft> drafts) throws Exception {
                // This runs on the io scheduler, so the insertOrReplace writes below happen off
                // the main thread.
                for (int i = 0; i < drafts.size(); i++) {
                    Draft draft = drafts.get(i);
                    // 上传中但已没有上传任务的草稿标记为失败
                    if (draft.state == 1 && !UploadManager.getInstance().isTaskPending(draft)) {
                        draft.state = 2;
                        ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao().insertOrReplace(draft);
                    }
                }
                return drafts;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<List<Draft>>transformer()).subscribe(new io.reactivex.functions.Consumer<List<Draft>>() {
            @Override
            public void accept(List<Draft> records) throws Exception {
                // Replaces the whole list, so the positions that upload callbacks find are always
                // positions in the current list.
                drafts.clear();
                drafts.addAll(records);
                draftAdapter.notifyDataSetChanged();
                if (drafts.size() <= 0) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
                // Runs after every load. Once the listener exists, the same instance is passed to
                // addListener each time.
                registerUploadListener();
            }
        });
    }

    private void initRecyclerView() {
        DraftItemBinder binder = new DraftItemBinder();
        binder.setListener(new DraftItemBinder.OnDraftItemListener() {
            @Override
            public void onItemClick(Draft draft, int position) {
                PublishStoryActivity.start(DraftActivity.this, draft);
            }

            @Override
            public void onEditClick(Draft draft, int position) {
                PublishStoryActivity.start(DraftActivity.this, draft);
            }

            @Override
            public void onMoreClick(Draft draft, int position) {
                showDraftMenu(draft, position);
            }
        });
        draftAdapter.register(Draft.class, binder);
        mRecyclerView.setAdapter(draftAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.common_divider_horizontal));
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * Each callback walks the list and updates only the first draft whose storyFileMd5 equals the
     * given value, then stops. A value that matches no draft changes nothing.
     */
    private void registerUploadListener() {
        if (uploadListener == null) {
            uploadListener = new UploadListener() {
                @Override
                public void onWaiting(String fileMd5) {
                    Logger.log(TAG, "onWaiting() called with: fileMd5 = [" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.state = 4;
                            draftAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onStart(String fileMd5) {
                    Logger.log(TAG, "onStart() called with: fileMd5 = [" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.state = 5;
                            draftAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onProgress(String fileMd5, int progress) {
                    // Besides storing the progress, this also sets state 1, the same value the
                    // load step checks against pending tasks.
                    Logger.log(TAG, "onProgress() called with: fileMd5 = [" + fileMd5 + "], progress = [" + progress + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.uploadProgress = progress;
                            draft.state = 1;
                            draftAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onPublishSuccess(String fileMd5) {
                    Logger.log(TAG, "onSuccess() called with: fileMd5 = [" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            drafts.remove(i);
                            draftAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(String fileMd5) {
                    Logger.log(TAG, "onFailure() called with: fileMd5 = [" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.state = 2;
                            draftAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            };
        }
        uploadManager.addListener(uploadListener);
    }

    /**
     * Emits all drafts ordered by CreateAt, newest first. On any exception it emits an empty list
     * instead of an error, so the screen shows the empty state. The query runs on the thread that
     * subscribes, which is io in loadDrafts.
     */
    private Observable<List<Draft>> queryDrafts() {
        return Observable.create(new ObservableOnSubscribe<List<Draft>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Draft>> emitter) throws Exception {
                try {
                    emitter.onNext(((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao()
                            .queryBuilder().orderDesc(DraftDao.Properties.CreateAt).build().list());
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onNext(new ArrayList<Draft>());
                    emitter.onComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The click listener is set again on each call, so it captures this call's draft and position.
     * Index 0 deletes the draft and any other index opens it for editing.
     */
    private void showDraftMenu(final Draft draft, final int position) {
        if (menuDialog == null) {
            ArrayList<BottomMenuDialog.MenuItem> menuItems = new ArrayList<>(2);
            menuItems.add(new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_delete)));
            menuItems.add(new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_edit)));
            menuDialog = new BottomMenuDialog(this);
            menuDialog.setItems(menuItems);
        }
        menuDialog.setItemClickListener(new BottomMenuDialog.MenuItemClickListener() {

            @Override
            public boolean onItemClick(int index, BottomMenuDialog.MenuItem item) {
                if (index == 0) {
                    deleteDraft(draft, position);
                } else {
                    PublishStoryActivity.start(DraftActivity.this, draft);
                }
                return true;
            }
        });
        menuDialog.show();
    }

    /**
     * Deletes the database row and the upload chunks off the main thread, then removes the
     * draft's row from the list.
     */
    private void deleteDraft(final Draft draft, final int position) {
        // The loading dialog is dismissed in both onDeleted and onError.
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao().delete(draft);
                // Chunks are deleted after the row. If the row delete throws, the chunks stay on
                // disk and onError runs.
                UploadChunks.deleteChunks(draft.storyFilePath);
                emitter.onNext(position);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The emitted position is passed along but not used. onDeleted finds the draft by
                // identity instead.
                onDeleted((Integer) o);
            }

            public void onDeleted(Integer integer) {
                // The draft is looked up again, since the list may have been reloaded or changed
                // since the tap.
                int index = drafts.indexOf(draft);
                if (index >= 0) {
                    drafts.remove(index);
                    draftAdapter.notifyItemRemoved(index);
                }
                // An empty list switches to the empty state. Otherwise the rows that remain stay
                // visible.
                if (drafts.isEmpty()) {
                    mStateView.showEmpty();
                }
                dismissLoadingDialog();
            }

            // The list is left unchanged and only a toast is shown.
            @Override
            public void onError(Throwable e) {
                ToastUtil.show("删除失败");
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
