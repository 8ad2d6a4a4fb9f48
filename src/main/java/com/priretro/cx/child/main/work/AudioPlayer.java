/*
 * Lazily created singleton that plays one sound at a time with at most one MediaPlayer. play and
 * playCurrent release the previous player, build a new one and prepare it asynchronously;
 * onPrepared starts it, and onCompletion and onError release it. The playing flag means a start
 * was requested, paused means pause() ran, and prepared means onPrepared fired for the current
 * player; release clears all three. A single replaceable listener gets every callback. A resume
 * happens only when fromStart is false, paused is set and a player still exists.
 */
package com.priretro.cx.child.main.work;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The app's one player for auditions and a work's tune: one MediaPlayer, one listener. Starting a
 * new sound stops the one before, so only one plays at a time.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Created by the first create() call. create is synchronized, so two threads calling it first
     * both get the same instance.
     */
    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private String audioPath;
    private PlaybackCallback listener;
    private boolean playing;
    private boolean paused;
    private boolean prepared;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer create() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    /**
     * A different or null path clears paused, so a later playCurrent(false) starts the new sound
     * instead of resuming the old one. The same path keeps paused.
     */
    public void setAudioPath(String audioPath) {
        if (audioPath == null || !audioPath.equals(this.audioPath)) {
            paused = false;
        }
        this.audioPath = audioPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Plays url; fromStart false resumes where a pause left the same url.
     */
    public void play(String url, boolean fromStart) {
        setAudioPath(url);
        playCurrent(fromStart);
    }

    /**
     * Plays the path set last; fromStart false resumes a paused sound instead of starting over.
     */
    public void playCurrent(boolean fromStart) {
        // Resume path: the paused player starts again with no new player and no new prepare.
        if (!fromStart && paused && mediaPlayer != null) {
            mediaPlayer.start();
            paused = false;
            playing = true;
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        // Also stops and frees any sound that was playing and resets the flags.
        release();
        if (audioPath == null || audioPath.isEmpty()) {
            if (listener != null) {
                listener.onError(new IllegalStateException("no audio path"));
            }
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(audioPath);
            // Set before prepareAsync so onPrepared knows to start. A pause() during preparation
            // clears it, so onPrepared only marks the player prepared, and a later
            // playCurrent(false) resumes it.
            playing = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reached when building or preparing the player throws, for example when setDataSource
            // rejects the path; the listener gets onError but no onStop.
            release();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && playing) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playing = false;
            paused = true;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void stop() {
        // A stop on an idle player releases it without calling onStop.
        boolean wasActive = playing || paused;
        release();
        if (wasActive && listener != null) {
            listener.onStop();
        }
    }

    public void seekTo(int msec) {
        // Seeking is skipped until the current player is prepared and has started or paused.
        if (mediaPlayer != null && prepared && (playing || paused)) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Milliseconds; 0 until the sound is prepared.
     */
    public int getDuration() {
        return mediaPlayer != null && prepared && (playing || paused) ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared && (playing || paused) ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void release() {
        prepared = false;
        playing = false;
        paused = false;
        if (mediaPlayer != null) {
            try {
                // reset can throw IllegalStateException in some player states; that is ignored so
                // that release still frees the player.
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores a prepare callback from any player other than the current one.
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        if (!playing) {
            return;
        }
        mp.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Released before the listener runs, so the listener sees isPlaying false and can start
        // another sound from inside the callback.
        release();
        if (listener != null) {
            listener.onCompletion();
            listener.onStop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (listener != null) {
            listener.onError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
            listener.onStop();
        }
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * After a natural end the listener gets onCompletion then onStop; after a player error it gets
     * onError then onStop.
     */
    public interface PlaybackCallback {
        void onStart();

        void onPause();

        void onStop();

        void onCompletion();

        void onError(Exception e);
    }
}
