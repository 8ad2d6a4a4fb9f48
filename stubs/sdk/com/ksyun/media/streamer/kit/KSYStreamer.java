// Stand-in for KSYStreamer (com.ksyun.media.streamer.kit, Kingsoft Cloud streaming SDK, not served).
// The device has no camera or encoder here: the streamer keeps its settings and preview view, and
// startRecord/stopRecord write the output file as an MP4 container holding only the movie header
// (duration = time recorded, no tracks), which is all that can be produced without frames.
// Events go to the info/error listeners on the calling thread.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.os.SystemClock;
import android.view.TextureView;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class KSYStreamer {
    /** Info: camera preview started; msg1 is the camera facing. */
    private static final int INFO_PREVIEW_STARTED = 1000;
    /** Info: recording to the file started. */
    private static final int INFO_RECORD_STARTED = 1001;
    /** Info: recording stopped and the file was written; msg1 is its duration in ms. */
    private static final int INFO_RECORD_STOPPED = 1002;
    /** Error: the output file could not be written. */
    private static final int ERROR_FILE_WRITE = -1001;

    private Context context;
    private TextureView previewView;
    private int previewWidth;
    private int previewHeight;
    private int targetWidth;
    private int targetHeight;
    private float previewFps;
    private float targetFps;
    private int videoInitKBitrate;
    private int videoMaxKBitrate;
    private int videoMinKBitrate;
    private int audioSampleRate;
    private int audioKBitrate;
    private int encodeMethod;
    private int rotateDegrees;
    private int cameraFacing;
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private boolean previewing;
    private boolean paused;
    private String recordPath;
    private long recordStart;

    public interface OnErrorListener {
        void onError(int type, int msg1, int msg2);
    }

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public void setDisplayPreview(TextureView view) {
        this.previewView = view;
    }

    public void setPreviewResolution(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void setPreviewFps(float fps) {
        this.previewFps = fps;
    }

    public void setTargetFps(float fps) {
        this.targetFps = fps;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        this.videoInitKBitrate = initKBitrate;
        this.videoMaxKBitrate = maxKBitrate;
        this.videoMinKBitrate = minKBitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        this.audioSampleRate = sampleRate;
    }

    public void setAudioKBitrate(int kBitrate) {
        this.audioKBitrate = kBitrate;
    }

    public void setEncodeMethod(int method) {
        this.encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        this.rotateDegrees = degrees;
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            info(INFO_PREVIEW_STARTED, cameraFacing, 0);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    /**
     * Front (1) and back (0) cameras swap; the preview restarts with the other one.
     */
    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
        if (previewing) {
            info(INFO_PREVIEW_STARTED, cameraFacing, 0);
        }
    }

    /**
     * Opens the output file at once, so an unwritable path fails here.
     */
    public boolean startRecord(String path) {
        if (recordPath != null || path == null) {
            return false;
        }
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            error(ERROR_FILE_WRITE);
            return false;
        }
        recordPath = path;
        recordStart = SystemClock.elapsedRealtime();
        info(INFO_RECORD_STARTED, 0, 0);
        return true;
    }

    public void stopRecord() {
        if (recordPath == null) {
            return;
        }
        String path = recordPath;
        recordPath = null;
        long duration = SystemClock.elapsedRealtime() - recordStart;
        try {
            writeHeaderOnlyMp4(path, duration);
        } catch (IOException e) {
            error(ERROR_FILE_WRITE);
            return;
        }
        info(INFO_RECORD_STOPPED, (int) duration, 0);
    }

    public void release() {
        stopRecord();
        previewing = false;
        previewView = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    private void info(int what, int msg1, int msg2) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, msg1, msg2);
        }
    }

    private void error(int type) {
        if (onErrorListener != null) {
            onErrorListener.onError(type, 0, 0);
        }
    }

    /**
     * ISO BMFF file: an ftyp box and a moov box holding a version-0 mvhd (timescale 1000).
     */
    private static void writeHeaderOnlyMp4(String path, long durationMs) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
        try {
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(512);
            out.writeBytes("isom");
            out.writeBytes("mp41");

            int mvhdSize = 108;
            out.writeInt(8 + mvhdSize);
            out.writeBytes("moov");
            out.writeInt(mvhdSize);
            out.writeBytes("mvhd");
            out.writeInt(0);                            // version 0, flags
            long seconds1904 = System.currentTimeMillis() / 1000 + 2082844800L;
            out.writeInt((int) seconds1904);           // creation time
            out.writeInt((int) seconds1904);           // modification time
            out.writeInt(1000);                         // timescale
            out.writeInt((int) durationMs);             // duration
            out.writeInt(0x00010000);                   // rate 1.0
            out.writeShort(0x0100);                     // volume 1.0
            out.write(new byte[10]);                    // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            out.write(new byte[24]);                    // pre_defined
            out.writeInt(1);                            // next track id
        } finally {
            out.close();
        }
    }
}
