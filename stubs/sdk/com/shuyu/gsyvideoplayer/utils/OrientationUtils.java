// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): turns the activity between
// portrait and landscape, by the full-screen button or, while enabled, by the device sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int REVERSE_LANDSCAPE = 2;

    private Activity activity;
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationEventListener orientationEventListener;
    private int screenType = PORTRAIT;
    private boolean enable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                onSensorRotation(rotation);
            }
        };
        orientationEventListener.enable();
    }

    private void onSensorRotation(int rotation) {
        if (!enable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (rotation <= 30 || rotation >= 330) {
            turn(PORTRAIT);
        } else if (rotation >= 230 && rotation <= 310) {
            turn(LANDSCAPE);
        } else if (rotation > 30 && rotation < 95) {
            turn(REVERSE_LANDSCAPE);
        }
    }

    private void turn(int type) {
        if (screenType == type) {
            return;
        }
        screenType = type;
        // This stub only asks the activity for an orientation and never touches the player it
        // keeps; the library's OrientationUtils also swaps the player's full-screen button between
        // its enlarge and shrink images.
        if (type == LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (type == REVERSE_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (orientationEventListener != null) {
            if (enable) {
                orientationEventListener.enable();
            } else {
                orientationEventListener.disable();
            }
        }
    }

    /**
     * Full-screen button: portrait goes to landscape, any landscape back to portrait.
     */
    public void resolveByClick() {
        turn(screenType == PORTRAIT ? LANDSCAPE : PORTRAIT);
    }

    public void backToProtVideo() {
        turn(PORTRAIT);
    }

    public void releaseListener() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }
}
