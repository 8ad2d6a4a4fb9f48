package com.priretro.cx.child.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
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
import com.priretro.cx.child.record.ui.ApplyForCopyrighActivity;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zaltatro.cx.child.common.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加作品认证: a work made outside the app (a lyric text, a song recording and, optionally, a
 * video) is saved as a work, then its copyright application opens. Each file is picked after the
 * storage permission check in AddWorkAuthPermission.
 */
public class AddWorkAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell onActivityResult which of the three rows a chosen file belongs to.
     */
    private static final int REQUEST_LYRIC = 100;
    private static final int REQUEST_AUDIO = 101;
    private static final int REQUEST_VIDEO = 102;

    private EditText mNameEt;
    private TextView mLyricTv;
    private TextView mAudioTv;
    private TextView mVideoTv;

    /**
     * Each stays null until a file is chosen; lyric and audio are required at submit, video is
     * not.
     */
    private Uri lyricUri;
    private Uri audioUri;
    private Uri videoUri;
    private OssUploader uploader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_add_work_auth);
        setupActivity(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        setupTitleBar(titleBar);
        titleBar.setTitle("添加作品认证");
        mNameEt = findViewById(R.id.et_name);
        mLyricTv = findViewById(R.id.tv_lyric);
        mAudioTv = findViewById(R.id.tv_audio);
        mVideoTv = findViewById(R.id.tv_video);
        mLyricTv.setOnClickListener(this);
        mAudioTv.setOnClickListener(this);
        mVideoTv.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The uploader gets the activity's lifecycle provider along with the activity.
        uploader = new OssUploader(this, lifecycleProvider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lyric:
                AddWorkAuthPermission.openLyricChooserWithCheck(this);
                break;
            case R.id.tv_audio:
                AddWorkAuthPermission.pickAudioWithCheck(this);
                break;
            case R.id.tv_video:
                AddWorkAuthPermission.pickVideoWithCheck(this);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    void openLyricChooser() {
        pick("text/*", REQUEST_LYRIC);
    }

    void pickAudio() {
        pick("audio/*", REQUEST_AUDIO);
    }

    void pickVideo() {
        pick("video/*", REQUEST_VIDEO);
    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for content the ContentResolver can open
     * as a stream, which submit relies on.
     */
    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.show("没有可用的文件选择器");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddWorkAuthPermission.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns early and keeps any file chosen before.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == REQUEST_LYRIC) {
            lyricUri = uri;
            // The row's label shows the URI's last path segment.
            mLyricTv.setText(uri.getLastPathSegment());
        } else if (requestCode == REQUEST_AUDIO) {
            audioUri = uri;
            mAudioTv.setText(uri.getLastPathSegment());
        } else if (requestCode == REQUEST_VIDEO) {
            videoUri = uri;
            mVideoTv.setText(uri.getLastPathSegment());
        }
    }

    private void submit() {
        // Trimming means a name of only spaces is rejected as empty.
        final String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入作品名称");
            return;
        }
        if (lyricUri == null || audioUri == null) {
            ToastUtil.show("请选择歌词和歌曲文件");
            return;
        }
        final String songWord;
        final String audioPath;
        final String videoPath;
        try {
            // All files are read before the loading dialog opens, so a read failure returns with
            // only a toast and nothing to dismiss.
            songWord = new String(readAll(getContentResolver().openInputStream(lyricUri)), "UTF-8");
            // The copies use fixed names, so each submit overwrites the previous copy; the
            // uploader takes a file path, not a URI.
            audioPath = copyToCache(audioUri, "work_auth.mp3");
            videoPath = videoUri == null ? null : copyToCache(videoUri, "work_auth.mp4");
        } catch (IOException | SecurityException e) {
            ToastUtil.show("文件读取失败");
            return;
        }
        showLoadingDialog("正在提交中...");
        // Uploads run one after another: the audio key is known before the video starts, and
        // saveWork runs once with both keys, or with an empty video key when no video was chosen.
        uploader.upload(OssUploader.TYPE_AUDIO, audioPath, new SimpleUpload() {
            @Override
            public void onSuccess(final String audioKey) {
                if (videoPath == null) {
                    saveWork(name, songWord, audioKey, "");
                    return;
                }
                uploader.upload(OssUploader.TYPE_VIDEO, videoPath, new SimpleUpload() {
                    @Override
                    public void onSuccess(String videoKey) {
                        saveWork(name, songWord, audioKey, videoKey);
                    }
                });
            }
        });
    }

    private void saveWork(String name, String songWord, String audioKey, String videoKey) {
        // The request is the common parameter map with the work fields nested under "data".
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("ownerId", UserSession.getInstance().getCurrentUser().getAccountId());
        data.put("songName", name);
        data.put("songWord", songWord);
        // No cover image is sent; songImg is always empty here.
        data.put("songImg", "");
        data.put("voiceMp3Key", audioKey);
        data.put("mvUrl", videoKey);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        // The request runs on the RxSchedulers threads and is bound to the activity's lifecycle.
        ServiceCache.getService(ContentService.class).saveWorks(params)
                .compose(RxSchedulers.<ObjectResult<NewWorksListResponse.Records>>transformer())
                .compose(lifecycleProvider.<ObjectResult<NewWorksListResponse.Records>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<NewWorksListResponse.Records>>() {
                    @Override
                    protected void onSuccess(ObjectResult<NewWorksListResponse.Records> result) {
                        dismissLoadingDialog();
                        // Posts event code 25 on the event bus before leaving the screen.
                        EventBusUtil.postCode(25);
                        if (result.data != null) {
                            ApplyForCopyrighActivity.start(AddWorkAuthActivity.this, result.data.id);
                        }
                        finish();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The loading dialog is closed on failure so the user can submit again.
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }

    private String copyToCache(Uri uri, String name) throws IOException {
        File file = new File(getCacheDir(), name);
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null, which is turned into an IOException so submit's catch
        // handles it with the other read failures.
        if (in == null) {
            throw new IOException("no stream: " + uri);
        }
        // try-with-resources closes both streams even when the copy fails part way.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads a whole stream into memory and closes it; a null stream becomes an IOException, like a
     * failed read.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * An upload whose failure ends the submission.
     */
    private abstract class SimpleUpload implements UploadCallback {
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            dismissLoadingDialog();
            ToastUtil.show("文件上传失败");
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        }
    }
}
