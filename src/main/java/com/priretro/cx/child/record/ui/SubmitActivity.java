/*
 * Collects a work name and a cover image for a generated song, saves them as a work on the server,
 * and can go on into paid registration. Save and publish both go through submit, which uploads the
 * cover through OssUploader and then calls saveWorks. Publish then checks login and auth info,
 * asks for a creative motive in a dialog, looks up the work's categories, applies for registration
 * and opens the pay list with the returned order. Fields such as needsUpload, coverKey,
 * worksRecord and isSubmitting carry state between these asynchronous steps. An event bus message
 * with code 22 later opens the saved work's detail page and closes this screen.
 */
package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.image.CorpImageParas;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.main.work.CommentDialog;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.presenter.RealNameContract;
import com.priretro.cx.child.presenter.RealNamePresenterImpl;
import com.priretro.cx.child.purse.PayListActivity;
import com.priretro.cx.child.record.model.ApplyWorksRegisterResponse;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;
import com.priretro.cx.child.record.model.QueryListWorksCategoryModel;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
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
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SubmitActivity extends BaseActivity implements View.OnClickListener,
        RealNameContract.RealNameView, MainThreadSubscriber {
    /**
     * Request code that onActivityResult matches in order to treat a result as the picked cover.
     */
    private static final int REQUEST_CODE_COVER = 101;

    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.work_name)
    EditText work_name;
    @BindView(R.id.cover_tips)
    LinearLayout cover_tips;
    @BindView(R.id.cover_image)
    RadiusImageView cover_image;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.publish)
    Button publish;
    private ContentService apiService;
    private OssUploader uploader;
    private RealNamePresenterImpl presenter;
    private CommentDialog commentDialog;

    /**
     * True until the current coverPath has been uploaded, and reset to true whenever a new cover
     * is picked, so the first save after a change uploads the cover again.
     */
    private boolean needsUpload = true;
    /**
     * Object key returned by the last successful upload; saveWork sends it as songImg.
     */
    private String coverKey;
    /**
     * Local file of the chosen cover. It stays null until one is picked, and submit stops with a
     * toast while it is null.
     */
    private String coverPath;
    /**
     * Set while an upload or save is in flight, so repeated taps on save or publish are ignored.
     */
    private boolean isSubmitting = false;
    /**
     * Decides what follows a successful save: only a toast for save, or the publish chain for
     * publish.
     */
    private boolean publishAfterSave = false;

    private int moodType;
    private String workName;
    private int genderVoice;
    private CreationLyricResponse lyricResponse;
    private GetMusicNoParameterResponse musicResponse;
    /**
     * Work passed in at launch or returned by the last save. Its ids go with later saves, and its
     * id is also used by the category lookup, registration and the detail page.
     */
    private NewWorksListResponse.Records worksRecord;
    private OptimizeAccompanyResponse accompanyResponse;
    private String creativeMotive;
    /**
     * Comma-separated category ids, built by loadWorksCategory and sent by applyRegister.
     */
    private String worksCategory;

    /**
     * Created on the first cover tap and reused for later picks.
     */
    private CorpImageParas cropParams;

    /**
     * Puts each argument into the intent under the keys that parseIntent reads back; lyricResponse
     * and musicResponse must not be null, or the screen closes as soon as it opens.
     */
    public static void start(Context context, int moodType, String workName,
                             int genderVoice, CreationLyricResponse lyricResponse,
                             GetMusicNoParameterResponse musicResponse,
                             NewWorksListResponse.Records savedWork,
                             OptimizeAccompanyResponse accompanyResponse) {
        Intent intent = new Intent(context, SubmitActivity.class);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, moodType);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME, workName);
        intent.putExtra(ValueAnimatorActivity.EXTRA_GENDER, genderVoice);
        intent.putExtra(CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE, lyricResponse);
        intent.putExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER, musicResponse);
        intent.putExtra(CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT, savedWork);
        intent.putExtra(SingingResultActivity.EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE, accompanyResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        requestPermissions();
        initTitleBar();
        // If lyric or music data is missing, a toast is shown and the screen is finished.
        if(!parseIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }
        apiService = ServiceCache.getService(ContentService.class);
        uploader = new OssUploader(this, lifecycleProvider);
        presenter = new RealNamePresenterImpl(lifecycleProvider, this, this);
        initWorkName();
        setClickListeners();
    }

    /**
     * Unregisters from the event bus so that no more messages reach this screen after it is
     * destroyed, and drops the presenter reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter = null;
        }
    }

    /**
     * moodType defaults to 1 and genderVoice to 0 when they are absent. savedWork and
     * accompanyResponse may be absent without failing, but lyricResponse and musicResponse are
     * required, and a null intent also returns false.
     */
    private boolean parseIntent(Intent intent) {
        boolean result = true;
        if(intent != null) {
            moodType = intent.getIntExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, 1);
            workName = intent.getStringExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME);
            genderVoice = intent.getIntExtra(ValueAnimatorActivity.EXTRA_GENDER, 0);
            lyricResponse = intent.getParcelableExtra(
                    CreateMusicResultActivity.EXTRA_CREATION_LYRIC_RESPONSE);
            musicResponse = intent.getParcelableExtra(
                    CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
            worksRecord = intent.getParcelableExtra(
                    CreateMusicResultActivity.EXTRA_SAVE_WORK_RESULT);
            accompanyResponse = intent.getParcelableExtra(
                    SingingResultActivity.EXTRA_OPTIMIZE_ACCOMPANY_RESPONSE);
            if(lyricResponse == null || musicResponse == null) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void initWorkName() {
        work_name.setText(workName);
    }

    private void setClickListeners() {
        cover_image.setOnClickListener(this);
        save.setOnClickListener(this);
        publish.setOnClickListener(this);
    }

    /**
     * Only adjusts the status bar, making it translucent with dark icons where StatusBarUtil
     * reports support.
     */
    private void requestPermissions() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(SubmitActivity.this);
            StatusBarUtil.setDarkIcons(SubmitActivity.this);
        }
    }

    private void initTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The picker's result comes back through onActivityResult under REQUEST_CODE_COVER,
            // and generateCoverPath gives it a fresh file name on every tap.
            case R.id.cover_image:
                if(cropParams == null) {
                    cropParams = new CorpImageParas(1, 1, 400, 400);
                }
                Navigator.openPhotoSelect(this, true, true, true, 1, 0,
                        generateCoverPath(), cropParams, null, REQUEST_CODE_COVER);
                break;
            case R.id.save:
                // Both buttons run the same submit; the flag set first decides whether publishing
                // follows the save.
                publishAfterSave = false;
                submit();
                break;
            case R.id.publish:
                publishAfterSave = true;
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current cover and the upload state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case REQUEST_CODE_COVER:
                    coverPath = getSelectedPhotoPath(data);
                    if (coverPath != null) {
                        // A new cover invalidates any earlier upload, so the next submit uploads
                        // again before saving; a null path leaves everything as it was.
                        needsUpload = true;
                        if(cover_tips.getVisibility() == View.VISIBLE){
                            cover_tips.setVisibility(View.GONE);
                        }
                        ImageLoader2.load(this, cover_image, coverPath, R.drawable.defaultcover);
                    }
                    break;
            }
        }
    }

    /**
     * Creates the ".avatar" directory under the app's external dir if needed and names the file by
     * the current time in milliseconds, giving names like avatar<millis>.jpg.
     */
    private String generateCoverPath() {
        String dir = FileUtils.getExternalDir(ChildApplication.getInstance()).getPath()
                + "/.avatar/"; // 图片缓存;
        FileUtils.createDir(dir);
        return dir + "avatar" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Returns the first path in the picker's photo list, or null when there is no data, no extras
     * or an empty list.
     */
    private String getSelectedPhotoPath(Intent data) {
        String path = null;
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                ArrayList<String> pathList = bundle
                        .getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
                if (pathList != null && pathList.size() > 0) {
                    return pathList.get(0);
                }
            }
        }
        return path;
    }

    /**
     * The checks run in order: empty name, then missing cover, each with a toast, and only then
     * the in-flight guard. So a tap during a save can still show a validation toast. The name is
     * read from the text field at this point, so any edits made after launch are what get saved.
     */
    private void submit() {
        workName = work_name.getText().toString();
        if (workName == null || workName.isEmpty()) {
            ToastUtil.show(getString(R.string.input_work_name_hint));
            return;
        }
        if (coverPath == null) {
            ToastUtil.show(getString(R.string.select_cover_tips));
            return;
        }
        if(isSubmitting) {
            return;
        }
        // Once an upload succeeds, needsUpload stays false and later saves reuse coverKey without
        // uploading again.
        if(needsUpload) {
            uploadCover();
        } else {
            saveWork();
        }
    }

    /**
     * isSubmitting stays true across the upload and the save that follows it; only a failed upload
     * or the save's result clears it.
     */
    private void uploadCover() {
        showLoadingDialog(getString(R.string.saving_work_draft));
        isSubmitting =true;
        uploader.upload(1, coverPath, new UploadCallback() {
            @Override
            public void onSuccess(String objectKey) {
                coverKey = objectKey;
                needsUpload = false;
                saveWork();
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException,
                                  ServiceException serviceException) {
                dismissLoadingDialog();
                isSubmitting = false;
                ToastUtil.show(getString(R.string.save_fail));
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }
        });
    }

    /**
     * The request is the common params map with the work's fields nested under "data", and the
     * lyric and time lists are sent as JSON strings. The lyric keyword and songName both take the
     * current work name.
     */
    private void saveWork() {
        showLoadingDialog(getString(R.string.saving_work_draft));
        isSubmitting = true;
        Map<String, Object> header = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("accompanyMp3Key", musicResponse.mp3_file_key);
        data.put("genderVoice", genderVoice);
        data.put("instrumentSymbol", musicResponse.key_signature);
        data.put("lrcTimeList", JsonUtils.toJson(musicResponse.lrc_time_list));
        Map<String, Object> lyricDetails = new HashMap<>();
        lyricDetails.put("songWord", lyricResponse.songWord);
        lyricDetails.put("keyword", workName);
        lyricDetails.put("structureType", 0);
        data.put("lyricDetails", lyricDetails);
        data.put("makeType", 0);
        data.put("moodType", moodType);
        data.put("noMelodyFileKey", musicResponse.no_melody_file_key);
        data.put("noMelodyFileUrl", musicResponse.no_melody_file_path);
        data.put("ownerId", UserSession.getInstance().getCurrentUser().getAccountId());
        data.put("rhythmType", musicResponse.rhythm_type);
        data.put("songImg", coverKey);
        data.put("songName", workName);
        data.put("songType", musicResponse.style);
        data.put("songWord", lyricResponse.songWord);
        data.put("speed", musicResponse.speed);
        data.put("sr", musicResponse.sr);
        data.put("style", musicResponse.style);
        data.put("timeList", JsonUtils.toJson(musicResponse.time_list));
        data.put("voiceMp3Key", accompanyResponse.getMp3_file_key());
        // When a saved work is known, its lyric, tune and work ids are sent along, so the request
        // refers to that work.
        if(worksRecord != null) {
            data.put("lyricId", worksRecord.lyricId);
            data.put("tuneId", worksRecord.tuneId);
            data.put("worksId", worksRecord.id);
        }
        CommonParams.addDeviceInfo(this, data);
        header.put("data", data);
        apiService.saveWorks(header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> data) {
                        dismissLoadingDialog();
                        isSubmitting = false;
                        // Code 0 means success, and the returned record replaces worksRecord so
                        // that publishing and later saves use the server's ids. Event code 25 is
                        // posted before continuing. Any other code shows the server message and
                        // leaves worksRecord as it was.
                        if (data.code == 0) {
                            worksRecord = data.data;
                            EventBusUtil.postCode(25);
                            if(publishAfterSave) {
                                publishWork();
                            } else {
                                ToastUtil.show(getString(R.string.save_work_draft_success_tips));
                            }
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        isSubmitting = false;
                        ToastUtil.show(e.message);
                        return false;
                    }
                });
    }

    /**
     * A user who is not logged in is sent to the login screen and the chain stops there, so
     * publish must be tapped again. Otherwise the presenter loads the auth info and replies
     * through showAuthInfo or showError.
     */
    private void publishWork() {
        if(!UserSession.getInstance().isLoggedIn()) {
            Navigator.startLogin(this);
        } else {
            presenter.loadAuthInfo();
        }
    }

    /**
     * Any auth info result moves on to the motive dialog; its contents are not checked here.
     */
    @Override
    public void showAuthInfo(UserAuthInfo userAuthInfo) {
        showMotiveDialog();
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private static final String CREATIVE_MOTIVATION_TAG = "creative_motivation";
    /**
     * Cancel does nothing, which ends the publish chain; confirm stores the typed text and moves
     * on to the category lookup.
     */
    private CommentDialog.OnClickListener commentListener = new CommentDialog.OnClickListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm(String value) {
            creativeMotive = value;
            loadWorksCategory();
        }
    };

    /**
     * The dialog is built once, with 20 as its minimum size, and reused; its text is cleared
     * before each showing.
     */
    private void showMotiveDialog() {
        if (commentDialog == null) {
            commentDialog = CommentDialog.newInstanceWithMinSize(getString(R.string.cancel), getString(R.string.sure),
                    getString(R.string.input_creative_motivation_hint), 20);
            commentDialog.setClickListener(commentListener);
            commentDialog.setOutCancel(true);
            commentDialog.setAutoShowKeyboard(true);
        }
        commentDialog.clearContent();
        commentDialog.show(getSupportFragmentManager(), CREATIVE_MOTIVATION_TAG);
    }

    private void loadWorksCategory() {
        showLoadingDialog(getString(R.string.loading));
        Map<String, Object> header = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        // Only the first page of up to 10 categories is requested, so only those can end up in
        // worksCategory.
        data.put("pageNumber", 1);
        data.put("pageSize", 10);
        data.put("worksId", worksRecord.id);
        CommonParams.addDeviceInfo(this, data);
        header.put("data", data);
        apiService.queryWorksCategories(header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        if (data.code == 0) {
                            // data.data is turned back into JSON and parsed into models because
                            // this result is not typed.
                            List<QueryListWorksCategoryModel> list = JsonUtils.parseList(JsonUtils.toJson(data.data),
                                    QueryListWorksCategoryModel.class);
                            boolean isFirst = true;
                            StringBuilder stringBuilder = new StringBuilder();
                            if(list != null) {
                                // comma-separated ids of categories that are shown and not yet registered
                                for(QueryListWorksCategoryModel model: list) {
                                    // For example, ids 3 (isReg 0, isShow 1), 5 (isReg 1) and 7
                                    // (isReg 0, isShow 1) give "3,7". An empty or null list gives
                                    // "", and registration is still applied.
                                    if(model.getIsReg() == 0 && model.getIsShow() == 1) {
                                        if(!isFirst) {
                                            stringBuilder.append(",");
                                        }
                                        stringBuilder.append(model.getId());
                                        isFirst = false;
                                    }
                                }
                            }
                            worksCategory = stringBuilder.toString();
                            // The loading dialog stays up here; applyRegister dismisses it when
                            // its own call ends.
                            applyRegister();
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        ToastUtil.show(e.message);
                        return false;
                    }
                });
    }

    /**
     * Uses creativeMotive and worksCategory from the two previous steps plus the saved work's id,
     * so it must run after loadWorksCategory.
     */
    private void applyRegister() {
        Map<String, Object> header = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("createMotive", creativeMotive);
        data.put("worksCategory", worksCategory);
        data.put("worksId", worksRecord.id);
        CommonParams.addDeviceInfo(this, data);
        header.put("data", data);
        apiService.applyWorksRegister(header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<ApplyWorksRegisterResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<ApplyWorksRegisterResponse> data) {
                        dismissLoadingDialog();
                        if (data.code == 0) {
                            // Copies the order number, price and order description from the
                            // response into PayInfo; the order name is the pay_order_name format
                            // filled with the work name.
                            ApplyWorksRegisterResponse payInfo = data.data;
                            PayInfo info = new PayInfo();
                            info.setOrderNo(payInfo.getOrderSn());
                            info.setOrderPrice(payInfo.getPrice());
                            info.setOrderName(String.format(getString(R.string.pay_order_name), workName));
                            info.setOrderDec(payInfo.getOrderName());
                            PayListActivity.start(SubmitActivity.this, info);
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        ToastUtil.show(e.message);
                        return false;
                    }
                });
    }

    /**
     * Posts event code 21, opens the saved work's detail page by id and closes this screen.
     */
    private void openWorkDetail() {
        EventBusUtil.postCode(21);
        WorkDetailActivity.startFromId(this, worksRecord.id);
        finish();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Only code 22 is acted on, and any other code is ignored.
        switch(msg.what) {
            case 22:
                openWorkDetail();
                break;
        }
    }
}
