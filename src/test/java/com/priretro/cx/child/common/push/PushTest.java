/*
 * Feeds MiPush messages to the app through MiPushClient.deliver and checks which activity, if any,
 * the app starts as a result. push() clears earlier started-activity intents first, so what it
 * returns comes from that message alone, or is null. Clicked messages are routed by the "event"
 * field of their JSON content: to work detail, the fans list, a view intent for a web address, or
 * the entry screen when the content is not JSON. Arrived and pass-through messages start nothing.
 */
package com.priretro.cx.child.common.push;

import android.app.Application;
import android.content.Intent;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.follow.MyFansActivity;
import com.priretro.cx.child.sing.widget.SingTitleBar;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    private static Intent push(String kind, String content) {
        Application app = RuntimeEnvironment.getApplication();
        // startApp has already queued activity starts, and clearing them keeps them out of the
        // result.
        shadowOf(app).clearNextStartedActivities();
        MiPushClient.deliver(app, new MiPushMessage("m1", "新消息", "点开看看", content), kind);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedPushNamingAWorkOpensIt() {
        startApp();
        Intent next = push(MiPushClient.KIND_CLICKED, "{\"event\":1,\"song_id\":101}");
        // Launches the intent the push produced; the title then shows the name of work 101.
        WorkDetailActivity detail = open(next);
        assertEquals("小星星", ((SingTitleBar) detail.findViewById(R.id.title_bar)).getTitleText());
    }

    @Test
    public void otherPushesOpenTheirTargetsOrTheApp() {
        startApp();
        // Only clicked messages open anything, even when the content names a work.
        assertNull(push(MiPushClient.KIND_ARRIVED, "{\"event\":1,\"song_id\":101}"));
        assertNull(push(MiPushClient.KIND_PASS_THROUGH, "{\"event\":1,\"song_id\":101}"));

        Intent fans = push(MiPushClient.KIND_CLICKED, "{\"event\":16,\"to_account_id\":2}");
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());

        Intent web = push(MiPushClient.KIND_CLICKED, "{\"event\":-1,\"h5_url\":\"https://example.invalid/a\"}");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.invalid/a", web.getDataString());

        // Content that is not JSON falls back to opening the app's entry activity.
        Intent app = push(MiPushClient.KIND_CLICKED, "not json");
        assertEquals("com.priretro.cx.child.entry.EntryActivity", app.getComponent().getClassName());
    }
}
