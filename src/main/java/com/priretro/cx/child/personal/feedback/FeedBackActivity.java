/*
 * Runs the feedback screen: a contact field, a content field and a one-slot image grid whose list
 * of picked files is shared by reference with FeedBackImageAdapter, so edits made here show up
 * after a notify call. Tapping the add cell opens the photo picker, and onActivityResult refills
 * the list from its result. The title bar's right button calls submit, which checks both fields,
 * uploads the first picked image through OssUploader when there is one, and then posts the texts
 * and the image URL (or an empty string) via UserApi. Success closes the screen; a failed upload
 * or a failed request only hides the loading dialog.
 */
package com.priretro.cx.child.personal.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zaltatro.cx.child.common.util.Navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Ties the photo picker's result back to onActivityResult; results with any other request code
     * are ignored there.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * The same list object the adapter draws from; it is created once in initImageList and then
     * changed in place, never replaced, so the adapter keeps seeing it.
     */
    private ArrayList<File> selectedFiles;
    private FeedBackImageAdapter imageAdapter;
    private UserApi apiService = ServiceCache.getService(UserApi.class);
    private OssUploader uploader;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ButterKnife.bind(this);
        setupActivity(this);
        initTitleBar();
        initImageList();
    }


    /**
     * Must run after ButterKnife.bind, since it uses rv.
     */
    public void initImageList() {
        // The uploader takes the base activity's lifecycleProvider, so uploads end with the
        // screen.
        uploader = new OssUploader(this, lifecycleProvider);
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        imageAdapter = new FeedBackImageAdapter(this, selectedFiles);
        // With a limit of 1, getItemCount is 1 either way: the add cell while the list is empty,
        // and the image once the list holds a file.
        imageAdapter.setMaxCount(1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(imageAdapter);
        // Drag to reorder the picked images.
        new ItemTouchHelper(new FeedBackTouchCallback(imageAdapter)).attachToRecyclerView(rv);
        imageAdapter.setOnImageActionListener(new FeedBackImageAdapter.OnImageActionListener() {
            // Each tap gets a fresh output path, since createImageFilePath puts the current time
            // into the file name.
            @Override
            public void onAddClick() {
                //打开图片选择
                Navigator.openPhotoSelect(FeedBackActivity.this, true, true, false, 1, 0,
                        createImageFilePath(), null, null,
                        REQUEST_CODE);
            }

            @Override
            public void onImageClick(int position) {
            }

            // The position is the one the holder recorded in its last bind; the whole grid is
            // redrawn, so the add cell comes back once the list is empty.
            @Override
            public void onDeleteClick(int position) {
                selectedFiles.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds a path of the form <external dir>/.pic/feedback<millis>.jpg, creating the .pic folder
     * first so that a file can be written there.
     */
    private String createImageFilePath() {

        String path = FileUtils.getExternalDir(ChildApplication.getInstance())
                .getPath() + "/.pic/";
        FileUtils.createDir(path);
        path += "feedback" + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * Only an OK result for REQUEST_CODE that carries a bundle changes anything, so a cancel keeps
     * the old selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    ArrayList<String> selectedFilesStr = extra.getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
                    // The picker's list replaces the selection instead of adding to it; an absent
                    // or empty list leaves the selection empty.
                    selectedFiles.clear();
                    if (selectedFilesStr != null && selectedFilesStr.size() > 0) {
                        for (int i = 0; i < selectedFilesStr.size(); i++) {
                            File file = new File(selectedFilesStr.get(i));
                            // Paths that do not name an existing regular file are dropped.
                            if (file.isFile()) {
                                selectedFiles.add(file);
                            }
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Empty, because clicks arrive through the title bar and adapter listeners.
     */
    @Override
    public void onClick(View v) {

    }


    private void initTitleBar() {
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                submit();
            }
        });
    }

    /**
     * The checks only look at the trimmed text, but postFeedback sends the fields as typed, spaces
     * included.
     */
    public void submit() {
        if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            ToastUtil.show("请输入您的QQ或手机号码");
        } else if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            ToastUtil.show("请输入反馈内容");
        } else {
            //有没有上传图片
            if (selectedFiles.size() < 1) {
                // With no image, the request goes out without a loading dialog and with an empty
                // string as the image field.
                postFeedback("");
            } else {
                showLoadingDialog("正在提交中...");
                // Only the first selected file is uploaded. The loading dialog stays up through
                // onSuccess until postFeedback's own callbacks close it.
                uploader.upload(1, selectedFiles.get(0).getAbsolutePath(), new UploadCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        postFeedback(imgUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Nothing is posted after a failed upload; the user can tap submit again.
                        ToastUtil.show("图片上传失败");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
            }
        }
    }

    /**
     * Nests the form under "data" beside the common parameters, and adds device info to the form
     * map itself, giving e.g. {common..., data: {contactInfo, content, uploadImg, device...}}.
     */
    private void postFeedback(String imgUrl) {
        Map<String, Object> paramMap = CommonParams.buildCommonParams(this);
        Map<String, Object> testMap = new HashMap<>();
        testMap.put("contactInfo", phoneEt.getText().toString());
        testMap.put("content", contentEt.getText().toString());
        testMap.put("uploadImg", imgUrl);
        CommonParams.addDeviceInfo(this, testMap);
        paramMap.put("data", testMap);
        // Network work runs on the IO scheduler and the callbacks run on the main thread, so the
        // callbacks can touch the UI.
        apiService.submitFeedback(paramMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("已提交成功");
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }
}
