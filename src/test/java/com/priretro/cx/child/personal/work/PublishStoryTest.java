/*
 * Drives PublishStoryActivity with a synthetic recording. recordedStory writes random bytes to an
 * mp3 file and wraps its path in a Draft, which PublishStoryActivity.start takes. Saving and
 * deleting a draft are checked both on screen and in the Draft table of the app's DAO session,
 * read through draftCount. Publishing needs a name and an album. The album dialog lists the user's
 * albums and can lead to a screen that creates a new one. tapRow sends a real down and up pair on
 * the row that shows a given text, so list item handlers see a tap.
 */
package com.priretro.cx.child.personal.work;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.child.personal.work.draft.DraftActivity;
import com.priretro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.common.util.Navigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recorded story on the publish screen: kept as a local draft, listed in the draft box and
 * deleted there; published into one of the user's albums, after which it is among the user's works.
 */
public class PublishStoryTest extends AppTestCase {

    /** A story recorded on the phone: an audio file and a new draft for it. */
    private static Draft recordedStory(MainActivity main, int bytes) throws Exception {
        // The file name includes the size, and Random is seeded with the size. Each size therefore
        // gives its own file with the same bytes on every run.
        File file = new File(main.getFilesDir(), "story" + bytes + ".mp3");
        byte[] audio = new byte[bytes];
        new Random(bytes).nextBytes(audio);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        }
        Draft draft = new Draft();
        draft.storyFilePath = file.getPath();
        return draft;
    }

    /** Taps the list row that shows the text, as a finger does. */
    private static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only attached children are searched, so the wanted row must be laid out. The first
            // row whose texts contain the target is tapped.
            if (shownTexts(row).contains(text)) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // The failure lists every text the list shows.
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    private static long draftCount() {
        // Counts the Draft rows stored through the app's DAO session, straight from the database.
        return ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao().count();
    }

    @Test
    public void draftKeptListedAndDeleted() throws Exception {
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        PublishStoryActivity.start(main, recordedStory(main, 4000));
        PublishStoryActivity publish = openNext(main);

        // Saving without a name is refused with lists_name_required, and no row is written.
        publish.findViewById(R.id.save_draft).performClick();
        assertEquals(publish.getString(R.string.lists_name_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, draftCount());

        ((EditText) publish.findViewById(R.id.story_name)).setText("小兔子的故事");
        publish.findViewById(R.id.save_draft).performClick();
        assertEquals(publish.getString(R.string.lists_draft_saved), ShadowToast.getTextOfLatestToast());
        // A successful save opens DraftActivity from the publish screen.
        DraftActivity drafts = openNext(publish);
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("小兔子的故事"));

        // The first row's more button opens a menu dialog. Its delete row is found by its label.
        list.getChildAt(0).findViewById(R.id.draft_more).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) menu.findViewById(R.id.dialog_recycler_view), drafts.getString(R.string.personal_draft_menu_delete));
        assertFalse(shownTexts(list).contains("小兔子的故事"));
        assertEquals(0, draftCount());
        // Deleting the only draft leaves the list empty and shows the state view's empty text.
        assertTrue(drafts.findViewById(R.id.state_view).findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void storyPublishedIntoAlbumIsAmongTheUsersWorks() throws Exception {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        // three chunks of the multipart upload
        PublishStoryActivity.start(main, recordedStory(main, 5 * 1024 * 1024));
        PublishStoryActivity publish = openNext(main);
        ((EditText) publish.findViewById(R.id.story_name)).setText("小熊的故事");

        // Publishing without an album is refused with lists_album_required.
        publish.findViewById(R.id.publish).performClick();
        assertEquals(publish.getString(R.string.lists_album_required), ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.story_album).performClick();
        idle();
        Dialog albums = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) albums.findViewById(R.id.recycler_view), "古诗新唱");
        assertEquals("古诗新唱", ((TextView) publish.findViewById(R.id.story_album)).getText().toString());

        publish.findViewById(R.id.publish).performClick();
        // The publish screen finishes at once and the upload goes on in the background. The loop
        // below runs up to 100 rounds of a 100 ms sleep plus 100 ms of looper time, and it stops
        // as soon as the draft table is empty.
        assertTrue(publish.isFinishing());
        for (int i = 0; i < 100 && draftCount() > 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The latest toast is the message, so an upload error is shown if the draft remains.
        assertEquals(ShadowToast.getTextOfLatestToast(), 0, draftCount());

        // The user's home page is opened by the server's user id for that phone and must list the
        // new story.
        Navigator.openHomePage(main, server.userIdOf("13800000001"));
        Activity home = openNext(main);
        assertTrue(shownTexts(home.getWindow().getDecorView()).toString(),
                shownTexts(home.getWindow().getDecorView()).contains("小熊的故事"));
    }

    @Test
    public void albumCreatedFromTheAlbumMenuOfANewAuthor() throws Exception {
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        PublishStoryActivity.start(main, recordedStory(main, 2000));
        PublishStoryActivity publish = openNext(main);
        publish.findViewById(R.id.story_album).performClick();
        idle();
        Dialog albums = ShadowDialog.getLatestDialog();
        // This author has no albums, so the dialog shows its empty text.
        assertTrue(albums.findViewById(R.id.state_view).findViewById(R.id.empty_text).isShown());

        albums.findViewById(R.id.add_album).performClick();
        // The create screen is taken from the application's shadow rather than the publish
        // screen's, and then opened with open.
        Activity create = open(shadowOf(publish.getApplication()).getNextStartedActivity());
        create.findViewById(R.id.create_album).performClick();
        // An empty album name is refused and the create screen stays open.
        assertEquals(create.getString(R.string.lists_name_required), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.album_name)).setText("豆豆的故事集");
        create.findViewById(R.id.create_album).performClick();
        assertEquals(create.getString(R.string.lists_album_created), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        // The dialog is reopened and now lists the new album, which becomes the story's album when
        // picked.
        publish.findViewById(R.id.story_album).performClick();
        idle();
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), "豆豆的故事集");
        assertEquals("豆豆的故事集", ((TextView) publish.findViewById(R.id.story_album)).getText().toString());
    }
}
