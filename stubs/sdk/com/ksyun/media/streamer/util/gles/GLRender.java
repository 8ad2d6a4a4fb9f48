// Stand-in for KSYStreamer (com.ksyun.media.streamer, not served): the GL context the image
// filters run in. Without a camera there is nothing to render, so it only identifies the streamer
// it belongs to.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
