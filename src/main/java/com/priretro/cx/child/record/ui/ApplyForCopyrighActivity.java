package com.priretro.cx.child.record.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.dialog.ShareDialog;
import com.priretro.cx.child.common.image.CorpImageParas;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.model.ShareInfo;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.api.ParamsHelper;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.main.work.AudioPlayer;
import com.priretro.cx.child.main.work.CommentDialog;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.presenter.RealNameContract;
import com.priretro.cx.child.presenter.RealNamePresenterImpl;
import com.priretro.cx.child.purse.PayListActivity;
import com.priretro.cx.child.record.model.ApplyWorksRegisterResponse;
import com.priretro.cx.child.record.model.QueryListWorksCategoryModel;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.pay.model.PayInfo;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

public class ApplyForCopyrighActivity extends BaseActivity implements View.OnClickListener, RealNameContract.RealNameView, MainThreadSubscriber {

    /**
     * Opens this screen for one work; the id travels under WorkDetailActivity.KEY_WORK_ID and
     * readIntent reads it back.
     */
    public static void start(Context context, int workId) {
        Intent intent = new Intent(context, ApplyForCopyrighActivity.class);
        intent.putExtra(WorkDetailActivity.KEY_WORK_ID, workId);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.cover_image)
    RadiusImageView cover_image;
    @BindView(R.id.song_play_imgbtn)
    ImageButton song_play_imgbtn;

    @BindView(R.id.save)
    Button save;
    @BindView(R.id.publish)
    Button publish;
    @BindView(R.id.rerecord)
    Button rerecord;
    @BindView(R.id.word_tv)
    TextView word_tv;
    @BindView(R.id.work_name)
    EditText work_name;

    /**
     * Request code that onActivityResult matches for the photo picker; lyricRequestCode below
     * matches the ModifyLyricActivity result.
     */
    private static final int coverRequestCode = 101;
    private static final int lyricRequestCode = 3;
    private CommentDialog commentDialog;
    private ContentService recordApi;
    private OssUploader uploader;
    private RealNamePresenterImpl presenter;
    /**
     * Crop settings, built on the first cover tap and reused after that.
     */
    private CorpImageParas cropParams;
    /**
     * Text from the motive dialog, set in commentListener.onConfirm and sent by registerWork.
     */
    private String creativeMotive;
    /**
     * Comma-joined ids of eligible categories, built by queryCategories and sent by registerWork.
     */
    private String worksCategory;
    /**
     * Set by bindWorkData only when the work has a non-empty voice URL; the play button hands it
     * to AudioPlayer.
     */
    private String voiceUrl;
    /**
     * Captured from the name field in submitWork and used again in registerWork to name the
     * payment order.
     */
    private String workName;
    private String localCoverPath;
    /**
     * Upload key returned by the OSS uploader; it stays null until an upload succeeds, and
     * saveWorkDraft sends this value as songImg.
     */
    private String coverUrl;
    private int workId;
    /**
     * Declared as ArrayList because openLyricEditor passes it to Bundle.putStringArrayList, which
     * takes only that type.
     */
    private ArrayList<String> lrcTimeList;
    private List<String> timeList;
    /**
     * Server record for the work, set by loadWork and replaced after each successful save; most
     * actions return early while it is null.
     */
    private NewWorksListResponse.Records works;
    /**
     * Set when the picker returns a path and cleared after a successful upload, so a retry after a
     * failed save does not upload again.
     */
    private boolean coverChanged = false;
    /**
     * True from the start of an upload or save until its callback; submitWork ignores taps while
     * it is set.
     */
    private boolean submitting = false;
    /**
     * Set by the save and publish buttons; the save success handler reads it to decide whether to
     * continue into publishing.
     */
    private boolean publishAfterSave = false;

    private static final String motiveDialogTag = "creative_motivation";

    /**
     * Confirming stores the motive and starts the category lookup; cancel does nothing, so
     * publishing stops there.
     */
    private CommentDialog.OnClickListener commentListener = new CommentDialog.OnClickListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm(String content) {
            creativeMotive = content;

            queryCategories();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_for_copyrigh);

        // Fills the @BindView fields through ApplyForCopyrighActivity_ViewBinding, so it must run
        // before any view is touched below.
        ButterKnife.bind(this);
        // Registers for the EventBus events handled in onEventMainThread; onDestroy unregisters.
        EventBusUtil.register(this);

        initStatusBar();
        initTitleBar();

        // readIntent fails only when the intent is null; finish() only schedules closing, so the
        // setup below still runs.
        if (!readIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }
        recordApi = ServiceCache.getService(ContentService.class);
        // The uploader and presenter share BaseActivity's lifecycleProvider, the same one that
        // binds every request chain here.
        uploader = new OssUploader(this, lifecycleProvider);
        presenter = new RealNamePresenterImpl(lifecycleProvider, this, this);

        bindListeners();
        loadWork();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops playback when the screen leaves the foreground and resets the icon, so the next
        // tap in onClick starts playing again.
        AudioPlayer.create().stop();
        song_play_imgbtn.setImageResource(R.drawable.detailspage_btn_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtil.unregister(this);

        if (presenter != null) {
            presenter = null;
        }
    }

    private boolean readIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        // A missing extra yields 0, and loadWork still sends that value as the id.
        workId = intent.getIntExtra(WorkDetailActivity.KEY_WORK_ID, 0);
        return true;
    }

    private void bindListeners() {
        cover_image.setOnClickListener(this);
        save.setOnClickListener(this);
        publish.setOnClickListener(this);
        rerecord.setOnClickListener(this);
        song_play_imgbtn.setOnClickListener(this);
        word_tv.setOnClickListener(this);

        // Of these callbacks, only stop resets the button icon; error and completion just show a
        // toast.
        AudioPlayer.create().setListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
                song_play_imgbtn.setImageResource(R.drawable.detailspage_btn_play);
            }

            @Override
            public void onError(Exception ex) {
                ToastUtil.show(getString(R.string.play_error));
            }

            @Override
            public void onCompletion() {
                ToastUtil.show(getString(R.string.play_end));
            }
        });
    }

    private void initStatusBar() {
        // The status bar is styled only where StatusBarUtil reports support.
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            StatusBarUtil.setDarkIcons(this);
        }
    }

    private void initTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {

            @Override
            public void onLeftClick() {
                super.onLeftClick();

                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The right title button opens sharing, which needs a login and a loaded work.
                showShareDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_image:
                // The crop parameters are created once and reused for every later pick.
                if (cropParams == null) {
                    cropParams = new CorpImageParas(1, 1, 400, 400);
                }

                // The picker saves into a fresh path from newCoverImagePath, and its result comes
                // back to onActivityResult under coverRequestCode.
                Navigator.openPhotoSelect(this, true, true, true, 1, 0, newCoverImagePath(), cropParams, null, coverRequestCode);
                break;
            case R.id.save:
                // Both buttons take the same path through submitWork; only this flag differs,
                // deciding what happens after the save succeeds.
                publishAfterSave = false;
                submitWork();
                break;
            case R.id.publish:
                publishAfterSave = true;
                submitWork();
                break;
            case R.id.rerecord:
                // Re-recording needs a login, and it does nothing until the work has loaded.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Navigator.startLogin(this);
                    return;
                }

                if (works != null) {
                    CreateMusicResultActivity.startForWork(ApplyForCopyrighActivity.this, works.id);
                }
                break;
            case R.id.song_play_imgbtn:
                // Toggles playback; the pause icon is set before play starts, and voiceUrl comes
                // from bindWorkData.
                if (AudioPlayer.create().isPlaying()) {
                    AudioPlayer.create().stop();
                    song_play_imgbtn.setImageResource(R.drawable.detailspage_btn_play);
                } else {
                    song_play_imgbtn.setImageResource(R.drawable.detailspage_btn_pause);
                    AudioPlayer.create().play(voiceUrl, true);
                }
                break;
            case R.id.word_tv:
                openLyricEditor();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case coverRequestCode:
                    // A non-null path marks the cover as changed, so the next submit uploads it
                    // before saving.
                    localCoverPath = getSelectedImagePath(data);
                    if (localCoverPath != null) {
                        coverChanged = true;
                        ImageLoader2.load(this, cover_image, localCoverPath, R.drawable.defaultcover);
                    }

                    if (data == null) {
                        break;
                    }

                    // The cover result is also checked for a lyric text extra and handled the same
                    // way as in the lyric branch.
                    String lrc = data.getStringExtra(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD);
                    if (lrc != null) {
                        works.lyric.songWord = lrc;
                        word_tv.setText(lrc);
                    }
                    break;
                case lyricRequestCode:
                    if (data == null) {
                        break;
                    }

                    // The edited lyric text replaces works.lyric.songWord, so the next save sends
                    // it; only the text is taken back, not the time list.
                    String lrc2 = data.getStringExtra(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD);
                    if (lrc2 != null) {
                        works.lyric.songWord = lrc2;
                        word_tv.setText(lrc2);
                    }
                    break;
            }
        }
    }

    private String newCoverImagePath() {
        // Covers go into a hidden ".avatar" folder in the external dir, and the millisecond
        // timestamp gives each pick its own name, such as avatar<millis>.jpg.
        String dir = FileUtils.getExternalDir(ChildApplication.getInstance()).getPath() + "/.avatar/";
        FileUtils.createDir(dir);

        return dir + "avatar" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Returns the first path in the picker's result list, or null when data, its extras or the
     * list is missing or empty.
     */
    private String getSelectedImagePath(Intent data) {
        if (data == null) {
            return null;
        }

        String imagePath = null;
        Bundle pathBundle = data.getExtras();
        if (pathBundle != null) {
            ArrayList<String> pathList = pathBundle.getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
            if (pathList != null && pathList.size() > 0) {
                imagePath = pathList.get(0);
            }
        }

        return imagePath;
    }

    /**
     * The checks run in order: work loaded, name not empty, user logged in, no submit in progress.
     * After that the cover is uploaded first only if it changed.
     */
    private void submitWork() {
        if (works == null) {
            return;
        }

        workName = work_name.getText().toString();
        // Only an empty name is rejected; a name made only of spaces gets through.
        if (workName == null || workName.isEmpty()) {
            ToastUtil.show(getString(R.string.input_work_name_hint));
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
            return;
        }

        if (submitting) {
            return;
        }

        if (coverChanged) {
            uploadCover();
        } else {
            saveWorkDraft();
        }
    }

    private void uploadCover() {
        showLoadingDialog();
        submitting = true;
        // On success the returned key becomes coverUrl and the save follows at once, so
        // `submitting` stays true across both steps; on failure both the flag and the dialog are
        // reset.
        uploader.upload(1, localCoverPath, new UploadCallback() {
            @Override
            public void onSuccess(String fileName) {
                coverUrl = fileName;
                coverChanged = false;
                saveWorkDraft();
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                dismissLoadingDialog();
                submitting = false;
                ToastUtil.show(getString(R.string.save_fail));
            }
        });
    }

    private void saveWorkDraft() {
        showLoadingDialog(getString(R.string.saving_work_draft));
        submitting = true;

        // Every request here uses this shape: base params from ParamsHelper, with the request
        // fields run through processParams and nested under "data".
        Map<String, Object> headerParams = ParamsHelper.buildBaseParams(this);
        Map<String, Object> params = new HashMap<>();

        // Requires works, works.tune and works.lyric to be non-null; only works is checked, in
        // submitWork.
        params.put("accompanyMp3Key", works.tune.accompanyMp3Key);
        params.put("genderVoice", works.tune.genderVoice);
        params.put("instrumentSymbol", works.tune.instrumentSymbol);
        // Both time lists are sent as JSON strings rather than as arrays.
        params.put("lrcTimeList", JsonUtils.toJson(lrcTimeList));

        Map<String, Object> lyricDetail = new HashMap<>();
        lyricDetail.put("songWord", works.lyric.songWord);
        // The lyric detail uses the work name as its keyword.
        lyricDetail.put("keyword", workName);
        lyricDetail.put("structureType", 0);

        params.put("lyricDetails", lyricDetail);
        params.put("makeType", 0);
        params.put("moodType", works.tune.moodType);
        params.put("noMelodyFileKey", works.tune.noMelodyFileKey);
        params.put("noMelodyFileUrl", works.tune.noMelodyFileUrl);

        params.put("ownerId", UserSession.getInstance().getCurrentUser().getAccountId()); // 创作人id
        params.put("rhythmType", works.tune.rhythmType); // 节奏类型id

        params.put("songImg", coverUrl); // 歌曲封面oss访问地址
        params.put("songName", workName); // 作品名称
        params.put("songType", works.tune.songType); // 歌曲风格

        params.put("songWord", works.lyric.songWord); // 音频文件歌词
        params.put("speed", works.tune.speed); // 歌曲节奏
        params.put("sr", works.tune.sr);
        // style is filled with the same songType value as songType above.
        params.put("style", works.tune.songType); // 歌曲风格类型Id
        params.put("timeList", JsonUtils.toJson(timeList));
        params.put("voiceMp3Key", works.tune.voiceMp3Key);

        if (works != null) {
            // These ids tie the save to the existing lyric, tune and work records instead of
            // creating new ones.
            params.put("lyricId", works.lyricId); // 歌词id
            params.put("tuneId", works.tuneId); // 曲谱id
            params.put("worksId", works.id);
        }

        ParamsHelper.processParams(this, params);
        headerParams.put("data", params);

        recordApi.saveWorks(headerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> response) {
                        dismissLoadingDialog();
                        submitting = false;

                        // Code 0 means success; the returned record replaces works so later steps
                        // use the server's current ids, and code 25 is posted to other
                        // subscribers.
                        if (response.code == 0) {
                            works = response.data;
                            EventBusUtil.postCode(25);

                            if (publishAfterSave) {
                                publishWork();
                            } else {
                                ToastUtil.show(getString(R.string.save_work_draft_success_tips));
                            }
                        } else {
                            ToastUtil.show(response.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        submitting = false;
                        ToastUtil.show(error.message);

                        return false;
                    }
                });
    }

    /**
     * Publishing needs a login, then fetches real-name auth info through the presenter, whose
     * result comes back through the RealNameView methods below.
     */
    private void publishWork() {
        if (!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
            return;
        }

        presenter.loadAuthInfo();
    }

    @Override
    public void showAuthInfo(UserAuthInfo userAuthInfo) {
        // Any auth info received opens the motive dialog; its fields are not read here.
        showMotiveDialog();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    // 显示创作动机输入框
    private void showMotiveDialog() {
        if (commentDialog == null) {
            // The dialog is built once and reused for every publish attempt.
            commentDialog = CommentDialog.newInstanceWithMinSize(getString(R.string.cancel), getString(R.string.sure), getString(R.string.input_creative_motivation_hint), 20);
            commentDialog.setClickListener(commentListener);
            commentDialog.setOutCancel(true);
            commentDialog.setAutoShowKeyboard(true);
        }

        // The dialog is cleared before each showing, so a motive typed earlier does not reappear.
        commentDialog.clearContent();
        commentDialog.show(getSupportFragmentManager(), motiveDialogTag);
    }

    /**
     * Asks for the first page of up to 10 categories for this work; on success the loading dialog
     * stays up until registerWork dismisses it.
     */
    private void queryCategories() {
        showLoadingDialog(getString(R.string.loading));

        Map<String, Object> headerParams = ParamsHelper.buildBaseParams(this);
        Map<String, Object> params = new HashMap<>();

        params.put("pageNumber", 1);
        params.put("pageSize", 10);
        params.put("worksId", works.id);

        ParamsHelper.processParams(this, params);
        headerParams.put("data", params);

        recordApi.queryWorksCategories(headerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult response) {
                        if (response.code == 0) {
                            // response.data is untyped here, so it is turned back into JSON and
                            // parsed as a list of category models.
                            List<QueryListWorksCategoryModel> list = JsonUtils.parseList(JsonUtils.toJson(response.data), QueryListWorksCategoryModel.class);
                            StringBuilder builder = new StringBuilder();

                            if (list != null) {
                                boolean firstItem = true;
                                for (QueryListWorksCategoryModel model : list) {
                                    // Keeps only categories with isReg 0 and isShow 1 and joins
                                    // their ids with commas; for example, eligible ids 3 and 7
                                    // give "3,7". A null or fully filtered list gives an empty
                                    // string, which is still sent.
                                    if (model.getIsReg() == 0 && model.getIsShow() == 1) { // 筛选未报名且显示的类别
                                        if (!firstItem) {
                                            builder.append(",");
                                        }

                                        firstItem = false;
                                        builder.append(model.getId());
                                    }
                                }
                            }

                            worksCategory = builder.toString();
                            registerWork();
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.show(response.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);

                        return false;
                    }
                });
    }

    /**
     * Sends the motive, the categories and the work id; on success the response's order number,
     * price and name fill a PayInfo that opens the payment list.
     */
    private void registerWork() {
        Map<String, Object> headerParams = ParamsHelper.buildBaseParams(this);
        Map<String, Object> params = new HashMap<>();

        params.put("createMotive", creativeMotive);
        params.put("worksCategory", worksCategory);
        params.put("worksId", works.id);

        ParamsHelper.processParams(this, params);
        headerParams.put("data", params);

        recordApi.applyWorksRegister(headerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<ApplyWorksRegisterResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<ApplyWorksRegisterResponse> response) {
                        dismissLoadingDialog();

                        if (response.code == 0) {
                            ApplyWorksRegisterResponse data = response.data;


                            PayInfo info = new PayInfo();
                            info.setOrderNo(data.getOrderSn());  // 订单编号
                            info.setOrderPrice(data.getPrice()); // 订单金额
                            // The order name is pay_order_name formatted with the work name
                            // captured at submit time.
                            info.setOrderName(String.format(getString(R.string.pay_order_name), workName)); // 订单名称
                            info.setOrderDec(data.getOrderName()); // 详情
                            PayListActivity.start(ApplyForCopyrighActivity.this, info);
                        } else {
                            ToastUtil.show(response.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);

                        return false;
                    }
                });
    }

    /**
     * Posts code 21, which this screen's own subscriber also answers with finish(), then opens the
     * work's detail page.
     */
    private void goToWorkDetail() {
        EventBusUtil.postCode(21);
        WorkDetailActivity.startFromId(this, works.id);
        finish();
    }

    @Override
    @Subscribe
    public void onEventMainThread(com.priretro.cx.common.event.EventMessage event) {
        // Code 21 closes this screen and code 22 moves on to the work detail; all other codes are
        // ignored.
        switch (event.what) {
            case 21:
                finish();
                break;

            case 22:
                goToWorkDetail();
                break;
        }
    }

    /**
     * Fetches the work by workId; if the request fails, works stays null and the handlers that
     * check it return early.
     */
    private void loadWork() {
        showLoadingDialog();

        Map<String, Object> headerParams = ParamsHelper.buildBaseParams(this);
        Map<String, Object> params = new HashMap<>();

        params.put("id", workId);

        ParamsHelper.processParams(this, params);
        headerParams.put("data", params);

        recordApi.getWorksInfo(headerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> response) {
                        dismissLoadingDialog();
                        if (response.code == 0) {
                            works = response.data;

                            bindWorkData();
                        } else {
                            ToastUtil.show(response.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        dismissLoadingDialog();
                        ToastUtil.show(error.message);

                        return false;
                    }
                });
    }

    private void bindWorkData() {
        if (works == null) {
            return;
        }
        // The cover comes from the server URL; a new local pick replaces it only in
        // onActivityResult.
        ImageLoader2.load(this, cover_image, works.songImg, R.drawable.defaultcover);

        if (works.getTune() != null) {
            // The play button is shown only for a non-empty voice URL; otherwise voiceUrl keeps
            // whatever value it had before.
            if (works.getTune().getVoiceMp3Url() != null && !works.getTune().getVoiceMp3Url().isEmpty()) {
                voiceUrl = works.getTune().getVoiceMp3Url();
                if (song_play_imgbtn.getVisibility() != View.VISIBLE) {
                    song_play_imgbtn.setVisibility(View.VISIBLE);
                }
            }
        }

        word_tv.setText(works.lyric.songWord);

        // The time list is first parsed as a JSON array, and any exception falls back to
        // CreateMusicResultActivity.splitTimeList on the same raw string.
        try {
            lrcTimeList = (ArrayList<String>) JsonUtils.parseList(works.tune.lrcTimeList, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            lrcTimeList = (ArrayList<String>) CreateMusicResultActivity.splitTimeList(works.tune.lrcTimeList);
        }

        try {
            // timeList goes through the same JSON-then-split fallback; it is sent back as JSON in
            // saveWorkDraft.
            timeList = JsonUtils.parseList(works.tune.timeList, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            timeList = CreateMusicResultActivity.splitTimeList(works.tune.timeList);
        }

        work_name.setText(works.songName);
    }

    /**
     * Sharing needs a login and a loaded work; a work with isRelease 1 shares its public work URL
     * and detail text, and any other work shares the draft URL and draft text.
     */
    private void showShareDialog() {
        if (!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
            return;
        }

        if (works == null) {
            return;
        }

        ShareInfo shareInfo;

        if (works.isRelease == 1) {
            shareInfo = new ShareInfo(works.songName, works.songImg, getString(R.string.share_work_detail_content), UrlConfig.getWorkUrl(works.id));
        } else {
            shareInfo = new ShareInfo(works.songName, works.songImg, getString(R.string.share_draft_content), UrlConfig.getDraftUrl(works.id));
        }

        ShareDialog dialog = ShareDialog.newInstance(shareInfo);
        dialog.setListener(new ShareDialog.ShareResultListener() {
            @Override
            public void onShareSuccess(int shareType) {
                // After a successful share, code 24 is posted with the work id and the share type
                // is reported to the server; share errors are ignored.
                postShareEvent();
                reportShare(shareType);
            }

            @Override
            public void onShareError(String errorInfo) {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void postShareEvent() {
        com.priretro.cx.common.event.EventMessage event = new com.priretro.cx.common.event.EventMessage(24);
        event.arg1 = works.id;
        EventBusUtil.post(event);
    }

    private void reportShare(int shareType) {
        Map<String, Object> headerParams = ParamsHelper.buildBaseParams(this);
        Map<String, Object> params = new HashMap<>();

        params.put("worksId", works.id);
        // shareAccount is always sent as an empty string; the report's result and errors are
        // ignored.
        params.put("shareAccount", "");
        params.put("shareType", shareType);

        ParamsHelper.processParams(this, params);
        headerParams.put("data", params);
        recordApi.shareWorks(headerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult response) {

                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    /**
     * Passes the current lyric text and its line time list to ModifyLyricActivity; the edited text
     * comes back under lyricRequestCode.
     */
    private void openLyricEditor() {
        if (works == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD, works.lyric.songWord);
        bundle.putStringArrayList(CreateMusicResultActivity.EXTRA_LYRIC_TIME_LIST, lrcTimeList);

        Intent intent = new Intent(this, ModifyLyricActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, lyricRequestCode);
    }
}
