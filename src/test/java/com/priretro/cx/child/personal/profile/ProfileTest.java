/*
 * Edits a logged-in user's profile end to end. The avatar goes through PhotoSelectActivity, a
 * faked camera and CropImageActivity. The nickname, gender and birthday are set on their own
 * screen or in dialogs, and the title bar's right action saves everything. Activity results are
 * carried by hand from child to parent with returnResult. Background work such as the OSS upload
 * is awaited with waitFor, which polls and idles. The first test checks the result through the
 * mock server's request log and a reopened profile screen. The second test checks that a future
 * birthday and an empty nickname are refused.
 */
package com.priretro.cx.child.personal.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.image.crop.CropImageActivity;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.MeFragment;
import com.priretro.cx.child.personal.profile.widget.ProfileItemView;
import com.priretro.cx.common.widget.TitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes Bitmap creation and JPEG compression produce real pixels and bytes
 * for the crop and the upload to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

    /** Each test starts as a fresh install: the session singleton outlives the test's app. */

    @Test
    public void changeAvatarNicknameGenderAndBirthdayAndSeeThemAfterReopening() throws IOException {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        ProfileActivity profile = openProfile(main);

        // Avatar: take a photo with the camera, crop it; the app uploads it to OSS.
        profile.findViewById(R.id.song_author_header_iv).performClick();
        PhotoSelectActivity select = openNext(profile);
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA and registering a ResolveInfo for ACTION_IMAGE_CAPTURE lets the capture
        // intent resolve to an activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ListView menu = (ListView) select.findViewById(R.id.photo_select_menu_chooser_lv);
        // Menu item 0 leads to the camera: the next started intent must be the image-capture
        // action.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        idle();
        Intent capture = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 300x200 red JPEG at quality 90 is written to the path that PhotoSelectActivity
        // received in EXTRA_SAVE_PATH. Only then is RESULT_OK sent, with no data intent.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(select.getIntent().getStringExtra(PhotoSelectActivity.EXTRA_SAVE_PATH))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        CropImageActivity crop = openNext(select);
        crop.findViewById(R.id.crop_save).performClick();
        // The crop result goes to the selector first, then the selector's result goes to the
        // profile. The reverse order would hand the profile an unset result.
        returnResult(crop, select);
        returnResult(select, profile);
        // Waits until the latest dialog has closed, since the upload runs off the main thread.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The key is whatever follows the prefix in the last matching request. For example, "PUT
        // /oss/child-media/a.jpg" gives "a.jpg", and the server must hold a file under that key.
        String put = lastRequest("PUT /oss/child-media/");
        String avatarKey = put.substring("PUT /oss/child-media/".length());
        assertNotNull(server.file(avatarKey));

        // Nickname on its own screen.
        profile.findViewById(R.id.item_username).performClick();
        ProfileModifyNameActivity name = openNext(profile);
        ((EditText) name.findViewById(R.id.name_edit_text)).setText("小画家");
        name.findViewById(R.id.save).performClick();
        idle();
        // Saving finishes the nickname screen. The profile later shows the name in both its item
        // row and its name field.
        assertTrue(name.isFinishing());

        // Gender from the bottom menu, birthday from the date wheels.
        profile.findViewById(R.id.item_gender).performClick();
        idle();
        // Tapping position 1 in the gender menu is later read back as 女.
        tapItem((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler_view), 1);
        profile.findViewById(R.id.item_birthday).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Children 0, 1 and 2 of the calendar view are the year, month and day wheels. The values
        // 2014, 5 and 6 read back as 2014-05-06, so the month value is used as written.
        ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.calendar_view);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2014);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(6);
        picker.findViewById(R.id.confirm).performClick();
        idle();

        // The right action saves all pending edits at once. On success it shows 修改成功 and finishes
        // the screen.
        clickRight((TitleBar) profile.findViewById(R.id.title_bar));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());

        ProfileActivity again = openProfile(main);
        assertEquals("小画家", item(again, R.id.item_username));
        assertEquals("小画家", ((EditText) again.findViewById(R.id.item_name)).getText().toString());
        assertEquals("女", item(again, R.id.item_gender));
        assertEquals("2014-05-06", item(again, R.id.item_birthday));
        // The reopened screen shows the uploaded picture: it fetches it from the server.
        waitFor(() -> server.requests().contains("GET /oss/child-media/" + avatarKey));
    }

    @Test
    public void aFutureBirthdayAndAnEmptyNicknameAreRefused() {
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        ProfileActivity profile = openProfile(main);
        // The birthday is read before the edit so that the refusal can be shown to leave it
        // unchanged.
        String birthday = item(profile, R.id.item_birthday);
        profile.findViewById(R.id.item_birthday).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.calendar_view);
        ((NumberPicker) wheels.getChildAt(0)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals("生日不能大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(birthday, item(profile, R.id.item_birthday));

        ((EditText) profile.findViewById(R.id.item_name)).setText("");
        // With an empty nickname the save fails with 修改失败 and the screen stays open.
        clickRight((TitleBar) profile.findViewById(R.id.title_bar));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    /**
     * Switches to the Me tab and idles so that MeFragment is attached. It then taps the right
     * action of that fragment's title bar and takes the profile screen from openNext.
     */
    private ProfileActivity openProfile(MainActivity main) {
        main.findViewById(R.id.radio_me).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                clickRight((TitleBar) f.getView().findViewById(R.id.title_bar));
            }
        }
        return openNext(main);
    }

    private static String item(Activity screen, int id) {
        return ((ProfileItemView) screen.findViewById(id)).getItemText();
    }

    private static void tapItem(RecyclerView list, int position) {
        // The child index equals the adapter position only while the first row is laid out as
        // child 0.
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the row's center reach the list as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void returnResult(Activity child, Activity parent) {
        // The child's own starting intent stands in as the request, and the child's result code
        // and result intent are passed on.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private String lastRequest(String prefix) {
        // The loop keeps the last match, so the most recent upload wins.
        String found = null;
        for (String r : server.requests()) {
            if (r.startsWith(prefix)) {
                found = r;
            }
        }
        assertNotNull("no request " + prefix, found);
        return found;
    }

    /** Lets background work (the OSS upload, image loading) finish and post back. */
    private static void waitFor(BooleanSupplier done) {
        // Runs up to 200 rounds of a 25 ms sleep followed by idling, about 5 seconds in all. The
        // condition is checked before each round and once more at the end.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
