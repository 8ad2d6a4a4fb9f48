/*
 * Records mono 16-bit PCM from the microphone on a background thread, encodes each block to MP3
 * through the native LAME methods, and writes the bytes to the file at outputPath. start spawns
 * the worker thread. The worker opens the file, appending when pausable and time was already
 * recorded, then starts AudioRecord and loops through read, optional playback callback, volume and
 * waveform, encode and write. The loop runs until the shared recording flag is cleared by
 * requestStop, cancel or the progress timer reaching maxDuration. Outcomes reach the optional
 * messageHandler as positive STATE_* or negative ERROR_* codes. The STARTED message to
 * stateHandler begins updateProgress, which reposts itself every 200 ms while recording.
 */
package com.galvarix.mp3lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.priretro.cx.child.record.utils.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MP3Recorder {
    private final int channelCount;
    private int sampleRate;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audioSource = MediaRecorder.AudioSource.MIC;


    private boolean volumeEnabled = false;
    private boolean pausable = false;
    /**
     * Limit in milliseconds, one minute by default; updateProgress stops the recording when it is
     * reached, and start refuses to run once elapsedMillis has reached it.
     */
    private long maxDuration = 60 * 1000;
    private boolean waveformEnabled = false;
    /**
     * Loop condition of the worker; cleared by requestStop, cancel or updateProgress.
     */
    private boolean recording = false;
    private boolean deleteOnStop = false;
    /**
     * Set by requestStop and cancel so that a stop issued before the worker reaches its start
     * point keeps recording from ever becoming true.
     */
    private boolean stopRequested = false;

    static {
        System.loadLibrary("mp3lame");
    }

    /**
     * Error codes are negative, so they never collide with STATE_STARTED (1) or STATE_STOPPED (2)
     * on the same handler.
     */
    public static final int ERROR_BUFFER = -1;
    public static final int ERROR_FILE_OPEN = -2;
    public static final int ERROR_START = -3;
    public static final int ERROR_READ = -4;
    public static final int ERROR_ENCODE = -5;
    public static final int ERROR_WRITE = -6;
    public static final int ERROR_CLOSE = -7;

    private AudioRecord audioRecord;
    private AudioPlayer callback;
    private int bufferSize;
    private int currentVolume;
    private String outputPath, cancelledPath;

    private Handler messageHandler;
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int volume, long duration);
    }

    /**
     * The rate actually used may end up as 44100 if initRecorder cannot open the requested one.
     */
    public MP3Recorder(int sampleRate) {
        this.channelCount = 1;
        this.sampleRate = sampleRate;
        initRecorder();
    }

    public void setCallback(AudioPlayer callback) {
        this.callback = callback;
        if (this.callback != null)
            this.callback.configure(sampleRate, audioFormat, 16);
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public boolean isPausable() {
        return pausable;
    }

    public void setPausable(boolean pausable) {
        this.pausable = pausable;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public boolean isVolumeEnabled() {
        return volumeEnabled;
    }

    public void setVolumeEnabled(boolean volumeEnabled) {
        this.volumeEnabled = volumeEnabled;
    }

    public boolean isWaveformEnabled() {
        return waveformEnabled;
    }

    public void setWaveformEnabled(boolean waveformEnabled) {
        this.waveformEnabled = waveformEnabled;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Advanced only in pausable mode; resumeBaseMillis holds its value at the latest start, so
     * time continues across paused segments.
     */
    private long elapsedMillis; // total elapsed time of recording
    private long startTimeMillis;
    private long resumeBaseMillis;

    /**
     * Needed before a fresh pausable recording, otherwise the next start appends to the old file
     * and counts toward the old elapsed time.
     */
    public void resetTime() {
        elapsedMillis = 0;
        resumeBaseMillis = 0;
    }


    public void start() {
        if (recording) return;
        // Example: a pausable recording that already reached the default 60000 ms makes start send
        // STATE_STOPPED and do nothing else.
        if (elapsedMillis >= maxDuration) {
            sendState(STATE_STOPPED);
            return;
        }
        // Each finished run releases and nulls audioRecord, so every start after the first
        // rebuilds it here.
        if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            initRecorder();
        }
        deleteOnStop = false;
        stopRequested = false;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // A negative bufferSize means getMinBufferSize returned an error code for both
                // rates tried in initRecorder.
                if (bufferSize < 0) {
                    sendState(ERROR_BUFFER);
                    return;
                }
                // 1024 samples per read; the MP3 buffer below is sized from this as 7200 + 1280 =
                // 8480 bytes.
                short[] buffer = new short[1024];
                // LAME's worst case for one encode call: 1.25 bytes a sample plus 7200.
                byte[] mp3Buffer = new byte[(int) (7200 + buffer.length * 1.25)];

                FileOutputStream output;
                try {
                    if (!pausable) deleteFile(outputPath);

                    // Returns null for a null or empty path; opening a stream on a null File then
                    // throws, which is reported as ERROR_FILE_OPEN.
                    File file = ensureOutputFile(outputPath);

                    if (pausable && elapsedMillis > 0) { //append mode
                        output = new FileOutputStream(file, true);
                    } else {
                        output = new FileOutputStream(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendState(ERROR_FILE_OPEN);
                    return;
                }

                try {
                    long t = System.currentTimeMillis();
                    audioRecord.startRecording();
                    // A startRecording call lasting over 500 ms is treated as a failed start.
                    if (System.currentTimeMillis() - t > 500) {
                        sendState(ERROR_START);
                        return;
                    }
                } catch (IllegalStateException e) {
                    sendState(ERROR_START);
                    return;
                }

                startTimeMillis = System.currentTimeMillis();
                if (pausable) resumeBaseMillis = elapsedMillis;

                int samplesRead = 0, bytesWritten = 0;
                // Input and output rates are equal and one output channel is requested; bitrate,
                // quality and mode go to the native encoder as the named parameters of init.
                init(sampleRate, 1, sampleRate, 32, 0, 4);
                sendState(STATE_STARTED);
                // If a stop arrived earlier, the loop is skipped but the encoder is still flushed,
                // the file closed and STATE_STOPPED sent.
                if (!stopRequested) recording = true;
                // This message, not the one to messageHandler, starts the progress timer.
                stateHandler.sendEmptyMessage(STATE_STARTED);
                if (callback != null) callback.startPlayback();
                while (recording) {
                    samplesRead = audioRecord.read(buffer, 0, buffer.length);
                    if (samplesRead < 0) {
                        sendState(ERROR_READ);
                        break;
                    }
                    // The whole buffer is handed over even when samplesRead is smaller than 1024.
                    if (callback != null) callback.writeSamples(buffer);
                    if (volumeEnabled) currentVolume = calculateVolume(samplesRead, buffer);
                    // Mono input, so the same buffer serves as both left and right channel.
                    bytesWritten = encode(buffer, buffer, samplesRead, mp3Buffer);
                    if (waveformEnabled) {
                        computeVolume(buffer, samplesRead);
                        collectWaveform(buffer, samplesRead);
                    }
                    // Encode errors end the loop; write errors below are reported but recording
                    // continues.
                    if (bytesWritten < 0) {
                        sendState(ERROR_ENCODE);
                        break;
                    } else if (bytesWritten != 0) {
                        try {
                            output.write(mp3Buffer, 0, bytesWritten);
                        } catch (IOException e) {
                            e.printStackTrace();
                            sendState(ERROR_WRITE);
                        }
                    }
                }

                // Emits the frames the encoder still holds; they must be written before the stream
                // is closed.
                bytesWritten = flush(mp3Buffer);

                if (bytesWritten > 0) {
                    try {
                        output.write(mp3Buffer, 0, bytesWritten);
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendState(ERROR_WRITE);
                    }
                }
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendState(ERROR_CLOSE);
                }
                if (callback != null) callback.stopPlayback();
                try {
                    audioRecord.stop();
                    audioRecord.release();
                    // Cleared so the next start builds a new AudioRecord.
                    audioRecord = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shuts down the native encoder; the next start calls init again.
                close();
                // cancelledPath was captured when cancel ran, so the cancelled run's file is
                // removed even if outputPath has since changed.
                if (deleteOnStop && cancelledPath != null) deleteFile(cancelledPath);
                recording = false;

                sendState(STATE_STOPPED);
            }
        }.start();
    }

    /**
     * Only clears flags; the worker finishes its current read and encode, then flushes and closes.
     */
    public void requestStop() {
        recording = false;
        stopRequested = true;
    }

    public void cancel() {
        cancelledPath = outputPath;
        deleteOnStop = true;
        stopRequested = true;
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    /**
     * Bound to the looper of the thread that constructs the recorder, so updateProgress and the
     * listener run there.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STATE_STARTED)
                updateProgress();
        }
    };

    /**
     * Tries the requested rate with four times the minimum buffer, falling back to 44100; if the
     * fallback's minimum is also negative, audioRecord is not reassigned and the worker reports
     * ERROR_BUFFER.
     */
    private void initRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat);
        audioRecord = bufferSize > 0 ? new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize * 4) : null;
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            sampleRate = 44100;
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat);
            if (bufferSize > 0)
                audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize * 4);
        }
        if (callback != null) this.callback.configure(sampleRate, audioFormat, 16);
    }

    private File ensureOutputFile(String path) throws Exception {
        if (path == null || path.isEmpty()) return null;

        // Directories are created only when a '/' occurs after the first character.
        int lastIndexOfSep = path.lastIndexOf("/");
        if (lastIndexOfSep > 0) {
            String dirPath = path.substring(0, lastIndexOfSep + 1);
            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdirs();
        }

        File file = new File(path);
        if (!file.exists()) file.createNewFile();
        return file;
    }

    public void deleteFile(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    /**
     * Squares are summed over the whole buffer but divided by length, and 10 * log10 / 10 reduces
     * to log10, so a mean square of 1,000,000 gives 6 - 1 = 5; an all-zero buffer yields negative
     * infinity, which the int cast turns into Integer.MIN_VALUE. Returns 1 when not recording.
     */
    public int calculateVolume(int length, short[] buffer) {
        if (recording) {
            long sum = 0;
            int volumeDB;
            try {
                for (int i = 0; i < buffer.length; i++) {
                    sum += buffer[i] * buffer[i];
                }

                double amplitude = sum / (double) length;
                double log10 = Math.log10(amplitude);
                volumeDB = (int) (10 * log10 / 10 - 1);
            } catch (Exception e) {
                return 1;
            }
            return volumeDB;
        }
        return 1;
    }

    protected int volume;

    /**
     * Root mean square of the first bufferSize samples: samples all of magnitude 1000 give 1000;
     * the parameter shadows the field of the same name.
     */
    protected void computeVolume(short[] audioData, int bufferSize) {
        double amplitude = 0;
        for (int i = 0; i < bufferSize; i++) {
            amplitude += audioData[i] * audioData[i];
        }
        if (bufferSize > 0)
            volume = (int) Math.sqrt(amplitude / (double) bufferSize);
    }

    public int getVolume() {
        return volume;
    }

    /**
     * The caller's list is mutated from the recording thread; removal happens only when size
     * exceeds waveformMaxSize before adding, so it settles at waveformMaxSize + 1 entries.
     */
    private ArrayList<Short> waveform;
    private int waveformMaxSize;

    public void setWaveform(ArrayList<Short> waveform, int maxSize) {
        this.waveform = waveform;
        this.waveformMaxSize = maxSize;
    }

    private int waveformStep = 300;

    // Adds one peak value per waveformStep samples, dropping the oldest entry when full.
    private void collectWaveform(short[] buffer, int length) {
        if (waveform == null) return;
        short start = 0, x = 0;
        // Trailing samples that do not fill a step are skipped: 1024 samples with the default step
        // 300 give 3 values, dropping the last 124. A chunk with no value above 0 repeats the
        // previous chunk's peak.
        int divideCount = length / waveformStep;

        for (short i = 0; i < divideCount; i++) {
            short max = 0, y = 1000;
            for (short j = start; j < waveformStep + start; j++) {
                if (buffer[j] > max) {
                    x = buffer[j];
                    max = x;
                } else if (buffer[j] < y) {
                    y = buffer[j];
                }
            }
            if (waveform.size() > waveformMaxSize) {
                waveform.remove(0);
            }
            waveform.add(x);
            start += waveformStep;
        }
    }

    public void setWaveformStep(int waveformStep) {
        if (waveformStep <= 0) return;
        this.waveformStep = waveformStep;
    }

    public static final int STATE_STARTED = 1, STATE_STOPPED = 2;

    private void sendState(int state) {
        if (messageHandler != null)
            messageHandler.sendEmptyMessage(state);
    }


    /**
     * Example in pausable mode: resumed with 20000 ms already recorded, 5000 ms later
     * elapsedMillis is 25000. The recording check ends the 200 ms repost cycle once a stop has
     * cleared the flag.
     */
    private void updateProgress() {
        if (!recording) return;
        long duration;
        if (pausable) {
            elapsedMillis = (System.currentTimeMillis() - startTimeMillis) + resumeBaseMillis;
            duration = elapsedMillis;
        } else
            duration = System.currentTimeMillis() - startTimeMillis;
        if (progressListener != null)
            progressListener.onProgress(getCurrentVolume(), duration);


        if (duration >= maxDuration) requestStop();

        timerHandler.postDelayed(timerTask, 200L);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    private Handler timerHandler = new Handler();
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * init must precede encode; flush and then close end each run.
     */
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality, int mode);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
