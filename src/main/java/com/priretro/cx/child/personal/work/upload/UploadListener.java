package com.priretro.cx.child.personal.work.upload;

/**
 * Progress of one story upload, named by the MD5 of its audio file. Called on the main thread.
 */
public interface UploadListener {
    /**
     * Order for one file: onWaiting, onStart, any number of onProgress calls, then either
     * onPublishSuccess or onFailure.
     */
    void onWaiting(String fileMd5);

    void onStart(String fileMd5);

    void onProgress(String fileMd5, int progress);

    void onPublishSuccess(String fileMd5);

    void onFailure(String fileMd5);
}
