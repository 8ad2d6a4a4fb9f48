/*
 * Robolectric tests that drive the drawer main screen through real taps and touch events against a
 * test server. They cover the menu entries, the album list with paging and a kind filter, album
 * subscribing, and the recommended users list. Each test opens MainActivity3 from an app that has
 * already started, then finds views by walking the view tree, because the screen is made of blocks
 * and fragments. Drawer and pull motions are replayed by hand: slide advances the main looper and
 * calls computeScroll frame by frame, and pullUp feeds a full down, move and up gesture.
 */
package com.priretro.cx.child.main;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.album.AlbumDetailActivity;
import com.priretro.cx.child.main.album.AlbumFragment;
import com.priretro.cx.child.main.user.UserListFragment;
import com.priretro.cx.child.main.widget.GridAlbumBlock;
import com.priretro.cx.child.main.widget.GridUserBlock;
import com.priretro.cx.child.main.widget.LinearVerticalStoryView;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.child.personal.homepage.MyHomePageActivity;
import com.priretro.cx.child.personal.like.MyLikeActivity;
import com.priretro.cx.child.personal.subscribe.MySubscribeActivity;
import com.priretro.cx.child.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer main screen: its menu, and the albums and recommended users its header leads to. */
public class MainActivity3Test extends AppTestCase {

    /**
     * Settings sits under two menu ids, and both must reach SettingsActivity. The like entry leads
     * to login while no one is logged in.
     */
    @Test
    public void drawerEntriesOpenTheirScreensAskingForLoginFirst() {
        MainActivity3 drawer = openDrawerScreen(startApp());
        assertEquals(SettingsActivity.class.getName(), tapMenu(drawer, R.id.item_settings));
        assertEquals(SettingsActivity.class.getName(), tapMenu(drawer, R.id.item_seting));
        assertEquals(FeedbackActivity.class.getName(), tapMenu(drawer, R.id.item_feedback));
        assertEquals(LoginActivity.class.getName(), tapMenu(drawer, R.id.item_like));

        // After this login, the same drawer instance is tapped again, so the only change between
        // the two like taps is the login.
        LoginActivity login = open(new Intent(drawer, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        idle();
        assertEquals(MyLikeActivity.class.getName(), tapMenu(drawer, R.id.item_like));
        assertEquals(MySubscribeActivity.class.getName(), tapMenu(drawer, R.id.item_subscribe));
        assertEquals(MyHomePageActivity.class.getName(), tapMenu(drawer, R.id.item_production));
    }

    @Test
    public void albumsAreBrowsedByAFilterAndPagedOn() {
        MainActivity3 drawer = openDrawerScreen(startApp());
        // The albums block's more button brings AlbumFragment into the same activity, where
        // fragment() then finds it.
        find(root(drawer), GridAlbumBlock.class).findViewById(R.id.more).performClick();
        idle();
        View albums = fragment(drawer, AlbumFragment.class).getView();
        // The first page must hold exactly these three albums, in this order.
        assertEquals(Arrays.asList("睡前故事", "快乐儿歌", "古诗新唱"), texts(albums, R.id.song_name));

        // page on: pulling up past the last album asks for the next page, which adds nothing
        int before = server.requests().size();
        pullUp(albums.findViewById(R.id.refresh_layout));
        // Exactly one album-list request must follow the pull. Taking the sublist from the count
        // recorded before the pull keeps earlier requests out of the comparison.
        assertEquals(Arrays.asList("GET /app/kid/v1/album/list"), server.requests().subList(before, server.requests().size()));
        // The count staying at 3 shows that an empty next page neither clears nor duplicates the
        // rows.
        assertEquals(3, texts(albums, R.id.song_name).size());

        // The TabLayout is found by type inside the label layout. Tab index 2 is the third kind.
        TabLayout kinds = find(albums.findViewById(R.id.label_layout), TabLayout.class);
        kinds.getTabAt(2).select();
        idle();
        assertEquals(Arrays.asList("快乐儿歌"), texts(albums, R.id.song_name));
        // The selected kind's label must also appear in the hint view.
        assertEquals("儿歌", ((TextView) albums.findViewById(R.id.label_selected_hint)).getText().toString());
    }

    @Test
    public void anAlbumIsSubscribedAndUnsubscribed() {
        MainActivity3 drawer = openDrawerScreen(startAppLoggedIn("13800000002", "abc12345"));
        View grid = find(root(drawer), GridAlbumBlock.class);
        // tileNamed climbs from the album's title text to its clickable tile, so the tap lands
        // where a finger would.
        tileNamed(grid, R.id.album_name, "睡前故事").performClick();
        AlbumDetailActivity album = openNext(drawer);
        assertEquals("睡前故事", text(album, R.id.album_title));
        assertEquals("订阅", text(album, R.id.subscribe));

        album.findViewById(R.id.subscribe).performClick();
        idle();
        assertEquals("已订阅", text(album, R.id.subscribe));
        // the server holds it: the album opened anew shows it subscribed
        AlbumDetailActivity again = open(new Intent(album.getIntent()));
        assertEquals("已订阅", text(again, R.id.subscribe));

        // The unsubscribe is checked on the screen that made it and again on a fresh copy opened
        // from the same intent.
        again.findViewById(R.id.subscribe).performClick();
        idle();
        assertEquals("订阅", text(again, R.id.subscribe));
        assertEquals("订阅", text(open(new Intent(album.getIntent())), R.id.subscribe));
    }

    @Test
    public void recommendedUsersAreListedAndOneIsOpened() {
        MainActivity3 drawer = openDrawerScreen(startApp());
        // The story view must already have children when the screen opens, before any tap.
        assertTrue(find(root(drawer), LinearVerticalStoryView.class).getChildCount() > 0);
        find(root(drawer), GridUserBlock.class).findViewById(R.id.more).performClick();
        idle();
        View users = fragment(drawer, UserListFragment.class).getView();
        List<String> names = texts(users, R.id.user_name);
        // containsAll allows other users to appear as well and does not check order. The list
        // itself is the failure message.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("小星星", "乐乐", "豆豆")));

        tileNamed(users, R.id.user_name, "乐乐").performClick();
        HomePageActivity page = openNext(drawer);
        assertEquals("乐乐", text(page, R.id.username));
    }

    /** MainActivity3 has no caller in the app: it is opened as the screen it is. */
    private static MainActivity3 openDrawerScreen(Activity from) {
        return open(new Intent(from, MainActivity3.class));
    }

    /** Opens the drawer from the title bar's menu icon, taps an entry, returns what it started. */
    private static String tapMenu(MainActivity3 drawer, int entry) {
        // The first ImageView found in the title bar is taken as the menu icon.
        View titleBar = fragment(drawer, MainFragment.class).getView().findViewById(R.id.title_bar);
        find(titleBar, ImageView.class).performClick();
        // The drawer slides once before the entry is tapped and once after, so both animations
        // finish before the started activity is read.
        slide(drawer);
        drawer.findViewById(entry).performClick();
        slide(drawer);
        // Each call reads, and so uses up, only the next started activity. Null means the entry
        // started nothing.
        Intent next = shadowOf(drawer).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the drawer's slide frame by frame: Robolectric draws nothing, so computeScroll is called here. */
    private static void slide(MainActivity3 drawer) {
        View layout = drawer.findViewById(R.id.drawer_layout);
        // 60 frames of 16 ms give 960 ms of animation time.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        // Runs whatever the slide left queued.
        idle();
    }

    /**
     * Drags upward from 10 px above the layout's bottom edge. Ten moves of 60 px each carry the
     * finger 600 px, so on a 1000 px tall layout it goes from y 990 to 390, and the up event lands
     * at that same point. Two seconds of main-looper time then run for whatever the gesture
     * started.
     */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move events are 10 ms apart; the up event follows at 120 ms.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first one of the type. When
     * none is found it throws an AssertionError, so the test fails with the missing screen's name.
     */
    private static <T extends Fragment> T fragment(MainActivity3 activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static View root(Activity activity) {
        // The decor view is the window's root, so the tree walks below cover the whole screen.
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The clickable tile or row holding a text view with the given id and text. */
    private static View tileNamed(View root, int id, String name) {
        // A match is a TextView with the given id whose text equals name. contentEquals compares
        // against whatever CharSequence the view holds.
        if (root.getId() == id && root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
            View v = root;
            // Climbs to the nearest ancestor that has a click listener, which requires such an
            // ancestor to exist.
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Searches depth first with children in index order, so the first match found wins.
        // Returns null when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tileNamed(((ViewGroup) root).getChildAt(i), id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Only views whose isShown is true count, meaning the view and all its ancestors are
        // visible.
        if (root.getId() == id && root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Results are collected in depth-first order.
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
