// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): playback position ticks.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * progress and secProgress in percent (0 while the duration is unknown), positions in ms.
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
