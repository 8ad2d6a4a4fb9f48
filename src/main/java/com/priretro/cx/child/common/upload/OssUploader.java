/*
 * Uploads a local file to object storage in two steps. upload first asks UserApi for temporary
 * storage data: bucket, directory, endpoint and STS credentials. That request stops at ON_DESTROY,
 * and on code 0 it calls putObject on the main thread. putObject builds an object key from the
 * directory, the account id, a tag from the common params and a type-based extension, then starts
 * an asynchronous put that reports to the UploadCallback. uploadTask and uploadTag are shared
 * fields, so overlapping uploads on one instance overwrite each other's.
 */
package com.priretro.cx.child.common.upload;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.priretro.cx.child.common.model.UserInfo;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.ParamKeys;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.purse.model.OssResponse;
import com.priretro.cx.common.util.ToastUtil;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.security.biometrics.util.LogUtil;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Oss上传
 */
public class OssUploader {
    /**
     * File kinds passed to upload; each is sent to the server as fileType and decides the key's
     * extension.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_TEXT = 4;



    private Context context;

    private com.trello.rxlifecycle2.LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    private OSSAsyncTask uploadTask;
    /**
     * Set from the tag captured in upload when the storage data arrives, and read by putObject to
     * build the key.
     */
    private String uploadTag;
    private UserApi apiService;

    public OssUploader(Context context, com.trello.rxlifecycle2.LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.context = context;
        this.lifecycleProvider = lifecycleProvider;
        this.apiService = ServiceCache.getService(UserApi.class);
    }

    /**
     * Puts map under "data" in a fresh set of common params, after handing map to
     * CommonParams.addDeviceInfo.
     */
    public Map<String, Object> buildParams(Map<String, Object> map) {
        Map<String, Object> params = CommonParams.buildCommonParams(context);
        CommonParams.addDeviceInfo(context, map);
        params.put("data", map);
        return params;
    }

    public void upload(final int fileType, final String filePath, final UploadCallback callback) {
        Map<String, Object> params = CommonParams.buildCommonParams(context);
        // The tag is kept for the object key built later and copied to the field just before the put.
        final String tag = (String) params.get(ParamKeys.UPLOAD_TAG);
        Map<String, Object> data = new HashMap<>();
        data.put("fileType", fileType);
        CommonParams.addDeviceInfo(context, data);

        params.put("data", data);
        // Runs the request on the IO scheduler and delivers on the main thread; the lifecycle
        // binding drops the result if ON_DESTROY comes first.
        apiService.getOssData(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new BaseObserver<ObjectResult<OssResponse>>() {
            @Override
            protected boolean handleError(BaseError error) {
                LogUtil.d("getOSSData error: " + error.message);
                if (callback != null) {
                    callback.onFailure(null, null, null);
                }
                return false;
            }

            @Override
            protected void onSuccess(ObjectResult<OssResponse> result) {
                // Only code 0 goes on to the put; any other code is logged and reported as a
                // failure with null arguments.
                if (result.code == 0) {
                    uploadTag = tag;
                    putObject(fileType, result.data, filePath, callback);
                } else {
                    LogUtil.d("getOSSData error: " + result.msg);
                    if (callback != null) {
                        callback.onFailure(null, null, null);
                    }
                }
            }
        });

    }


    private void putObject(final int fileType, OssResponse data, String filePath, final UploadCallback callback) {
        // setObjectKey below sets the final key before the put starts.
        PutObjectRequest uploadObject = new PutObjectRequest(data.getBucket(), data.getAccessKeyId(), filePath);
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        String key = null;
        // An account id of 0 counts as no user; the upload stops with a failure callback.
        if (userInfo == null || userInfo.getAccountId() == 0) {
            LogUtil.d("AliUploadUtil: 用户信息为空");
            if (callback != null) {
                callback.onFailure(null, null, null);
            }
            return;
        }

        // The key format is dir/accountId_tag.ext. For example, dir "img", account 42, tag "abc"
        // and a .png path give img/42_abc.png; any other image path gets .jpg.
        if (TYPE_IMAGE == fileType) {
            if (filePath.endsWith(".png")) {
                key = String.format("%s/%s_%s%s", data.getDir(), userInfo.getAccountId(), uploadTag, ".png");
            } else {
                key = String.format("%s/%s_%s%s", data.getDir(), userInfo.getAccountId(), uploadTag, ".jpg");
            }
        }else if(TYPE_AUDIO == fileType){
            // Audio always gets .mp3 and video .mp4, whatever the file's name.
            key = String.format("%s/%s_%s%s", data.getDir(), userInfo.getAccountId(), uploadTag, ".mp3");
        }else if(TYPE_VIDEO == fileType){
            key = String.format("%s/%s_%s%s", data.getDir(), userInfo.getAccountId(), uploadTag, ".mp4");
        }else if(TYPE_TEXT == fileType){
            if (filePath.endsWith(".txt")) {
                key = String.format("%s/%s_%s%s", data.getDir(), userInfo.getAccountId(), uploadTag, ".txt");
            } else {
                // A non-.txt text file only shows a toast; the key stays null and the upload
                // stops below. An unknown fileType also leaves it null.
                ToastUtil.show("目前只支持txt文件格式上传");
            }
        }
        if (key == null) {
            if (callback != null) {
                callback.onFailure(null, null, null);
            }
            return;
        }

        uploadObject.setObjectKey(key);
        uploadObject.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                reportProgress(request, currentSize, totalSize);

            }

            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtil.d("AliUploadUtil:  PutObjectcurrentSize: " + currentSize + " totalSize: " + totalSize);
                if (callback != null) {
                    callback.onProgress(request, currentSize, totalSize);
                }
            }
        });
        // Copied into a final local so that the completion callback can return the key on success.
        final String objectKey = key;
        OSSCompletedCallback putCallback = new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest) request, clientException, serviceException);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("AliUploadUtil: PutObjectUploadSuccess");
                LogUtil.d("AliUploadUtil: ETag" + result.getETag());
                LogUtil.d("AliUploadUtil: RequestId" + result.getRequestId());
                if (callback != null) {
                    callback.onSuccess(objectKey);
                }
            }


            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("AliUploadUtil: ErrorCode" + serviceException.getErrorCode());
                    LogUtil.e("AliUploadUtil: RequestId" + serviceException.getRequestId());
                    LogUtil.e("AliUploadUtil: HostId" + serviceException.getHostId());
                    LogUtil.e("AliUploadUtil: RawMessage" + serviceException.getRawMessage());
                }
                if (callback != null) {
                    callback.onFailure(request,clientExcepion,serviceException);
                }
            }
        };

        // A new client is built for each put from the credentials and endpoint returned by the
        // server.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken());

        OSSClient ossClient = new OSSClient(context, data.getEndpoint(), credentialProvider);
        // Kept so that cancel can stop this put; a later upload replaces it.
        uploadTask = ossClient.asyncPutObject(uploadObject, putCallback);
    }

    /**
     * Has no effect before a put has started; until then uploadTask is null.
     */
    public void cancel() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
