package com.priretro.cx.child.purse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.main.album.AlbumDetailActivity;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.child.personal.homepage.HomePageTest;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.record.ui.ApplyForCopyrighActivity;
import com.priretro.cx.child.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestCase {

    @Test
    @Config(qualifiers = "h1600dp")
    public void aRechargeShowsTheServersPricesAndItsOrderStaysUnpaid() throws Exception {
        // a paid album bought with too few K币 offers the top-up
        MainActivity main = startAppLoggedIn("13800000003", "abc12345");
        // Page 1 of the author's pager is expected to list the album "古诗新唱".
        HomePageActivity author = HomePageTest.openAuthor(main, "小星星");
        ((ViewPager) author.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        itemOf(withText(author.getWindow().getDecorView(), "古诗新唱")).performClick();
        AlbumDetailActivity album = openNext(author);
        album.findViewById(R.id.buy_layout).performClick();
        idle();
        // The buy dialog is taken to be the last fragment added. Any fragment added after it would
        // be picked instead.
        View buy = ((DialogFragment) album.getSupportFragmentManager().getFragments().get(album.getSupportFragmentManager().getFragments().size() - 1)).getView();
        // A balance of 0 is what makes confirming the purchase open the recharge screen.
        assertEquals("余额 0 K币", ((TextView) buy.findViewById(R.id.buy_balance)).getText().toString());
        buy.findViewById(R.id.buy_confirm).performClick();
        RechargeActivity recharge = openNext(album);
        View root = recharge.getWindow().getDecorView();
        assertNotNull(withText(root, "60K币"));
        assertNotNull(withText(root, "¥88"));
        assertEquals("0", ((TextView) recharge.findViewById(R.id.recharge_bean_balance_tv)).getText().toString());

        // The order count from before is the baseline. Each attempt below must add exactly one
        // order or none.
        int before = server.orderNumbers().size();
        itemOf(withText(root, "300K币")).performClick();
        recharge.findViewById(R.id.recharge_tv).performClick();
        awaitAlipay();
        List<String> orders = server.orderNumbers();
        assertEquals(before + 1, orders.size());
        // The newest order is the one this recharge made, and it must stay unpaid.
        assertFalse(server.isPaid(orders.get(orders.size() - 1)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // WeChat is not on the phone: no order is made
        recharge.findViewById(R.id.wechat_rl).performClick();
        recharge.findViewById(R.id.recharge_tv).performClick();
        idle();
        assertEquals("你的手机未安装微信", ShadowToast.getTextOfLatestToast());
        // Still before + 1: the WeChat attempt made no order.
        assertEquals(before + 1, server.orderNumbers().size());
    }

    @Test
    public void aCopyrightOrderStaysUnpaidWithEitherMethod() throws Exception {
        PayListActivity pay = applyForCopyright("13800000001", 105, "月亮船");
        String order = lastOrder();
        // Alipay (the default) answers cancelled: nothing is reported, the screen stays for another try
        pay.findViewById(R.id.tv_sure_pay).performClick();
        awaitAlipay();
        assertFalse(pay.isFinishing());
        // WeChat is not on the phone: the request can't be sent and the app says the payment failed
        pay.findViewById(R.id.radio_wechat_pay).performClick();
        pay.findViewById(R.id.tv_sure_pay).performClick();
        idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // cancelled in WeChat: said so, nothing reported
        int reports = Collections.frequency(server.requests(), "POST /app/wxPay/paySuccess");
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        open(fromWechat(pay, cancelled));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Only the number of reports is compared, so reports from the attempts above do not
        // matter.
        assertEquals(reports, Collections.frequency(server.requests(), "POST /app/wxPay/paySuccess"));
        assertFalse(server.isPaid(order));
    }

    @Test
    public void aCopyrightOrderPaidInWechatIsReportedAndTheWorkApplied() throws Exception {
        PayListActivity pay = applyForCopyright("13800000001", 108, "大海");
        String order = lastOrder();
        pay.findViewById(R.id.radio_wechat_pay).performClick();
        pay.findViewById(R.id.tv_sure_pay).performClick();
        idle();
        ApplyForCopyrighActivity apply = applying;

        // The server marks the order paid before WeChat's answer arrives, as it would after a real
        // payment.
        server.payOrder(order);
        PayResp resp = new PayResp();
        // 0 is the success code in the WeChat SDK.
        resp.errCode = 0;
        resp.prepayId = "wx" + order;
        open(fromWechat(pay, resp));
        assertTrue(server.requests().contains("POST /app/wxPay/paySuccess"));
        assertTrue(server.isPaid(order));
        assertTrue(pay.isFinishing());
        assertTrue(apply.isFinishing());
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(108, next.getIntExtra(WorkDetailActivity.KEY_WORK_ID, 0));
    }

    /**
     * Set by applyForCopyright; each test calls it once.
     */
    private ApplyForCopyrighActivity applying;

    /** From the drafts box's call: names the work, publishes and registers it; the pay screen opens. */
    private PayListActivity applyForCopyright(String phone, int workId, String name) {
        MainActivity main = startAppLoggedIn(phone, "abc12345");
        ApplyForCopyrighActivity.start(main, workId);
        applying = openNext(main);
        ((EditText) applying.findViewById(R.id.work_name)).setText(name);
        applying.findViewById(R.id.publish).performClick();
        idle();
        // the creative motive is asked for before the registration is sent
        for (android.support.v4.app.Fragment f : applying.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.priretro.cx.child.main.work.CommentDialog) {
                View dialog = f.getView();
                ((EditText) dialog.findViewById(R.id.dialog_content)).setText("保护我的原创");
                dialog.findViewById(R.id.dialog_ok).performClick();
            }
        }
        idle();
        // The failure message carries the latest toast and the requests seen. peek leaves the
        // intent in place for openNext.
        assertNotNull(ShadowToast.getTextOfLatestToast() + " " + server.requests(), shadowOf(applying).peekNextStartedActivity());
        PayListActivity pay = openNext(applying);
        assertEquals(String.format(applying.getString(R.string.pay_order_name), name),
                ((TextView) pay.findViewById(R.id.tv_order_content)).getText().toString());
        return pay;
    }

    private String lastOrder() {
        List<String> orders = server.orderNumbers();
        return orders.get(orders.size() - 1);
    }

    /** The intent WeChat sends back to the app's WXPayEntryActivity with its pay result. */
    private static Intent fromWechat(android.content.Context context, PayResp resp) {
        Bundle extras = new Bundle();
        // Writes the result's fields, such as errCode and prepayId, into the extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + com.priretro.cx.common.pay.wechat.WechatHelper.APP_ID;
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // Takes the same content, sdkVersion and package as the extras above; keep them identical.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    /** The Alipay SDK answers on its own thread; its answer is then posted to the main thread. */
    private static void awaitAlipay() throws InterruptedException {
        // A fixed wait of 50 × 20 ms, about 1 s of real time, with no end condition. An answer
        // that comes later arrives after the assertions.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Climbs from a text to its first ancestor with a click listener. It stops at a direct child
     * of multilineRadioGroup, or at the root. The view itself is returned if it already listens.
     */
    private static View itemOf(View view) {
        while (!(view.getParent() instanceof ViewGroup && ((View) view.getParent()).getId() == R.id.multilineRadioGroup)
                && view.getParent() instanceof View && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
