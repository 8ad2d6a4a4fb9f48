package com.priretro.cx.child.common.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * 文件上传回调
 */
public interface UploadCallback {
    /**
     * 上传成功回调
     * @param ossKey 文件地址
     */
    void onSuccess(String ossKey);

    /**
     * 上传错误
     */
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

    /**
     * 上传进度
     */
    void onProgress(PutObjectRequest request, long currentSize, long totalSize);
}
