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
import com.bumptech.glide.d_2;
import com.zaltatro.cx.child.common.util.UploadChunks;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.ae;
import io.reactivex.b.h;
import io.reactivex.z;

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
    private String avatarUrl;
    private io.reactivex.observers.d<ObjectResult> uploadDisposable;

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
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userApi = ServiceCache.getService(AccountService.class);
        storageApi = ServiceCache.getService(UploadService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadDisposable != null) uploadDisposable.b();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String imgUrl = intent.getStringExtra(IMAGE_URL);
        uploadAvatar(imgUrl);

        return START_NOT_STICKY;
    }

    private void uploadAvatar(String imageUrl) {
        uploadDisposable = downloadImage(imageUrl)
                .j(new h<String, ae<ObjectResult<StorageResponse>>>() {
                    @Override
                    public ae<ObjectResult<StorageResponse>> a(String path) throws Exception {
                        return uploadToStorage(path);
                    }
                })
                .j(new h<ObjectResult<StorageResponse>, ae<ObjectResult>>() {
                    @Override
                    public ae<ObjectResult> a(ObjectResult<StorageResponse> result) throws Exception {
                        avatarUrl = result.data.url;
                        return updateUserAvatar(result.data.uri);
                    }
                })
                .c(io.reactivex.e.b.b())
                .a(io.reactivex.android.b.a.a())
                .f(new io.reactivex.observers.d<ObjectResult>() {
                    @Override
                    public void a_(ObjectResult result) {
                        handleResult(result);
                    }

                    private void handleResult(ObjectResult result) {
                        UserSession.getInstance().updateAvatar(avatarUrl);
                        EventBusUtil.postCode(4);
                        Logger.info(TAG, "上传头像成功");
                    }

                    @Override
                    public void a(Throwable e) {
                        Logger.info(TAG, "上传头像失败");
                        stopSelf();
                    }

                    @Override
                    public void c() {
                        stopSelf();
                    }
                });
    }

    /**
     * 下载图片到本地
     */
    private z<String> downloadImage(final String imageUrl) {
        return z.a(new ac<String>() {
            @Override
            public void a(ab<String> emitter) throws Exception {
                try {
                    File imageFile = (File) d_2.c(ChildApplication.getInstance())
                            .g()
                            .b(imageUrl)
                            .q()
                            .get();

                    if (!TextUtils.isEmpty(imageFile.getPath())) {
                        emitter.a(imageFile.getPath());
                    } else {
                        emitter.a(new IllegalArgumentException("download image failed"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.a(new IllegalArgumentException("download image failed"));
                }
            }
        });
    }

    /**
     * 上传图片到存储服务
     */
    private z<ObjectResult<StorageResponse>> uploadToStorage(String path) {
        return storageApi.uploadImage(UploadChunks.thumbUploadParams(path), new FileRequestBody(path));
    }

    /**
     * 更新用户头像
     */
    private z<ObjectResult> updateUserAvatar(String imageUrl) {
        return userApi.modifyAccount(new UserInfoRequest().setImg_uri(imageUrl));
    }
}
