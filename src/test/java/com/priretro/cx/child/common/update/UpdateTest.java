/*
 * Tests the version check the app runs on start: server.setVersion sets what the server reports,
 * and a newer version shows an UpdateDialog fragment tagged "update". An optional update shows a
 * cancel button, downloads the APK, asks to install it and dismisses the dialog. A forced update
 * hides cancel, cannot be cancelled, and, lacking install permission, asks for it in an
 * AlertDialog while staying up. An equal version still makes the request but shows nothing.
 */
package com.priretro.cx.child.common.update;

import android.app.Application;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

    private static View dialogView(MainActivity main) {
        // Looks up the dialog by the "update" tag; the assertion gives a clear message when it is
        // absent.
        UpdateDialog dialog = (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("update");
        assertNotNull("no update dialog", dialog);
        return dialog.getView();
    }

    /** Lets the download thread run until the app starts the next screen. */
    private static Intent waitForNextActivity(MainActivity main) throws InterruptedException {
        // Up to 200 rounds of an idle followed by a 50 ms sleep, about 10 seconds.
        // peekNextStartedActivity leaves the intent in place. Returns null on timeout, and the
        // caller asserts on that.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        server.setVersion("1.0.1.0", false);
        Application app = RuntimeEnvironment.getApplication();
        // Allowing installs lets the app go straight to the install intent; the forced test leaves
        // this unset and gets the permission prompt instead.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startApp();
        View view = dialogView(main);
        assertEquals(View.VISIBLE, view.findViewById(R.id.common_dialog_btn_cancel).getVisibility());

        view.findViewById(R.id.common_dialog_btn_ok).performClick();
        Intent install = waitForNextActivity(main);
        assertNotNull("no install asked", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the FileProvider's "cache" root is the app's cache folder
        File apk = new File(app.getCacheDir(), install.getData().getPath().substring("/cache/".length()));
        // The saved file must match the server's APK byte for byte.
        assertArrayEquals(server.file("apk/child-1.0.1.0.apk"), Files.readAllBytes(apk.toPath()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void aForcedUpdateStaysUpAndAsksForTheInstallPermission() throws Exception {
        server.setVersion("1.0.2.0", true);
        MainActivity main = startApp();
        View view = dialogView(main);
        assertEquals(View.GONE, view.findViewById(R.id.common_dialog_btn_cancel).getVisibility());
        assertFalse(((UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("update")).isCancelable());

        view.findViewById(R.id.common_dialog_btn_ok).performClick();
        // Polls, with the same 200 by 50 ms bound, until the latest dialog is an AlertDialog,
        // which is the permission prompt.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            idle();
            Thread.sleep(50);
        }
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("必须授权才能安装APK，请设置允许安装",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void theSameVersionShowsNothing() {
        // Reports the version the test treats as the app's own, so no dialog should follow.
        server.setVersion("1.0.0.10", false);
        MainActivity main = startApp();
        assertTrue(server.requests().contains("POST /app/versionMgr/get"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
    }
}
