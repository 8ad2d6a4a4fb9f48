// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player's state callback
// with empty defaults. Names as the app's (obfuscated) code calls them.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /**
     * Prepared: the video is ready and starts playing. objects[0] is the title, objects[1] the
     * player.
     */
    public void a(String url, Object... objects) {
    }

    /**
     * Left window full screen. objects[0] is the title, objects[1] the player shown again.
     */
    public void b(String url, Object... objects) {
    }
}
