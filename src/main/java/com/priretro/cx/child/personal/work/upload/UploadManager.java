/*
 * Process-wide queue that publishes story drafts, keyed by the MD5 of each draft's audio file.
 * publish marks a draft waiting, records its MD5 in pendingMd5s and hands it to a single-thread
 * executor, so drafts upload one after another in the order queued. upload runs on that thread and
 * saves the draft after each step; a retry therefore skips the finished steps: audio is skipped
 * when storyUri is set, and the cover is skipped when storyImageUri is set. Listener callbacks and
 * event code 13 are posted to the main thread through mainHandler.
 */
package com.priretro.cx.child.personal.work.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.StorageResponse;
import com.priretro.cx.child.common.model.UploadStatusResponse;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.api.UploadService;
import com.priretro.cx.child.common.retrofit.body.FileRequestBody;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.child.personal.model.DraftDao;
import com.priretro.cx.child.personal.model.PublishSongRequest;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.log.Logger;
import com.zaltatro.cx.child.common.util.UploadChunks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Publishes local story drafts one at a time: the audio file goes up in chunks through the
 * multipart upload (resumed from the parts the server already has), the cover image through the
 * image upload, then the song is added (or modified when the draft has a storyId). While a draft
 * is queued or uploading its row is kept with state 4 or 1; a failure leaves state 2, a success
 * deletes the row. Every change posts EventMessage 13, on which the draft box reloads.
 */
public class UploadManager {

    private static final String TAG = "UploadManager";
    /** Chunk size in megabytes. */
    private static final long CHUNK_SIZE = 2;

    private static UploadManager instance;

    /**
     * Copy-on-write lets listeners be added or removed while a main-thread loop is iterating over
     * them.
     */
    private final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the MD5 of every draft that is queued or uploading; it is synchronized because publish
     * and upload run on different threads.
     */
    private final Set<String> pendingMd5s = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Adding a listener that is already registered does nothing.
     */
    public void addListener(UploadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    public boolean isTaskPending(Draft draft) {
        return draft != null && pendingMd5s.contains(draft.storyFileMd5);
    }

    /**
     * Queues the draft; a draft already queued is not queued twice.
     */
    public void publish(final Draft draft) {
        // add returns false when the MD5 is already present, so tapping publish twice for the same
        // file queues it only once.
        if (!pendingMd5s.add(draft.storyFileMd5)) {
            return;
        }
        // The waiting state is saved before the task is queued, so the draft box can show it while
        // earlier drafts are still uploading.
        draft.state = 4;
        saveDraft(draft);
        final String md5 = draft.storyFileMd5;
        post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener listener : listeners) {
                    listener.onWaiting(md5);
                }
                EventBusUtil.postCode(13);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(draft);
            }
        });
    }

    private void upload(Draft draft) {
        final String md5 = draft.storyFileMd5;
        try {
            draft.state = 1;
            saveDraft(draft);
            post(new Runnable() {
                @Override
                public void run() {
                    for (UploadListener listener : listeners) {
                        listener.onStart(md5);
                    }
                }
            });
            UploadService uploadService = ServiceCache.getService(UploadService.class);
            // An empty storyUri means the audio file is not stored on the server yet. A draft that
            // failed later, during the cover or song step, skips straight past this part on retry.
            if (TextUtils.isEmpty(draft.storyUri)) {
                // The status call reports the upload id to continue with and how many parts the
                // server already has, which lets an interrupted upload resume.
                UploadStatusResponse status = body(uploadService.fetchMultipartStatus(
                        UploadChunks.uploadParams(md5, draft.uploadId)).execute()).data;
                draft.uploadId = status.upload_id;
                if (status.is_finish != 1) {
                    List<String> chunks = UploadChunks.splitFile(draft.storyFilePath, CHUNK_SIZE);
                    // Parts are numbered from 1 on the server, hence i + 1. For example, if the
                    // server already has 2 parts, the loop starts at index 2 and sends part 3.
                    for (int i = status.partnumber; i < chunks.size(); i++) {
                        body(uploadService.fetchMultipartUpload(
                                UploadChunks.partUploadParams(md5, draft.uploadId, i + 1),
                                new FileRequestBody(chunks.get(i))).execute());
                        // Progress counts all chunks, including ones sent earlier; with 5 chunks,
                        // finishing index 2 gives 3 * 100 / 5 = 60.
                        final int progress = (i + 1) * 100 / chunks.size();
                        draft.uploadProgress = progress;
                        // Saving after every part keeps the upload id and progress in the
                        // database, so the upload can be resumed after the app restarts.
                        saveDraft(draft);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (UploadListener listener : listeners) {
                                    listener.onProgress(md5, progress);
                                }
                            }
                        });
                    }
                }
                StorageResponse storage = body(uploadService.fetchMultipartFinish(
                        UploadChunks.uploadParams(md5, draft.uploadId)).execute()).data;
                draft.storyUri = storage.uri;
                saveDraft(draft);
            }
            // The cover is uploaded only when a local image exists and has not been uploaded yet.
            if (!TextUtils.isEmpty(draft.storyImageLocalPath) && TextUtils.isEmpty(draft.storyImageUri)) {
                ObjectResult<StorageResponse> image = uploadService.uploadImage(
                        UploadChunks.thumbUploadParams(draft.storyImageLocalPath),
                        new FileRequestBody(draft.storyImageLocalPath)).blockingFirst();
                if (image.code != 0) {
                    throw new IOException(image.msg);
                }
                draft.storyImageUri = image.data.uri;
                draft.storyImageUrl = image.data.url;
                saveDraft(draft);
            }
            PublishSongRequest request = new PublishSongRequest();
            request.song_hash = draft.storyUri;
            request.img_uri = draft.storyImageUri;
            request.name = draft.storyName;
            request.desc = draft.storyDescription;
            request.ext_name = "mp3";
            request.length = draft.duration;
            request.album_id = draft.albumId;
            request.age_classes_id = draft.ageId;
            request.theme_classes_id = draft.labelId;
            request.song_id = draft.storyId;
            ContentService contentService = ServiceCache.getService(ContentService.class);
            // A draft with a positive storyId edits the existing song; otherwise a new song is
            // added.
            ObjectResult result = (draft.storyId > 0 ? contentService.modifySong(request)
                    : contentService.addSong(request)).blockingFirst();
            if (result.code != 0) {
                throw new IOException(result.msg);
            }
            // After success the draft row and its chunk files are removed. The MD5 is cleared
            // before listeners are told, so isTaskPending is already false when onPublishSuccess
            // runs.
            draftDao().delete(draft);
            UploadChunks.deleteChunks(draft.storyFilePath);
            pendingMd5s.remove(md5);
            post(new Runnable() {
                @Override
                public void run() {
                    for (UploadListener listener : listeners) {
                        listener.onPublishSuccess(md5);
                    }
                    EventBusUtil.postCode(13);
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "upload failed: " + e);
            // Any exception, whether a refused response, an IOException or anything else, leaves
            // the draft saved with state 2 and its MD5 released, so publish can queue it again.
            draft.state = 2;
            saveDraft(draft);
            pendingMd5s.remove(md5);
            post(new Runnable() {
                @Override
                public void run() {
                    for (UploadListener listener : listeners) {
                        listener.onFailure(md5);
                    }
                }
            });
        }
    }

    /**
     * Turns an HTTP response into its body, throwing IOException when the status is not
     * successful, the body is missing or code is not 0. For example, an HTTP 500 gives "upload
     * refused: 500".
     */
    private static <T> ObjectResult<T> body(Response<ObjectResult<T>> response) throws IOException {
        ObjectResult<T> result = response.body();
        if (!response.isSuccessful() || result == null || result.code != 0) {
            throw new IOException("upload refused: " + response.code() + (result == null ? "" : " " + result.msg));
        }
        return result;
    }

    private static DraftDao draftDao() {
        return ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao();
    }

    private static void saveDraft(Draft draft) {
        draftDao().insertOrReplace(draft);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
