/*
 * Gates three file-picking actions of AddWorkAuthActivity behind the READ_EXTERNAL_STORAGE
 * permission. Each ...WithCheck method runs its action at once when the permission is held, and
 * otherwise requests the permission with a request code unique to that action. The activity has to
 * pass its permission results to handlePermissionResult, which uses the code to find the action
 * and runs it only if the grant succeeded.
 */
package com.priretro.cx.child.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddWorkAuthPermission {
    private AddWorkAuthPermission() {
    }

    static void openLyricChooserWithCheck(AddWorkAuthActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LYRIC_PERMISSIONS)) {
            target.openLyricChooser();
        } else {
            ActivityCompat.requestPermissions(target, LYRIC_PERMISSIONS, LYRIC_REQUEST_CODE);
        }
    }

    static void pickAudioWithCheck(AddWorkAuthActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, AUDIO_PERMISSIONS)) {
            target.pickAudio();
        } else {
            ActivityCompat.requestPermissions(target, AUDIO_PERMISSIONS, AUDIO_REQUEST_CODE);
        }
    }

    static void pickVideoWithCheck(AddWorkAuthActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, VIDEO_PERMISSIONS)) {
            target.pickVideo();
        } else {
            ActivityCompat.requestPermissions(target, VIDEO_PERMISSIONS, VIDEO_REQUEST_CODE);
        }
    }

    static void handlePermissionResult(AddWorkAuthActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case LYRIC_REQUEST_CODE:
                // When the app targets an SDK below 23, the grant results are not relied on alone:
                // the permission is checked directly and, if it is still missing, nothing happens.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, LYRIC_PERMISSIONS)) {
                    return;
                }
                // The action runs only when every entry in grantResults is granted; a denial is
                // silent.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openLyricChooser();
                }
                break;
            case AUDIO_REQUEST_CODE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, AUDIO_PERMISSIONS)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickAudio();
                }
                break;
            case VIDEO_REQUEST_CODE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, VIDEO_PERMISSIONS)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickVideo();
                }
                break;
            // Codes from other requests are ignored.
            default:
                break;
        }
    }

    /**
     * Codes 0, 1 and 2 keep the three requests apart even though all three arrays ask for the same
     * single permission.
     */
    private static final int LYRIC_REQUEST_CODE = 0;

    private static final String[] LYRIC_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int AUDIO_REQUEST_CODE = 1;

    private static final String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int VIDEO_REQUEST_CODE = 2;

    private static final String[] VIDEO_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
}
