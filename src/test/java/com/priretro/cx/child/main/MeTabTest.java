/*
 * Robolectric tests for the Me tab of MainActivity against a test server. They cover the profile
 * header, the works, sings and drafts pages with paging and deleting, the real-name check,
 * settings, feedback with an uploaded image, and the works-authentication list. Each test logs in
 * with one phone number through openMeTab, switches to the Me tab, lays the window out at 1080 by
 * 1920, then reaches the pages through MeFragment's child fragments. Lists are laid out by hand at
 * 1080 by 8000 before their rows are read, and gestures are sent as raw touch events.
 */
package com.priretro.cx.child.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.personal.feedback.FeedBackActivity;
import com.priretro.cx.child.record.ui.ApplyForCopyrighActivity;
import com.priretro.cx.child.personal.verified.VerifiedSucessActivity;
import com.priretro.cx.child.settings.SettingsActivity;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.common.dialog.CustomDialog;

import com.zaltatro.cx.child.common.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestCase {

    /**
     * RPSDK.setDevicePasses is global state. Resetting it after each test keeps a device that
     * passes in one test, such as theRealNameCheckEndsVerified, from carrying into the next.
     */
    @After
    public void deviceFailsAgain() {
        RPSDK.setDevicePasses(false);
    }

    @Test
    public void theHeaderShowsTheUsersProfileAndCounts() {
        MainActivity main = openMeTab("13800000001");
        assertEquals("小星星", text(main, R.id.tv_username));
        assertEquals("喜欢唱歌的小姑娘", text(main, R.id.tv_introduce));
        assertEquals("1", text(main, R.id.fans_num));
        assertEquals("1", text(main, R.id.follows_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_daka).getVisibility());
    }

    @Test
    public void eachPageListsTheUsersItems() {
        MainActivity main = openMeTab("13800000001");
        // Comparing the list's toString checks both the titles and their order.
        assertEquals("[月亮船, 春天来了, 小星星]", titles(page(main, MyWorkFragment.class)).toString());
        assertEquals("[我的好朋友]", titles(page(main, MySingFragment.class)).toString());
        assertEquals("[大海]", titles(page(main, MyDraftsBoxFragment.class)).toString());
    }

    @Test
    public void aDraftNotAppliedForOffersTheCopyrightApplication() {
        MainActivity main = openMeTab("13800000001");
        RecyclerView drafts = page(main, MyDraftsBoxFragment.class);
        // Called only for its layout pass, so that row 0 exists before getChildAt(0).
        titles(drafts);
        View row = drafts.getChildAt(0);
        assertEquals("申请版权", ((TextView) row.findViewById(R.id.tv_apply_copyright)).getText().toString());
        // The tap goes to the whole row, not to the label.
        row.findViewById(R.id.item_rly).performClick();
        assertEquals(ApplyForCopyrighActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSingsAndDraftsPagesPageOn() {
        // This account has more than one page of both sings and drafts. 20 items load first, and
        // pulling up adds exactly one, so the 21st row, at index 20, must be titled 草稿1 on both
        // pages.
        MainActivity main = openMeTab("13800000004");
        // A raw Class array is used because Java does not allow creating a generic array of
        // Class<? extends Fragment>.
        for (Class<? extends Fragment> type : new Class[] {MySingFragment.class, MyDraftsBoxFragment.class}) {
            RecyclerView rv = page(main, type);
            assertEquals(20, rv.getAdapter().getItemCount());
            // A direction of -1 moves the finger up, which asks for more at the list's end.
            pull(rv, -1);
            assertEquals(21, rv.getAdapter().getItemCount());
            assertEquals("草稿1", titles(rv).get(20));
        }
    }

    @Test
    public void aDraftAndASungMvAreDeleted() {
        MainActivity main = openMeTab("13800000002");
        RecyclerView sings = page(main, MySingFragment.class);
        assertEquals("[小星星]", titles(sings).toString());
        deleteFirst(sings);
        assertEquals("[]", titles(sings).toString());
        // Pulling down reloads from the server, so a list that is still empty shows the delete
        // reached the server and did not just remove the row.
        pull(sings, 1);
        assertEquals("[]", titles(sings).toString());
        // Logs out through the side panel so the next login, with another phone, starts without a
        // session.
        menu(main, R.id.login_out);
        assertFalse(UserSession.getInstance().isLoggedIn());

        main = openMeTab("13800000003");
        RecyclerView drafts = page(main, MyDraftsBoxFragment.class);
        assertEquals("[我的画]", titles(drafts).toString());
        // the delete dialog, open while its screen is recreated, closes and deletes nothing
        drafts.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        // recreate builds a new activity. The restored CustomDialog has no view listener, so its
        // onCreate dismisses it.
        main.recreate();
        idle();
        // The new instance is taken from the application, because recreate leaves main pointing at
        // the old one.
        MainActivity recreated = (MainActivity) ((ChildApplication) main.getApplication()).getCurrentActivity();
        assertTrue(recreated != main);
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(CustomDialog.class.getName()));
        assertTrue(server.workNames(3).contains("我的画"));
        // The page is looked up again on the recreated activity, because the earlier RecyclerView
        // belongs to the old one.
        drafts = page(recreated, MyDraftsBoxFragment.class);
        deleteFirst(drafts);
        assertEquals("[]", titles(drafts).toString());
        assertFalse(server.workNames(3).contains("我的画"));
    }

    @Test
    public void theRealNameCheckEndsVerified() {
        // The device check passes for this test only; the @After method turns it off again.
        RPSDK.setDevicePasses(true);
        MainActivity main = openMeTab("13800000002");
        menu(main, R.id.item_verified);
        assertEquals(VerifiedSucessActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The server keeps account 2's status as a string, "1" after a successful check.
        assertEquals("1", server.realNameStatus(2));
    }

    @Test
    public void aFailedFaceCheckLeavesTheUserUnverified() {
        MainActivity main = openMeTab("13800000003");
        menu(main, R.id.item_verified);
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // A failed check shows a toast, starts no screen and leaves the status at "-1".
        assertEquals("-1", server.realNameStatus(3));
    }

    @Test
    public void settingsEntriesAct() {
        MainActivity main = openMeTab("13800000001");
        // menu returns main itself, so openNext reads the activity main started, here the settings
        // screen.
        SettingsActivity settings = openNext(menu(main, R.id.item_seting));
        settings.findViewById(R.id.item_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.item_agreement).performClick();
        // The agreement entry only has to start something; its target is not checked.
        assertNotNull(shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.item_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithTextAndAnImageReachesTheServer() throws Exception {
        MainActivity main = openMeTab("13800000002");
        SettingsActivity settings = openNext(menu(main, R.id.item_seting));
        settings.findViewById(R.id.item_feedback).performClick();
        FeedBackActivity feedback = openNext(settings);
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800000002");
        clickRight(feedback);
        // Submitting with only a phone number must be refused with this toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content_et)).setText("希望多一些儿歌");
        // Laid out so the image grid has a child to tap.
        layout(feedback);
        RecyclerView images = feedback.findViewById(R.id.rv);
        images.getChildAt(0).performClick();
        // The picker's intent is captured so a result can be delivered back to it as if a photo
        // had been chosen.
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        File picture = new File(feedback.getCacheDir(), "picked.png");
        // The picked file is written from an image the test server provides, so the upload has
        // real bytes.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(server.file("img/seed_user1.png"));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The chosen path is returned under PhotoSelectActivity's result-list extra.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH, paths));
        clickRight(feedback);
        idle();
        assertEquals("已提交成功", ShadowToast.getTextOfLatestToast());
        String requests = server.requests().toString();
        // Both the file upload, a PUT under /oss/, and the feedback submit must appear; their
        // order is not checked.
        assertTrue(requests, requests.contains("PUT /oss/"));
        assertTrue(requests, requests.contains("POST /app/feedback/submit"));
    }

    @Test
    public void theWorksAuthenticationListOpensARegisteredWork() {
        MainActivity main = openMeTab("13800000001");
        MyWorksAuthenticationActivity list = openNext(menu(main, R.id.item_my_verified));
        RecyclerView rows = list.findViewById(R.id.common_recycler_view);
        // Lays out the list screen so rows exist before titles reads them.
        layout(list);
        assertEquals("[小星星]", titles(rows).toString());
        rows.getChildAt(0).performClick();
        MyWorksDeitalActivity detail = openNext(list);
        // Tapping opens the lyric panel, whose text must begin with the given first line.
        detail.findViewById(R.id.lly_play_lyric).performClick();
        assertTrue(((TextView) detail.findViewById(R.id.tv_song_word)).getText().toString().startsWith("一闪一闪小星星"));
    }

    // ----- helpers -----

    private MainActivity openMeTab(String phone) {
        // Every test uses the same password with a different phone number.
        MainActivity main = startAppLoggedIn(phone, "abc12345");
        main.findViewById(R.id.radio_me).performClick();
        idle();
        // Lays the window out after the tab switch so the Me tab's views have sizes.
        layout(main);
        return main;
    }

    /** Opens the side panel from the title bar and clicks an entry; returns the activity to follow. */
    private static Activity menu(MainActivity main, int item) {
        View me = meFragment(main).getView();
        ViewGroup bar = me.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The first ImageView child of the title bar is taken as the side panel's button.
            if (bar.getChildAt(i) instanceof ImageView) {
                bar.getChildAt(i).performClick();
                break;
            }
        }
        // Checks that the panel is open before the entry is tapped.
        assertEquals(View.VISIBLE, me.findViewById(R.id.navigation_view).getVisibility());
        me.findViewById(item).performClick();
        idle();
        // Returns main so callers can chain openNext on it.
        return main;
    }

    private static MeFragment meFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static RecyclerView page(MainActivity main, Class<? extends Fragment> type) {
        // The pages live in MeFragment's child fragment manager, not in the activity's.
        for (Fragment child : meFragment(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                // Every page's list is found by the shared common_recycler_view id.
                return child.getView().findViewById(R.id.common_recycler_view);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static List<String> titles(RecyclerView rv) {
        // The exact 8000 px height gives the list room for more rows than a 1920 px screen would,
        // so later rows also get views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without a tv_sing_title view are skipped.
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_sing_title);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    private static void deleteFirst(RecyclerView rv) {
        // Lays the list out first so row 0 exists. Its delete icon must be visible before it is
        // tapped.
        titles(rv);
        View delete = rv.getChildAt(0).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        // The confirmation is the most recently shown dialog; tapping tv_delect there carries out
        // the delete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delect).performClick();
        idle();
    }

    /** Pulls the list down (1) to reload or up (-1) at its end to load more, as a finger would. */
    private static void pull(RecyclerView rv, int direction) {
        // With direction 1 the finger moves down from y 1000 to 1600 in ten 60 px steps; with -1
        // it moves up to 400.
        titles(rv);
        // Events go to the list's parent, which receives the drag.
        View refresh = (View) rv.getParent();
        float x = 100;
        float y = 1000;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        // The up event lands 600 px from the start, where the last move ended, 200 ms after the
        // down event.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
        idle();
    }

    private static void clickRight(Activity activity) {
        clickRight((ViewGroup) activity.findViewById(R.id.title_bar));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the whole window at 1080 by 1920 so child views have sizes before they
     * are read, then runs queued work.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }
}
