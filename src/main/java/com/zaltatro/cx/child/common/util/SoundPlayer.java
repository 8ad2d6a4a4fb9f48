/*
 * Plays the start-up sound through a SoundPool with one stream and calls a listener if it is still
 * playing a minute later. playSound starts the sample load, plays it once the load completes and
 * posts the timeout to the given Handler. stop cancels that timeout and stops the stream. The
 * playing flag, the loaded ids and the volume taken from the music stream are shared between these
 * steps.
 */
package com.zaltatro.cx.child.common.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.priretro.cx.child.R;
import com.priretro.cx.common.log.Logger;

import java.util.Arrays;

public class SoundPlayer {
    //停止 1分钟
  private static final int STOP_DELAY_MS = 1000 * 60;

  private static final String TAG = "AudioSoundUtil";

  private SoundPool soundPool;
  private Activity activity;

  private Handler handler;

  /**
   * Stays -1 until the first load completes.
   */
  private int loadedSampleId = -1;

  /**
   * The stream id returned by play. SoundPool returns 0 when play fails.
   */
  private int loadedStreamId = 0;

  private boolean playing = false;
  /**
   * A fraction from 0 to 1 set in initSoundPool; it stays 0 until then.
   */
  private float volume = 0;

  public void setTimeoutListener(TimeoutListener listener) {
    this.listener = listener;
  }

  private TimeoutListener listener;

  public SoundPlayer(Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

    /**
     * Only notifies the listener, and only while playing is still true. It does not stop the sound
     * itself.
     */
    Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      if (playing) {
        if (listener != null) {
          listener.onTimeout();
        }
      }
    }
  };

  public void playStartUp() {
    // A loop count of 30 plays the sample 31 times, since SoundPool counts repeats after the first
    // play.
    playSound(R.raw.start_up, 30);
  }

  private void playSound(int rawId, final int loop) {
    if (soundPool == null) {
      initSoundPool();
    }
    // load is asynchronous, so the listener set just after still receives the completion.
    soundPool.load(activity, rawId, 1);
    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Logger.log(TAG, "soundPool onLoadComplete....sampleId : " + sampleId);
        //加载好之后记录 sample 索引，并记录播放流 id 用于停止播放
        loadedSampleId = sampleId;
        loadedStreamId = soundPool.play(loadedSampleId, volume, volume, 1, loop, 1f);
      }
    });
    // playing turns true at once, before the sample has loaded.
    scheduleStop();
  }

  public boolean isPlaying() {
    return playing;
  }

  private void scheduleStop() {
    playing = true;
    handler.postDelayed(timeoutTask, STOP_DELAY_MS);
  }

  public void stop() {
    Logger.log(TAG, "SoundPool 停止播放");
    // Needs playSound to have run first, since soundPool is created only there.
    handler.removeCallbacks(timeoutTask);
    playing = false;
    //播放完成后需要停止
    soundPool.stop(loadedStreamId);
  }

  private void initSoundPool() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AudioAttributes audioAttrib = new AudioAttributes.Builder()
              .setLegacyStreamType(AudioManager.STREAM_MUSIC)
              .build();
      soundPool = new SoundPool.Builder()
              .setMaxStreams(1)
              .setAudioAttributes(audioAttrib)
              .build();
    } else {
      soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Casting before dividing keeps the fraction: a level of 7 with a maximum of 15 gives about
    // 0.47.
    volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
            / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * Logs only on API 21 and above and does nothing on older devices.
   */
  public static void logAbiInfo() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
      String[] SUPPORTED_32_BIT_ABIS = Build.SUPPORTED_32_BIT_ABIS;
      String[] SUPPORTED_64_BIT_ABIS = Build.SUPPORTED_64_BIT_ABIS;
      Logger.log("CPU_ABI :" + Arrays.toString(SUPPORTED_ABIS));
      Logger.log("CPU_32_ABI :" + Arrays.toString(SUPPORTED_32_BIT_ABIS));
      Logger.log("CPU_64_ABI :" + Arrays.toString(SUPPORTED_64_BIT_ABIS));
    }
  }

  public interface TimeoutListener {
    void onTimeout();
  }
}
