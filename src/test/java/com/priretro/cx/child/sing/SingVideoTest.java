/*
 * Robolectric tests of singing a video over a work's accompaniment. The flow opens the work from
 * the home feed, records on the record screen, and saves on the finish screen, then checks the Me
 * tab and the work's MV tab. A second test shows that a failing accompaniment stops the flow.
 * ShadowMediaPlayer's static media-info provider decides how the accompaniment plays, so each test
 * sets it, or leaves it unset, before tapping sing. Each screen is reached by clicking a view and
 * taking the next started activity.
 */
package com.priretro.cx.child.sing;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.MySingFragment;
import com.priretro.cx.child.main.work.SongFragment;
import com.priretro.cx.child.main.work.WorkDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingVideoTest extends AppTestCase {

    @Test
    public void aVideoSungOverAWorksAccompanimentIsUploadedAndListed() throws Exception {
        // the phone's media stack plays any file; the person allows camera, microphone and storage
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");

        WorkDetailActivity detail = openWork(main, "小鸭子");
        detail.findViewById(R.id.song_imgbtn).performClick();
        SingVideoRecordActivity record = openNext(detail);
        record.findViewById(R.id.sing_tv).performClick();
        // The latest toast is the failure message, so a hidden finish button reports whatever the
        // record screen last showed.
        assertEquals(ShadowToast.getTextOfLatestToast(), View.VISIBLE, record.findViewById(R.id.finish_record).getVisibility());
        // Moves the main looper's clock forward two seconds so the recording has some length
        // before it is finished.
        shadowOf(record.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        record.findViewById(R.id.finish_record).performClick();

        SingVideoFinishActivity finish = openNext(record);
        finish.findViewById(R.id.save_upload).performClick();
        // the OSS client puts the file on its own thread and posts its answer to the main thread
        for (int i = 0; i < 250 && !finish.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(record.getString(R.string.sing_video_success_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(finish.isFinishing());
        // A successful upload closes the record screen as well as the finish screen.
        assertTrue(record.isFinishing());

        // the Me tab's sings list the new MV
        assertNotNull(withText(fragment(main, MySingFragment.class).getView(), "小鸭子"));
        // the work's MV tab lists the singer
        WorkDetailActivity again = openWork(main, "小鸭子");
        again.findViewById(R.id.song_view).performClick();
        idle();
        assertNotNull(withText(fragment(again, SongFragment.class).getView(), "乐乐"));
    }

    @Test
    public void singingIsRefusedWhenTheAccompanimentCannotBePlayed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No media-info provider is set yet, so the shadow player has nothing for the
        // accompaniment and the record screen reports the audio init error.
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        WorkDetailActivity detail = openWork(main, "小鸭子");
        detail.findViewById(R.id.song_imgbtn).performClick();
        SingVideoRecordActivity record = openNext(detail);
        record.findViewById(R.id.sing_tv).performClick();
        assertEquals(record.getString(R.string.video_record_audio_init_error_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, record.findViewById(R.id.finish_record).getVisibility());
        // an interrupted permission request answers with nothing
        record.onRequestPermissionsResult(0, new String[0], new int[0]);

        // the accompaniment loads but breaks off a second into the singing: no recording is finished
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            // Raises a player error 1000 ms into playback. The two-second idle below passes that
            // point.
            info.scheduleErrorAtOffset(1000, 1, -1004);
            return info;
        });
        // Closes the first record screen so the next click starts a fresh one.
        record.finish();
        detail.findViewById(R.id.song_imgbtn).performClick();
        SingVideoRecordActivity again = openNext(detail);
        again.findViewById(R.id.sing_tv).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.finish_record).getVisibility());
        shadowOf(again.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(again.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        // The error leaves the screen without starting the finish screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Uses the home tab's view text to find the work.
     */
    private static WorkDetailActivity openWork(MainActivity main, String songName) {
        main.findViewById(R.id.radio_home).performClick();
        idle();
        View title = withText(main.getWindow().getDecorView(), songName);
        assertNotNull("no " + songName + " in the feed", title);
        View item = title;
        // Climbs from the title to the row that sits directly in the RecyclerView, because the
        // click must land on the whole row.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        return openNext(main);
    }

    /**
     * Searches the support fragment tree breadth-first and returns the first fragment of the given
     * type. It throws an AssertionError when there is none.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // A copy is needed because the loop appends to the list while indexing it.
        java.util.List<Fragment> all = new java.util.ArrayList<>(
                ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            // Children go to the end of the list, so the loop reaches them after the current
            // level.
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
