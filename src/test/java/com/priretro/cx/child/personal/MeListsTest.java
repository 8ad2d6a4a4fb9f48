/*
 * Exercises the Me tab's lists against the mock server. Tests log in with seeded phone numbers,
 * open a list with openFromPanel, and read what is drawn through shownTexts or the
 * SmartRecyclerView adapter count. When a test needs data beyond the seed, it creates that data
 * before the lists load it. It posts comments with a raw OkHttp call under another user's token,
 * subscribes through the album screen, or registers a whole account through AccountService. pullUp
 * fakes a finger drag to load the next page. The counts asserted rest on the seed and on a first
 * page that holds 20 rows.
 */
package com.priretro.cx.child.personal;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.SmartRecyclerView;
import com.priretro.cx.child.entry.entity.PhoneRegisterRequest;
import com.priretro.cx.child.main.MainActivity;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.Navigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Me lists, each opened from the Me tab's side panel: comments received (paging on), likes
 * given and received, fans and follows (unfollow), subscribed albums, and the empty states of a
 * new account.
 */
public class MeListsTest extends AppTestCase {

    /** Another person comments on one of my works from their own phone. */
    private void commentFromElsewhere(String phone, int worksId, String content) throws Exception {
        // The JSON is built by concatenation. userToken comes from server.tokenFor(phone), so the
        // comment is posted as that phone's owner and not as the logged-in user. content goes in
        // unescaped, so it must contain no quotes or backslashes.
        String json = "{\"userToken\":\"" + server.tokenFor(phone) + "\",\"data\":{\"worksId\":" + worksId
                + ",\"content\":\"" + content + "\"}}";
        Request request = new Request.Builder().url(server.baseUrl() + "works/comment")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response. The body is used as the assertion message, so a
        // failed post shows the server's reply.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    /**
     * T is inferred from the caller's assignment, so each test gets the started activity as the
     * type it expects.
     */
    private static <T extends Activity> T openFromPanel(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        return openNext(main);
    }

    private static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    private static SmartRecyclerView list(Activity activity) {
        return activity.findViewById(R.id.smart_recycler_view);
    }

    /** Scrolls the list to its end and pulls it up, as a finger does, to load the next page. */
    private static void pullUp(SmartRecyclerView list) {
        // Scrolling to the last item first puts the list at its end, where a pull-up can load
        // more. With 20 items it scrolls to position 19.
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View layout = list.findViewById(R.id.common_refresh_layout);
        // The drag starts at the horizontal center, 10 px above the layout's bottom edge.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves are sent 16 ms apart, each 60 px higher than the last. The last move is at 160
        // ms and 600 px up, and the up event follows at 200 ms at the same height.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        // Two seconds of looper time cover the page request and the refresh layout's animation.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void commentsReceivedListAndPageOn() throws Exception {
        // Twenty comments from 13800000002 on work 102 are posted before login, so the first load
        // already sees them.
        for (int i = 1; i <= 20; i++) {
            commentFromElsewhere("13800000002", 102, "第" + i + "条评论");
        }
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        Activity comments = openFromPanel(main, R.id.item_comment);

        assertTrue(shownTexts(comments).contains(comments.getString(R.string.lists_title_comment)));
        assertTrue(shownTexts(comments).toString(), shownTexts(comments).contains("第20条评论"));
        // Only 20 rows show at first, although 22 comments exist in all.
        assertEquals(20, list(comments).getAdapter().getItemCount());
        pullUp(list(comments));
        // the two seeded comments from 乐乐 and 豆豆 on 小星星 come on the second page
        assertEquals(22, list(comments).getAdapter().getItemCount());
    }

    @Test
    public void likesGivenAndReceived() {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        List<String> given = shownTexts(openFromPanel(main, R.id.item_like));
        assertTrue(given.toString(), given.contains("我的好朋友") && given.contains("小鸭子"));
        // The likes-given list must not include 春天来了.
        assertFalse(given.contains("春天来了"));

        List<String> received = shownTexts(openFromPanel(main, R.id.item_get_like));
        assertTrue(received.toString(), received.contains("春天来了") && received.contains("月亮船"));
        // 大海 is not released, so its like is not listed
        assertFalse(received.contains("大海"));
    }

    @Test
    public void fansAndFollowsWithUnfollow() {
        // This user's fans list must include 小星星.
        MainActivity main = startAppLoggedIn("13800000002", "abc12345");
        Activity fans = openFromPanel(main, R.id.lly_fans_num);
        assertTrue(shownTexts(fans).contains("小星星"));

        Activity follows = openFromPanel(main, R.id.lly_follow_num);
        // The first follow row's button must read the "followed" label. After the tap it is looked
        // up again rather than reusing the old reference, so the check reads the row as it is now
        // bound.
        TextView button = list(follows).getRecyclerView().getChildAt(0).findViewById(R.id.follow_button);
        assertEquals(follows.getString(R.string.lists_followed), button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button = list(follows).getRecyclerView().getChildAt(0).findViewById(R.id.follow_button);
        // The latest toast is the failure message, so a server error is shown if the label did not
        // flip back to "follow".
        assertEquals(ShadowToast.getTextOfLatestToast(), follows.getString(R.string.lists_follow), button.getText().toString());

        // A freshly opened follows list is empty, which shows the unfollow was stored and that it
        // was this user's only follow.
        Activity again = openFromPanel(main, R.id.lly_follow_num);
        assertTrue(shownTexts(again).contains(again.getString(R.string.lists_empty_follow)));
    }

    @Test
    public void subscribedAlbums() {
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        // Opens album 12 and subscribes to it, then idles so the request completes before the list
        // is opened.
        Navigator.openAlbumDetail(main, 12);
        openNext(main).findViewById(R.id.subscribe).performClick();
        idle();
        Activity subscribed = openFromPanel(main, R.id.item_subscribe);
        assertTrue(shownTexts(subscribed).toString(), shownTexts(subscribed).contains("快乐儿歌"));
        assertFalse(shownTexts(subscribed).contains("睡前故事"));
    }

    @Test
    public void emptyListsOfANewAccount() {
        // The phone is not in the seed. Registration requests an SMS code, reads that code back
        // with server.lastSmsCode, and sends the password through DesUtil.encryptOrEmpty.
        String phone = "13900000021";
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        AccountService accounts = ServiceCache.getService(AccountService.class);
        // blockingFirst waits on the test thread for each service reply.
        accounts.sendSmsCode(params).blockingFirst();
        PhoneRegisterRequest register = new PhoneRegisterRequest();
        register.contact = phone;
        register.password = DesUtil.encryptOrEmpty("abc12345");
        register.check_code = server.lastSmsCode(phone);
        ObjectResult registered = accounts.registerByPhone(register).blockingFirst();
        // Code 0 means the account was created. Otherwise the server's msg becomes the failure
        // message.
        assertEquals(registered.msg, 0, registered.code);

        MainActivity main = startAppLoggedIn(phone, "abc12345");
        // Each pair holds a panel item id and the empty-state string its list must show. Likes
        // given and likes received share lists_empty_like.
        int[][] lists = {
                {R.id.item_comment, R.string.lists_empty_comment},
                {R.id.item_get_like, R.string.lists_empty_like},
                {R.id.item_like, R.string.lists_empty_like},
                {R.id.lly_fans_num, R.string.lists_empty_fans},
                {R.id.lly_follow_num, R.string.lists_empty_follow},
                {R.id.item_subscribe, R.string.lists_empty_subscribe},
        };
        // Each list is opened in turn from the same MainActivity and must show its empty text with
        // zero adapter items. The message names the screen's class and lists what it shows.
        for (int[] item : lists) {
            Activity screen = openFromPanel(main, item[0]);
            String empty = RuntimeEnvironment.getApplication().getString(item[1]);
            assertTrue(screen.getClass().getSimpleName() + " " + shownTexts(screen), shownTexts(screen).contains(empty));
            assertEquals(0, list(screen).getAdapter().getItemCount());
        }
    }
}
