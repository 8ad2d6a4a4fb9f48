/*
 * Checks an author's home page reached from the home feed: following and unfollowing moves the
 * shown fan count by one and holds when the page is reopened, a guest's follow tap leads to
 * LoginActivity without counting, and another user's page lists only that owner's released works.
 * On the viewer's own page, the works and the sung MV appear in separate tabs. The private helpers
 * read text by view id, either from one view of an activity or from every matching TextView in a
 * subtree, and fansPlus derives the expected count text from the text shown.
 */
package com.priretro.cx.child.personal.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends AppTestCase {

    @Test
    public void aWorksAuthorIsFollowedAndUnfollowedOnTheirHomePage() {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        HomePageActivity page = openAuthor(main, "豆豆");
        assertEquals("豆豆", text(page, R.id.username));
        // The fan count is read before any tap, so later checks compare against the starting value
        // rather than a fixed number.
        String fans = text(page, R.id.fans_count);

        page.findViewById(R.id.follow).performClick();
        idle();
        assertEquals("已关注", text(page, R.id.follow));
        assertEquals(fansPlus(fans, 1), text(page, R.id.fans_count));
        // the server holds the follow: the page opened anew shows it
        HomePageActivity again = open(new Intent(page.getIntent()));
        assertEquals("已关注", text(again, R.id.follow));
        assertEquals(fansPlus(fans, 1), text(again, R.id.fans_count));

        again.findViewById(R.id.follow).performClick();
        idle();
        assertEquals("关注", text(again, R.id.follow));
        // Unfollowing puts both the button text and the fan count back to their values before the
        // first follow.
        assertEquals(fans, text(again, R.id.fans_count));
    }

    @Test
    public void followingWithoutLoginAsksForLoginAndCountsNothing() {
        MainActivity main = startApp();
        HomePageActivity page = openAuthor(main, "豆豆");
        String fans = text(page, R.id.fans_count);

        page.findViewById(R.id.follow).performClick();
        idle();
        // getNextStartedActivity gives the intent the tap started, which must target
        // LoginActivity.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("关注", text(page, R.id.follow));
        assertEquals(fans, text(page, R.id.fans_count));
    }

    @Test
    public void anotherUsersHomePageListsTheOwnersReleasedWorks() {
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        // userIdOf maps a test account to its user id; the viewer here is a different account from
        // the page's owner.
        MyHomeFragment.start(main, server.userIdOf("13800000001"));
        MyHomePageActivity page = openNext(main);
        assertEquals("小星星", text(page, R.id.username));

        // Titles are collected from every workTitle_tv under the pager, which can include the
        // attached pages of other tabs.
        List<String> shown = texts(page.findViewById(R.id.view_pager), R.id.workTitle_tv);
        assertTrue(shown.toString(), shown.contains("春天来了"));
        assertTrue(shown.toString(), shown.contains("月亮船"));
        // not the viewer's own works, nor the owner's unreleased one
        assertFalse(shown.toString(), shown.contains("我的好朋友"));
        assertFalse(shown.toString(), shown.contains("大海"));

        // the viewer's own page: each tab its own list, the works once, the sung MV, no drafts
        MyHomeFragment.start(main, server.userIdOf("13800000002"));
        View own = ((MyHomePageActivity) openNext(main)).findViewById(R.id.view_pager);
        // On the viewer's own page, the works tab must show exactly these two titles in this
        // order, and the MV tab exactly one sung title.
        assertEquals(Arrays.asList("下雨天", "我的好朋友"), texts(own, R.id.workTitle_tv));
        assertEquals(Arrays.asList("小星星"), texts(own, R.id.tv_sing_title));
    }

    /** Taps the avatar of the first feed item whose author has the given name. */
    public static HomePageActivity openAuthor(MainActivity main, String author) {
        // Only the feed's attached children are searched, so an author whose row isn't laid out is
        // not found.
        RecyclerView feed = (RecyclerView) find(main.findViewById(R.id.smart_recycler_view), RecyclerView.class);
        for (int i = 0; i < feed.getChildCount(); i++) {
            View item = feed.getChildAt(i);
            TextView name = item.findViewById(R.id.song_author_tv);
            // contentEquals compares the shown CharSequence directly, and rows without an author
            // name view are skipped.
            if (name != null && author.contentEquals(name.getText())) {
                item.findViewById(R.id.song_author_header_iv).performClick();
                return openNext(main);
            }
        }
        // The failure message lists every author name currently shown.
        throw new AssertionError("no work by " + author + " in the feed: " + texts(feed, R.id.song_author_tv));
    }

    /**
     * Strips every non-digit, parses the rest and swaps that number for the shifted one in the
     * original text; e.g. a text holding 12 gives the same text with 13 for delta 1. A text with
     * no digits makes parseInt throw.
     */
    private static String fansPlus(String fans, int delta) {
        int n = Integer.parseInt(fans.replaceAll("\\D", ""));
        return fans.replace(String.valueOf(n), String.valueOf(n + delta));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree in pre-order, the root included, and adds the text of each TextView whose id
     * matches, so the result follows tree order and may hold repeats.
     */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
