// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player's state callback
// with empty defaults.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /**
     * Prepared: the video is ready and starts playing. objects[0] is the title, objects[1] the
     * player.
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * Left window full screen. objects[0] is the title, objects[1] the player shown again.
     */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
