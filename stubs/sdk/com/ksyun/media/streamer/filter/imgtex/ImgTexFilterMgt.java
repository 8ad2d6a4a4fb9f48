// Stand-in for KSYStreamer (com.ksyun.media.streamer, not served): chooses the beauty/image
// filter applied to the camera frames. It keeps the chosen filter type and render context.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    private GLRender glRender;
    private int filterType;

    public void setFilter(GLRender glRender, int type) {
        this.glRender = glRender;
        this.filterType = type;
    }
}
