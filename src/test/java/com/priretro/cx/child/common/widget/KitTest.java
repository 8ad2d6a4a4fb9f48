/*
 * Drives the app's widgets through the screens that use them, with a user logged in against the
 * test server. Each share option is used on a freshly opened sheet. The offline list is produced
 * by pointing the base URL system property at a closed port before the fans screen loads, then
 * restoring it before the retry. The refresh check adds a fan by posting straight to the server
 * with another user's token, outside the app.
 */
package com.priretro.cx.child.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.dialog.ShareDialog;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.MeFragment;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.profile.ProfileActivity;
import com.priretro.cx.child.personal.profile.widget.ProfileItemView;
import com.priretro.cx.common.widget.TitleBar;
import com.priretro.cx.child.server.StandInServer;
import com.zaltatro.cx.child.common.util.UrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's own UI kit from its callers: the share sheet (work detail), the birthday picker
 * (profile), a paged list's error state, retry and pull-to-refresh (the Me panel's fans list).
 */
public class KitTest extends AppTestCase {

    /**
     * Clicks the title bar's right image. The last fragment added is taken to be the sheet; the
     * cast fails if it is not.
     */
    private static ShareDialog openShareSheet(WorkDetailActivity detail) {
        detail.findViewById(R.id.title_bar).findViewById(R.id.titleRightImage).performClick();
        idle();
        return (ShareDialog) detail.getSupportFragmentManager().getFragments()
                .get(detail.getSupportFragmentManager().getFragments().size() - 1);
    }

    @Test
    public void theShareSheetAnswersWithoutWeChatAndCopiesTheLink() {
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        WorkDetailActivity.startFromId(main, 101);
        WorkDetailActivity detail = openNext(main);

        openShareSheet(detail).getView().findViewById(R.id.wechat_tv).performClick();
        idle();
        assertEquals("没有安装应用: 微信", ShadowToast.getTextOfLatestToast());
        openShareSheet(detail).getView().findViewById(R.id.pyq_tv).performClick();
        idle();
        assertEquals("没有安装应用: 微信", ShadowToast.getTextOfLatestToast());

        ShareDialog sheet = openShareSheet(detail);
        sheet.getView().findViewById(R.id.tv_copy).performClick();
        idle();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the URL UrlConfig builds for work 101.
        assertEquals(UrlConfig.getWorkUrl(101), clipboard.getText().toString());
        // Copying also dismisses the sheet.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void aBirthdayInTheFutureIsRefused() {
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        main.findViewById(R.id.radio_me).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                clickRight((TitleBar) f.getView().findViewById(R.id.title_bar));
            }
        }
        ProfileActivity profile = openNext(main);
        ProfileItemView birthday = (ProfileItemView) profile.findViewById(R.id.item_birthday);
        String before = birthday.getItemText();

        birthday.performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first child of calendar_view is used as the year picker; one past the current year
        // makes the date lie in the future.
        NumberPicker year = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.calendar_view)).getChildAt(0);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals("生日不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the item's text as it was.
        assertEquals(before, birthday.getItemText());
    }

    /** The phone loses its connection: requests go to a port where nothing listens. */
    private static String offlineUrl() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/app/";
        }
    }

    /** Another person follows a user from their own phone. */
    private void followFromElsewhere(String phone, int followId) throws Exception {
        // Hand-built body: the token the server issued for that phone, and data.followId naming
        // the user to follow.
        String json = "{\"userToken\":\"" + server.tokenFor(phone) + "\",\"data\":{\"followId\":" + followId + "}}";
        Request request = new Request.Builder().url(server.baseUrl() + "follow/add")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The response body serves as the failure message when the call is not successful.
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    /** Pulls the list down from its top, as a finger does. */
    private static void pullDown(View layout) {
        // ACTION_DOWN at y 10, ten moves 60 px apart 16 ms apart down to y 610, then ACTION_UP at
        // 200 ms, all at mid-width. The main looper is then advanced 3 seconds so the refresh and
        // its reload finish.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void aListThatFailedOfflineIsRetriedAndPulledToRefresh() throws Exception {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        // Set before the fans screen opens, so its first load fails and shows the error view.
        System.setProperty(StandInServer.BASE_URL_PROPERTY, offlineUrl());
        main.findViewById(R.id.lly_fans_num).performClick();
        Activity fans = openNext(main);
        SmartRecyclerView list = (SmartRecyclerView) fans.findViewById(R.id.smart_recycler_view);
        View error = list.findViewById(R.id.state_view_default_error);
        assertTrue(error.isShown());

        // Restored before the retry, so the retry reaches the server.
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.baseUrl());
        error.performClick();
        idle();
        assertFalse(error.isShown());
        int shown = list.getAdapter().getItemCount();
        assertTrue(shown > 0);

        // User 13800000003 follows 13800000001, so the pulled list is expected to grow by exactly
        // one.
        followFromElsewhere("13800000003", server.userIdOf("13800000001"));
        pullDown(list.findViewById(R.id.common_refresh_layout));
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }
}
