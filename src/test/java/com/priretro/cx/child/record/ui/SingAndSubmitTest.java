package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.MeFragment;
import com.priretro.cx.child.main.MyDraftsBoxFragment;
import com.priretro.cx.child.main.work.CommentDialog;
import com.priretro.cx.child.purse.PayListActivity;
import com.zaltatro.cx.child.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.priretro.cx.child.record.ui.CreateSongTest.createSong;
import static com.priretro.cx.child.record.ui.CreateSongTest.microphoneHears;
import static com.priretro.cx.child.record.ui.CreateSongTest.mp3;
import static com.priretro.cx.child.record.ui.CreateSongTest.returnResult;
import static com.priretro.cx.child.record.ui.CreateSongTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingAndSubmitTest extends AppTestCase {

    /** The device plays any track it is given as 20 s of sound. */
    @Before
    public void device() {
        // MediaInfo(20000, 0) gives every data source a duration of 20000 ms and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** From the result screen: sing for a few seconds over the accompaniment, then the mix. */
    static SingingResultActivity sing(CreateMusicResultActivity result) {
        result.findViewById(R.id.publish).performClick();
        SingingActivity singing = openNext(result);
        // an interrupted permission request answers with nothing
        singing.onRequestPermissionsResult(0, new String[0], new int[0]);
        microphoneHears();
        singing.findViewById(R.id.record).performClick();
        // About six seconds of real time are recorded before the second tap stops the recording,
        // and one more second passes after it.
        waitFor(6000, null);
        singing.findViewById(R.id.record).performClick();
        waitFor(1000, null);
        singing.findViewById(R.id.finish_singing).performClick();
        final ValueAnimatorActivity creating = openNext(singing);
        waitFor(10000, creating::isFinishing);
        returnResult(creating, singing);
        // After the animation screen's result is handed back, the screen the singing screen opens
        // next is returned.
        return openNext(singing);
    }

    @Test
    public void aSungMp3IsMixedPlayedAndListedByPiece() {
        SingingResultActivity sung = sing(createSong(startAppLoggedIn("13800000001", "abc12345"), "朋友"));

        // The shown duration comes from the 20 s that the media player reports, not from how long
        // the song was sung.
        assertEquals("00:20", ((TextView) sung.findViewById(R.id.duration_tv)).getText().toString());
        // The mix is the newest file without an underscore in its name; its pieces share the name
        // with .mp3 replaced by an underscore, e.g. song.mp3 gives song_1.mp3, song_2.mp3.
        File sungFile = newest(new File(StoragePaths.recordAudioDir).listFiles((dir, name) -> !name.contains("_")));
        mp3(sungFile);
        String base = sungFile.getName().replace(".mp3", "_");
        File[] pieceFiles = new File(StoragePaths.recordAudioDir).listFiles((dir, name) -> name.startsWith(base));
        for (File piece : pieceFiles) {
            mp3(piece);
        }
        RecyclerView pieces = (RecyclerView) sung.findViewById(R.id.recycler_view);
        assertTrue(pieces.getAdapter().getItemCount() >= 1);
        // There is one more piece file than listed rows; e.g. 3 rows go with 4 piece files.
        assertEquals(pieces.getAdapter().getItemCount() + 1, pieceFiles.length);
    }

    /**
     * Among files with equal lastModified the earlier one is kept; an empty array makes files[0]
     * throw.
     */
    static File newest(File[] files) {
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() > newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    @Test
    public void onePieceIsSungAgainAndMixedBackIn() {
        SingingResultActivity sung = sing(createSong(startAppLoggedIn("13800000003", "abc12345"), "小河"));
        RecyclerView pieces = (RecyclerView) sung.findViewById(R.id.recycler_view);
        // Laid out at 1080 by 8000 so the row views exist for getChildAt.
        pieces.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        pieces.layout(0, 0, 1080, 8000);
        // The first piece of the newest song; its bytes are kept to compare after the
        // re-recording.
        File piece = newest(new File(StoragePaths.recordAudioDir).listFiles((dir, name) -> name.endsWith("_1.mp3")));
        byte[] first = mp3(piece);

        pieces.getChildAt(0).findViewById(R.id.rerecord).performClick();
        final RerecordAudioActivity again = openNext(sung);
        // The re-record screen runs by itself: the looper jumps 4 s, then up to 20 s of real time
        // pass until the screen finishes.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitFor(20000, again::isFinishing);
        // Singing again rewrites the same piece file, so its bytes must differ from before.
        assertFalse(Arrays.equals(first, mp3(piece)));
        returnResult(again, sung);

        // Handing back the re-recorded piece makes the result screen open a mixing screen, which
        // must end with RESULT_OK.
        final ValueAnimatorActivity mixing = openNext(sung);
        waitFor(10000, mixing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mixing).getResultCode());
        returnResult(mixing, sung);
        // Counted over the whole test, exactly two requests end in optimize_accompany.
        assertEquals(2, server.requests().stream().filter(r -> r.endsWith("/app/audio/optimize_accompany")).count());
    }

    /** The Me tab's drafts page, laid out, and the titles it shows. */
    static RecyclerView drafts(MainActivity main) {
        // The drafts list lives in a child fragment of MeFragment, found through its child
        // fragment manager after the Me tab is opened.
        main.findViewById(R.id.radio_me).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof MyDraftsBoxFragment) {
                        RecyclerView rv = child.getView().findViewById(R.id.common_recycler_view);
                        // Laid out at 1080 by 8000 so rows are bound for titles and getChildAt.
                        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                        rv.layout(0, 0, 1080, 8000);
                        return rv;
                    }
                }
            }
        }
        throw new AssertionError("no drafts page");
    }

    /**
     * Reads only attached rows, in child order, and skips any row without tv_sing_title.
     */
    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_sing_title);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aSubmittedSongWithNameAndCoverIsFoundInTheDrafts() throws IOException {
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        SingingResultActivity sung = sing(createSong(main, "春天"));
        sung.findViewById(R.id.submit_bt).performClick();
        SubmitActivity submit = openNext(sung);

        ((EditText) submit.findViewById(R.id.work_name)).setText("");
        // Saving checks in order: an empty name first, then a missing cover.
        submit.findViewById(R.id.save).performClick();
        assertEquals(submit.getString(R.string.input_work_name_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.work_name)).setText("春天的歌");
        submit.findViewById(R.id.save).performClick();
        assertEquals(submit.getString(R.string.select_cover_tips), ShadowToast.getTextOfLatestToast());

        // The photo picker hands back the photo the person chose.
        submit.findViewById(R.id.cover_image).performClick();
        // The picker intent is kept so receiveResult can match the request the cover tap started.
        Intent picker = shadowOf(submit).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG is written to the cache directory so the screen receives a
            // readable file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH, picked));
        submit.findViewById(R.id.save).performClick();
        // The toast is polled for up to 10 s while real time passes, since a single idle() does
        // not wait on background threads.
        waitFor(10000, () -> "已保存到草稿箱".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        assertTrue(titles(drafts(main)).contains("春天的歌"));
    }

    /** Opens the draft of that title from the Me tab and applies for its copyright. */
    static ApplyForCopyrighActivity applyFor(MainActivity main, String title) {
        RecyclerView drafts = drafts(main);
        // A title that isn't shown gives -1, and getChildAt(-1) then returns null.
        int row = titles(drafts).indexOf(title);
        drafts.getChildAt(row).findViewById(R.id.item_rly).performClick();
        ApplyForCopyrighActivity apply = openNext(main);
        apply.findViewById(R.id.publish).performClick();
        idle();
        return apply;
    }

    @Test
    public void aDraftIsAppliedForUpToAnUnpaidOrderAfterTheRealNameCheck() {
        ApplyForCopyrighActivity unverified = applyFor(startAppLoggedIn("13800000003", "abc12345"), "我的画");
        // For this account the publish tap sends the verify-token request and opens no screen.
        assertTrue(server.requests().contains("POST /app/userAuthentication/getVerifyToken"));
        assertNull(shadowOf(unverified).getNextStartedActivity());

        // UserSession is a static singleton, so the first login is cleared before the second app
        // starts.
        UserSession.getInstance().logout();
        ApplyForCopyrighActivity apply = applyFor(startAppLoggedIn("13800000001", "abc12345"), "大海");
        // The publish tap shows a CommentDialog; filling it and pressing ok opens the payment
        // list.
        for (Fragment f : apply.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentDialog) {
                ((EditText) ((DialogFragment) f).getDialog().findViewById(R.id.dialog_content)).setText("写给大海的歌");
                ((DialogFragment) f).getDialog().findViewById(R.id.dialog_ok).performClick();
            }
        }
        idle();
        PayListActivity pay = openNext(apply);
        assertEquals("作品版权登记", ((TextView) pay.findViewById(R.id.tv_order_content)).getText().toString());
        List<String> orders = server.orderNumbers();
        // The newest order number must belong to this application and still be unpaid.
        assertFalse(server.isPaid(orders.get(orders.size() - 1)));
    }
}
