/*
 * Drives the home tab through whole-app scenarios: the first page of the works feed and loading
 * the next page with a pull-up gesture, following an author from a feed row before and after
 * logging in, and searching from the feed's search box. The static helpers below find the feed
 * fragment in MainActivity, read the MultiTypeAdapter's items and lay the RecyclerView out at a
 * fixed size so its rows get bound. They also flatten the visible texts into one string for
 * contains checks. They are public or package static so other tests can reuse them. Both row and
 * texts re-lay the list as a side effect, so a row lookup after texts brings the list back to 800
 * px.
 */
package com.priretro.cx.child.main.firstpage;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: the feed of works and its paging, following an author from it, and search.
 */
public class FirstPageTest extends AppTestCase {

    /** The session singleton outlives a test's application: each test starts as a fresh install. */

    @Test
    public void splashOpensTheHomeFeedWhichLoadsTheNextPage() {
        MainActivity main = startApp();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio_home)).isChecked());
        View feed = feed(main).getView();
        RecyclerView list = feed.findViewById(R.id.common_recycler_view);
        String page1 = texts(list);
        assertTrue(page1, page1.contains("小星星") && page1.contains("一闪一闪小星星"));
        // works(list) counts only Records, so other item kinds in the adapter don't count against
        // PAGE_SIZE on the first load.
        assertEquals(FirstPageFragment.PAGE_SIZE, works(list).size());

        // The reader scrolls to the end and pulls the list up: the next page is appended.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // texts() left the list 40000 px tall with every row bound; laying it out at 800 px after
        // the scroll brings it back to a screen-sized window at the end of the list before the
        // gesture.
        layOut(list, 800);
        pullUp(feed.findViewById(R.id.common_refresh_layout));
        // Read again after the gesture: the appended page must give more than PAGE_SIZE works, and
        // the last work's name must be among the bound texts.
        List<NewWorksListResponse.Records> all = works(list);
        assertTrue("works: " + all.size(), all.size() > FirstPageFragment.PAGE_SIZE);
        assertTrue(texts(list).contains(all.get(all.size() - 1).songName));
    }

    @Test
    public void aGuestFollowsAnAuthorFromTheFeedAfterLoggingIn() {
        MainActivity main = startApp();
        FirstPageFragment fragment = feed(main);
        RecyclerView list = fragment.getView().findViewById(R.id.common_recycler_view);
        // The adapter position is kept rather than the view, because the row view is looked up
        // again after each change.
        int pos = positionOfOwner(list, 2);
        ImageButton follow = row(list, pos).findViewById(R.id.home_follow);
        // getCreatedFromResId tells which drawable resource the button shows, so the not-followed
        // and followed states are told apart by resource id.
        assertEquals(R.drawable.home_list_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // Not logged in: the button leads to the login screen.
        follow.performClick();
        // A guest's follow tap must open LoginActivity; logging in there lets the second tap below
        // go through.
        LoginActivity login = openNext(main);
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        idle();

        // The row is fetched again instead of reusing follow, since the list may have bound the
        // row to another view while login ran.
        row(list, pos).findViewById(R.id.home_follow).performClick();
        idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        follow = row(list, pos).findViewById(R.id.home_follow);
        assertEquals(R.drawable.home_list_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // Pulled down again, the feed comes from the server, which now holds the follow.
        fragment.mSmartRecyclerView.refresh();
        idle();
        // positionOfOwner gives an adapter position, and subtracting one turns it into an index of
        // works(list) when a single non-work item comes before the works; isFollow of 1 shows the
        // refreshed copy holds the follow.
        assertEquals(1, works(list).get(positionOfOwner(list, 2) - 1).isFollow);

        // Unfollowed, then the app is left before the answer comes back through the main looper.
        RxAndroidPlugins.reset();
        // A second MainActivity is built from the same intent after the reset, so its feed's
        // callbacks use the default main-thread scheduler.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        idle();
        list = feed(home.get()).getView().findViewById(R.id.common_recycler_view);
        row(list, positionOfOwner(list, 2)).findViewById(R.id.home_follow).performClick();
        // The activity is torn down while the unfollow answer is still pending; the toast must
        // still appear once idle() delivers it.
        home.pause().stop().destroy();
        idle();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsWorksUsersAndAlbumsAndRefusesAnEmptyWord() {
        MainActivity main = startApp();
        feed(main).getView().findViewById(R.id.tv_search).performClick();
        SearchActivity search = openNext(main);
        EditText word = search.findViewById(R.id.search_et);
        RecyclerView results = search.findViewById(R.id.search_recycler);

        // A word of only spaces counts as empty: it must give the hint toast and send nothing.
        word.setText("  ");
        // The request count before the tap is what proves that no request went out.
        int before = server.requests().size();
        search.findViewById(R.id.search_tv).performClick();
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());

        word.setText("小星星");
        search.findViewById(R.id.search_tv).performClick();
        idle();
        String shown = texts(results);
        // Besides the hits themselves, the results carry a header for each of the three kinds of
        // hit.
        assertTrue(shown, shown.contains("作品") && shown.contains("用户") && shown.contains("专辑"));
        assertTrue(shown, shown.contains("睡前故事"));

        // A word with no hits shows search_empty_tv.
        word.setText("没有这个词");
        search.findViewById(R.id.search_tv).performClick();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_tv).getVisibility());
    }

    // ----- what the screen shows -----

    public static FirstPageFragment feed(MainActivity main) {
        // Returns the first FirstPageFragment among the support fragment manager's fragments;
        // without one the test fails here with an AssertionError instead of a later
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstPageFragment) {
                return (FirstPageFragment) f;
            }
        }
        throw new AssertionError("no home feed");
    }

    /**
     * Copies out only the Records items of the MultiTypeAdapter, in adapter order, so an index
     * into the result differs from the adapter position when other item kinds are mixed in.
     */
    public static List<NewWorksListResponse.Records> works(RecyclerView list) {
        List<NewWorksListResponse.Records> works = new ArrayList<>();
        for (Object o : ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (o instanceof NewWorksListResponse.Records) {
                works.add((NewWorksListResponse.Records) o);
            }
        }
        return works;
    }

    /**
     * Returns the adapter position, counting every item kind, of the first work whose ownerId
     * matches; if no work matches, the test fails.
     */
    public static int positionOfOwner(RecyclerView list, int ownerId) {
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof NewWorksListResponse.Records
                    && ((NewWorksListResponse.Records) items.get(i)).ownerId == ownerId) {
                return i;
            }
        }
        throw new AssertionError("no work of user " + ownerId);
    }

    /**
     * Measures and lays out at exactly 480 px wide and the given height, which makes a
     * RecyclerView bind as many rows as fit; e.g. 800 px binds a screen's worth and 40000 px binds
     * all the rows.
     */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The row at an adapter position, as laid out on screen. */
    public static View row(RecyclerView list, int pos) {
        // scrollToPosition only sets the target, and the layout that follows binds the row;
        // without it findViewHolderForAdapterPosition would return null and itemView would throw.
        list.scrollToPosition(pos);
        layOut(list, 800);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Every text the list's rows show, with the list tall enough to bind them all. */
    public static String texts(RecyclerView list) {
        layOut(list, 40000);
        StringBuilder sb = new StringBuilder();
        collect(list, sb);
        return sb.toString();
    }

    /**
     * Walks the tree depth first and skips a view that isn't VISIBLE together with its whole
     * subtree. Each TextView, buttons and EditTexts included, adds its text followed by '|' as a
     * separator.
     */
    public static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The feed row of the work with this name. */
    public static View workRow(MainActivity main, String songName) {
        RecyclerView list = feed(main).getView().findViewById(R.id.common_recycler_view);
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // The first work with an equal songName wins, and row then scrolls to it and lays the
            // list out at 800 px.
            if (items.get(i) instanceof NewWorksListResponse.Records
                    && songName.equals(((NewWorksListResponse.Records) items.get(i)).songName)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no work " + songName + " in the feed");
    }

    /** Drags the content up by 300 pixels and lets go. */
    static void pullUp(View layout) {
        // All events share one timestamp: the press is at y 600, the moves go up in 20 px steps
        // from 580 to 300 (15 moves), and the release is at 300, a 300 px drag in all; idle() runs
        // before returning so callers can check the result.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 580; y >= 300; y -= 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
    }
}
