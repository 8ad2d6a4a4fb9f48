/*
 * Plays short-sample PCM through a mono AudioTrack in streaming mode, fed by a small bounded
 * queue. Producers call writeSamples or enqueueChunk. A writer thread started by startPlayback
 * polls the queue and writes each chunk to the track while the wired-headset flag is set, and
 * idles in one-second sleeps while it is not. The volatile currentWriter field names the one
 * writer allowed to keep looping, so clearing or replacing it retires an older thread. When the
 * queue is full the oldest chunk is dropped, which caps buffered audio at queueCapacity chunks.
 */
package com.priretro.cx.child.record.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
    private AudioTrack audioTrack;
    private LinkedBlockingQueue<AudioChunk> queue; //数据队列
    private int queueCapacity = 5;
    /**
     * Becomes true only once the writer thread starts running; until then enqueueChunk and
     * writeSamples discard their input.
     */
    private volatile boolean isPlaying = false;
    private volatile Thread currentWriter;
    private int sampleRate = 48000;
    private int channelCount = 2;
    private int bitsPerSample = 16;
    private boolean isWiredHeadsetOn = false;
    private int minBufferSize;

    /**
     * A non-positive argument keeps the current value, so configure(0, 2, 0) changes only
     * channelCount. The track is then rebuilt, which ends any running playback until startPlayback
     * is called again.
     */
    public void configure(int sampleRate, int channelCount, int bitsPerSample) {
        if (sampleRate > 0) this.sampleRate = sampleRate;
        if (channelCount > 0) this.channelCount = channelCount;
        if (bitsPerSample > 0) this.bitsPerSample = bitsPerSample;
        createAudioTrack();
    }

    private void createAudioTrack() {
        // Clearing currentWriter first makes a running writer leave its loop without calling
        // stopPlayback itself, because it is no longer the current writer.
        currentWriter = null;
        stopPlayback();
        // stopPlayback releases the track only when isPlaying was already false, so the old track
        // is also stopped and released here.
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioTrack = null;
        }
        queue = new LinkedBlockingQueue<>(queueCapacity);
        // channelCount 在此处作为音频编码格式传入
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, channelCount);
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, channelCount, minBufferSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
        }
    }

    public class AudioChunk {
        private short[] samples;
        private long timestamp;
        private int offset;

        public AudioChunk(short[] samples) {
            this.samples = samples;
        }

        public AudioChunk(short[] samples, int offset) {
            this.samples = samples;
            this.offset = offset;
        }

        public short[] getSamples() {
            return samples;
        }

        public void setSamples(short[] samples) {
            this.samples = samples;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Reads the headset state once per call. The flag changes only through this method or
     * setWiredHeadsetOn, and a failed lookup keeps the previous value.
     */
    public void updateHeadsetState(Context context) { // 耳机是否连接
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlayback() {
        if (isPlaying) return;

        if (audioTrack == null) {
            createAudioTrack();
        }
        try {
            audioTrack.play();
            // The writer holds the track it was started with in a final local, so it never writes
            // to a track that createAudioTrack later puts into the field.
            final AudioTrack track = audioTrack;
            Thread writeThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    isPlaying = true;
                    while (isPlaying && currentWriter == this) {
                        if (isWiredHeadsetOn) {
                            try {
                                AudioChunk samples = queue.poll(40, TimeUnit.MILLISECONDS);
                                if (samples != null)
                                    track.write(samples.getSamples(), 0, samples.getSamples().length);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // With the headset off the queue is left alone, and a change of
                                // headset state or a stop can take up to a second to be noticed.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only the current writer stops playback on exit, so a superseded thread
                    // cannot end a newer session.
                    if (currentWriter == this) stopPlayback();
                }
            };
            currentWriter = writeThread;
            writeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While playing, this only clears the flag. The writer then leaves its loop and calls
     * stopPlayback again with isPlaying false, which stops and releases the track, so the next
     * startPlayback builds a new one.
     */
    public void stopPlayback() {
        if (!isPlaying && audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPlaying = false;
    }

    /**
     * Input is dropped unless playback is running and the headset flag is set. The chunk is queued
     * as is, so the caller must not reuse its array.
     */
    public void enqueueChunk(AudioChunk chunk) {
        if (isPlaying && isWiredHeadsetOn && queue != null) {
            if (!queue.offer(chunk)) {
                queue.poll();  // 队列满时丢弃最旧数据
                queue.offer(chunk);
            }
        }
    }

    /**
     * Unlike enqueueChunk, the samples are copied, so the caller may refill its buffer right after
     * the call.
     */
    public void writeSamples(short[] samples) {
        if (isPlaying && isWiredHeadsetOn && queue != null) {
            short[] samplesCopy = new short[samples.length];
            System.arraycopy(samples, 0, samplesCopy, 0, samples.length);

            AudioChunk chunk = new AudioChunk(samplesCopy);
            if (!queue.offer(chunk)) {
                queue.poll();  // 队列满时丢弃最旧数据
                queue.offer(chunk);
            }
        }
    }

    public int getQueueCapacity() {
        return queueCapacity;
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
    }

    public boolean isWiredHeadsetOn() {
        return isWiredHeadsetOn;
    }

    public void setWiredHeadsetOn(boolean wiredHeadsetOn) {
        isWiredHeadsetOn = wiredHeadsetOn;
    }

}
