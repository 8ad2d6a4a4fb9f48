/*
 * Drives the work detail screen through Robolectric, once as a guest and twice as logged-in users.
 * Each test starts the app with the inherited helpers, taps a feed row found by
 * FirstPageTest.workRow, and takes the opened WorkDetailActivity from openNext. Assertions read
 * the joined texts of a fragment's list through list and texts, and read view state such as
 * selection, visibility and labels. The comment helper needs a comment button to have been tapped
 * first, so that a dialog tagged "comment" exists. The counts the tests check depend on the
 * server's seeded likes, comments and MVs.
 */
package com.priretro.cx.child.main.work;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.sing.SingPlayerActivity;
import com.priretro.cx.common.util.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.priretro.cx.child.main.firstpage.FirstPageTest.texts;
import static com.priretro.cx.child.main.firstpage.FirstPageTest.workRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A work's page opened from the home feed: lyric, owner, comments and MVs, its tune, likes and
 * comments; and an MV opened from it.
 */
public class WorkDetailTest extends AppTestCase {

    /** The session singleton outlives a test's application: each test starts as a fresh install. */

    @Test
    public void aGuestSeesTheWorkHearsItsTuneAndIsAskedToLogInToLikeIt() {
        MainActivity main = startApp();
        workRow(main, "小星星").performClick();
        WorkDetailActivity detail = openNext(main);

        // The WordsFragment list carries the lyric, the owner and the seeded comment. Matching
        // uses substring containment on the joined text, so the order of rows does not matter.
        String words = texts(list(detail, WordsFragment.class));
        assertTrue(words, words.contains("一闪一闪小星星") && words.contains("小星星|") && words.contains("好好听呀！"));
        String mvs = texts(list(detail, SongFragment.class));
        assertTrue(mvs, mvs.contains("乐乐") && mvs.contains("豆豆"));

        // The tune URL is derived from the mock server's base URL by swapping its "/app/" segment
        // for the OSS media path. Registering that data source with ShadowMediaPlayer gives the
        // shadow player a 30000 ms duration to prepare with.
        String tune = server.baseUrl().replace("/app/", "/oss/child-media/audio/seed_w101_voice.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tune), new ShadowMediaPlayer.MediaInfo(30000, 0));
        detail.findViewById(R.id.song_play_imgbtn).performClick();
        // Two seconds of main-looper time let preparation finish and playback advance, so the
        // current-time label has moved past 00:00.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(detail.findViewById(R.id.song_play_imgbtn).isSelected());
        // The duration label must equal TimeUtils.formatTime of the 30000 ms that was registered,
        // which ties it to the media info rather than to a literal.
        assertEquals(TimeUtils.formatTime(30000), ((TextView) detail.findViewById(R.id.duration_tv)).getText().toString());
        assertFalse("00:00".equals(((TextView) detail.findViewById(R.id.current_tv)).getText().toString()));

        // For a guest, the container that holds the publish button is GONE.
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.publish).getParent()).getVisibility());
        detail.findViewById(R.id.like_imgbtn).performClick();
        // A guest's like starts LoginActivity instead of sending a like. getNextStartedActivity
        // takes that intent off the shadow's queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserLikesAndCommentsOnAWorkAndAnEmptyCommentIsRefused() {
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        workRow(main, "春天来了").performClick();
        WorkDetailActivity detail = openNext(main);
        TextView favours = detail.findViewById(R.id.favourNum_tv);
        // The seeded like count for this work is 1, so one like from this user must show 2.
        assertEquals("1", favours.getText().toString());

        detail.findViewById(R.id.like_imgbtn).performClick();
        idle();
        assertEquals("2", favours.getText().toString());
        assertTrue(detail.findViewById(R.id.like_imgbtn).isSelected());

        // This tap opens the dialog that comment() later finds by its "comment" tag.
        detail.findViewById(R.id.comment_imgbtn).performClick();
        // A comment made only of spaces is refused with the empty-content toast, so whitespace
        // counts as empty here.
        comment(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        comment(detail, "春天真美");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The feed row shows the new counts; opened again, the page shows what the server holds.
        detail.finish();
        // The row is looked up again in the feed once the detail screen has finished. It must show
        // 2 likes and exactly 1 comment, because the refused blank comment added nothing.
        View row = workRow(main, "春天来了");
        assertEquals("2", ((TextView) row.findViewById(R.id.favourNum_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.commentNum_tv)).getText().toString());
        row.performClick();
        WorkDetailActivity again = openNext(main);
        // The second detail screen is built from fresh data, so the liked state, the count and the
        // new comment all come back from the server.
        assertTrue(again.findViewById(R.id.like_imgbtn).isSelected());
        assertEquals("2", ((TextView) again.findViewById(R.id.favourNum_tv)).getText().toString());
        assertTrue(texts(list(again, WordsFragment.class)).contains("春天真美"));
    }

    @Test
    public void anMvPlaysWithItsCommentsAndTakesAComment() {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        workRow(main, "小星星").performClick();
        WorkDetailActivity detail = openNext(main);
        // The song view is tapped before the SongFragment list is read and its first row is
        // clicked.
        detail.findViewById(R.id.song_view).performClick();
        RecyclerView mvs = list(detail, SongFragment.class);
        texts(mvs);
        // Tapping the first MV row starts SingPlayerActivity, which openNext takes from the detail
        // screen.
        mvs.findViewHolderForAdapterPosition(0).itemView.performClick();
        SingPlayerActivity player = openNext(detail);

        // The comment list sits inside the player's smart_recycler_view, under the shared
        // common_recycler_view id.
        RecyclerView comments = player.findViewById(R.id.smart_recycler_view).findViewById(R.id.common_recycler_view);
        assertTrue(texts(comments).contains("好好听呀！"));
        ViewGroup video = player.findViewById(R.id.player);
        // The player container's third child is tapped. After one second its first child must be
        // INVISIBLE.
        video.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, video.getChildAt(0).getVisibility());

        player.findViewById(R.id.comment).performClick();
        // On the player, an empty comment gets a different toast from the one on the detail page.
        comment(player, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment(player, "我也来唱");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment appears in the same list object without reopening the player.
        assertTrue(texts(comments).contains("我也来唱"));
    }

    /**
     * Returns the common_recycler_view of the first attached fragment of the given class. It needs
     * that fragment's view to exist. If no such fragment is attached, it throws an AssertionError
     * naming the class, so the failure is clearer than a null pointer.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.common_recycler_view);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Writes into the open comment dialog and taps its OK button. */
    private static void comment(FragmentActivity activity, String text) {
        // Idling first lets the dialog opened by the previous tap be committed before the tag
        // lookup.
        idle();
        CommentDialog dialog = (CommentDialog) activity.getSupportFragmentManager().findFragmentByTag("comment");
        // Falls back to the dialog window's decor view when the fragment reports no view of its
        // own.
        View root = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.dialog_content)).setText(text);
        root.findViewById(R.id.dialog_ok).performClick();
        // Idling afterwards lets the request and its toast finish before the caller asserts.
        idle();
    }
}
