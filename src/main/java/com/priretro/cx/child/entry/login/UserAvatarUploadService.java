/*
 * Started service that turns a remote image into the user's avatar. start() passes the URL as an
 * intent extra, and onStartCommand begins a chain of three steps: Glide downloads the image to a
 * local file, the file is uploaded to storage, and the returned uri is set on the account. The
 * chain runs on the io scheduler. On success the storage url is saved in UserSession and event
 * code 4 is posted. The service stops itself after both success and failure, and onDestroy
 * disposes the chain.
 */
package com.priretro.cx.child.entry.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.StorageResponse;
import com.priretro.cx.child.common.model.UserInfoRequest;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.UploadService;
import com.priretro.cx.child.common.retrofit.body.FileRequestBody;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.log.Logger;
import com.bumptech.glide.Glide;
import com.zaltatro.cx.child.common.util.UploadChunks;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;

/**
 * 上传用户头像服务
 * 1. 下载图片到本地
 * 2. 上传图片
 * 3. 用返回的地址更新用户头像
 */
public class UserAvatarUploadService extends Service {

    private static final String TAG = "UserAvatarUploadService";
    private static final String IMAGE_URL = "imageUrl";
    private UploadService storageApi;
    private AccountService userApi;
    /**
     * Set from the storage result's url inside the chain and read in onNext. Only the result's uri
     * is sent to the account API.
     */
    private String avatarUrl;
    /**
     * Holds the latest chain only. Each start replaces it, so onDestroy disposes the most recent
     * upload.
     */
    private io.reactivex.observers.DisposableObserver<ObjectResult> uploadDisposable;

    /**
     * 上传用户头像
     *
     * @param imageUrl 头像在网络的url
     */
    public static void start(Context context, String imageUrl) {
        Intent service = new Intent(context, UserAvatarUploadService.class);
        service.putExtra(IMAGE_URL, imageUrl);
        context.startService(service);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only used through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once per service instance, before any onStartCommand runs.
        userApi = ServiceCache.getService(AccountService.class);
        storageApi = ServiceCache.getService(UploadService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadDisposable != null) uploadDisposable.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no URL to upload, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String imgUrl = intent.getStringExtra(IMAGE_URL);
        uploadAvatar(imgUrl);

        // START_NOT_STICKY: if the process is killed mid-upload, the system does not recreate the
        // service, and that upload is dropped.
        return START_NOT_STICKY;
    }

    private void uploadAvatar(String imageUrl) {
        // Each step starts only after the one before it emits. An error at any step skips the rest
        // and goes straight to onError.
        uploadDisposable = downloadImage(imageUrl)
                .flatMap(new Function<String, ObservableSource<ObjectResult<StorageResponse>>>() {
                    @Override
                    public ObservableSource<ObjectResult<StorageResponse>> apply(String path) throws Exception {
                        return uploadToStorage(path);
                    }
                })
                .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                    @Override
                    public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> result) throws Exception {
                        avatarUrl = result.data.url;
                        return updateUserAvatar(result.data.uri);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ObjectResult>() {
                    @Override
                    public void onNext(ObjectResult result) {
                        handleResult(result);
                    }

                    // The result's contents are ignored. Any emission from the account update
                    // counts as success.
                    private void handleResult(ObjectResult result) {
                        UserSession.getInstance().updateAvatar(avatarUrl);
                        EventBusUtil.postCode(4);
                        Logger.info(TAG, "上传头像成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "上传头像失败");
                        // The service is stopped on failure as well as on completion, so it never
                        // stays running after an attempt.
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        stopSelf();
                    }
                });
    }

    /**
     * 下载图片到本地
     */
    private Observable<String> downloadImage(final String imageUrl) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // submit().get() blocks until the file is cached. This is allowed because
                    // subscribeOn(io) runs this code off the main thread.
                    File imageFile = (File) Glide.with(ChildApplication.getInstance())
                            .downloadOnly()
                            .load(imageUrl)
                            .submit()
                            .get();

                    // A file with an empty path is treated as a failed download, just like an
                    // exception.
                    if (!TextUtils.isEmpty(imageFile.getPath())) {
                        emitter.onNext(imageFile.getPath());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalArgumentException("download image failed"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure becomes the same IllegalArgumentException. The original cause
                    // is only printed.
                    emitter.onError(new IllegalArgumentException("download image failed"));
                }
            }
        });
    }

    /**
     * 上传图片到存储服务
     */
    private Observable<ObjectResult<StorageResponse>> uploadToStorage(String path) {
        return storageApi.uploadImage(UploadChunks.thumbUploadParams(path), new FileRequestBody(path));
    }

    /**
     * 更新用户头像
     */
    private Observable<ObjectResult> updateUserAvatar(String imageUrl) {
        // The storage uri from the previous step becomes the account's img_uri.
        return userApi.modifyAccount(new UserInfoRequest().setImg_uri(imageUrl));
    }
}
