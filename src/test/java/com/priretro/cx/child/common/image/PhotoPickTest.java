/*
 * Drives photo picking end to end. galleryHolds writes real JPEG files and serves their paths
 * through a ContentProvider registered under the MediaStore authority, so the app's gallery
 * screens list them. Each test opens the profile from the Me panel, goes through
 * PhotoSelectActivity into a gallery screen and picks pictures. Robolectric does not deliver
 * activity results by itself, so returnResult hands each child's result back to its parent by
 * hand. One test checks the crop's output size; the other checks the selection limit and the
 * preview.
 */
package com.priretro.cx.child.common.image;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.image.crop.CropImageActivity;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.MeFragment;
import com.priretro.cx.child.personal.profile.ProfileActivity;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap compress and decode work on real pixels, which the bounds check on
 * the cropped file depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest extends AppTestCase {

    /** Puts pictures in the phone's gallery (MediaStore), as the user's own photos. */
    private static void galleryHolds(String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app the read permission and a mounted external storage state, as on a phone
        // that holds photos.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pictures live in a DCIM folder under the app's own external files directory.
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        // One DATA column holding the file path, one row per picture.
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (String name : names) {
            File f = new File(dir, name);
            // A 600x300 solid blue image; because it is not square, the 400x400 crop result in the
            // first test is a real change of shape.
            Bitmap photo = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            rows.addRow(new Object[] {f.getPath()});
        }
        // Set before the provider is created: the static field is how the instance Robolectric
        // builds gets these rows.
        Gallery.rows = rows;
        // Registering under MediaStore.AUTHORITY routes the app's media queries to Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The phone's media store, holding the gallery's pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every query; the same cursor object is handed out each time.
         */
        static Cursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rewinds before each query because the same cursor is reused; a reader that had
            // already walked it to the end would otherwise see no rows the second time.
            rows.moveToPosition(-1);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 seconds, running the main looper each round
     * so work finishing off the main thread gets posted back. It fails with "timed out" if the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void returnResult(Activity child, Activity parent) {
        // Robolectric matches the result to the request by the intent the child was started with,
        // then delivers the child's result code and intent to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static ProfileActivity openProfile(MainActivity main) {
        // Clicks the right button of the Me fragment's title bar, wherever that fragment sits in
        // the list, which opens the profile screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                clickRight((TitleBar) f.getView().findViewById(R.id.title_bar));
            }
        }
        return openNext(main);
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedToTheAskedSize() throws Exception {
        galleryHolds("a.jpg");
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        ProfileActivity profile = openProfile(main);
        // Tapping the avatar header opens the photo select menu.
        profile.findViewById(R.id.song_author_header_iv).performClick();
        PhotoSelectActivity select = openNext(profile);
        ListView menu = (ListView) select.findViewById(R.id.photo_select_menu_chooser_lv);
        // The label of item 1 is checked before clicking, so a reordered menu fails here rather
        // than opening the wrong screen.
        assertEquals("从相册中选择", menu.getAdapter().getItem(1));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        idle();

        final ScanSinglePhotoActivity gallery = openNext(select);
        final GridView grid = (GridView) gallery.findViewById(R.id.child_grid);
        // Waits until the grid lists exactly the one picture written by galleryHolds.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The gallery's pick goes back to the select screen, which then starts the crop screen.
        returnResult(gallery, select);

        CropImageActivity crop = openNext(select);
        crop.findViewById(R.id.crop_save).performClick();
        returnResult(crop, select);
        ArrayList<String> picked = shadowOf(select).getResultIntent()
                .getStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.get(0), size);
        // The 600x300 source comes back as a 400x400 file.
        assertEquals(400, size.outWidth);
        assertEquals(400, size.outHeight);
    }

    @Test
    public void severalPicturesArePickedUpToTheLimitAndPreviewed() throws Exception {
        galleryHolds("b1.jpg", "b2.jpg", "b3.jpg");
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        ProfileActivity profile = openProfile(main);
        // Opens the select screen with the options this test needs; the steps below expect a limit
        // of two pictures.
        Navigator.openPhotoSelect(profile, false, true, false, 2, 0, null, null, null, 9);
        PhotoSelectActivity select = openNext(profile);
        ListView menu = (ListView) select.findViewById(R.id.photo_select_menu_chooser_lv);
        // Item 0 leads to the multi-picture gallery, ScanPhotoActivity, instead of the
        // single-picture one.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        idle();

        ScanPhotoActivity gallery = openNext(select);
        final GridView grid = (GridView) gallery.findViewById(R.id.child_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Clicks the image inside each cell, not the grid item. The third click goes over the
            // limit, so the limit toast appears and the counter stays at 2/2.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_image).performClick();
            idle();
        }
        assertEquals("最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        Button complete = (Button) gallery.findViewById(R.id.btnComplete);
        assertTrue(complete.getText().toString().endsWith("(2/2)"));

        gallery.findViewById(R.id.btnPreview).performClick();
        ImageDetailActivity preview = openNext(gallery);
        // Only the two selected pictures reach the preview, both in its intent and in its pager.
        assertEquals(2, preview.getIntent().getStringArrayListExtra(ImageDetailActivity.EXTRA_IMG_URL_LIST).size());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());

        complete.performClick();
        // Complete sets the gallery's result, which is then forwarded to the select screen.
        returnResult(gallery, select);
        ArrayList<String> picked = shadowOf(select).getResultIntent()
                .getStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
        assertEquals(2, picked.size());
    }
}
