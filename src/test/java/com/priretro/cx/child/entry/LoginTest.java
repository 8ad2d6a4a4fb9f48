/*
 * Drives LoginActivity, which swaps login, register and reset fragments inside
 * login_fragment_container. The helpers work on whichever fragment shows now: screen idles and
 * returns its view, type sets text, click clicks and idles, and logIn fills and submits the login
 * form. SMS codes come from server.lastSmsCode. Each test checks the app's toasts, UserSession
 * state and whether the screen finishes.
 */
package com.priretro.cx.child.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.entry.login.FindPasswordActivity;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.MainActivity;
import com.zaltatro.cx.child.common.util.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    /** Each test starts as a fresh install: the session singleton outlives the test's app. */

    @Test
    public void registerANewPhoneWithTheSmsCodeThenLogIn() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        // Switches to the register fragment; the view is fetched again afterward because the shown
        // fragment changed.
        click(screen(login), R.id.register);
        View register = screen(login);
        type(register, R.id.edit_text_phone, "13900000011");
        click(register, R.id.get_captcha);
        assertEquals("验证码已发送，请查收", ShadowToast.getTextOfLatestToast());
        // Enters the code the server recorded for that phone.
        type(register, R.id.edit_text_captcha, server.lastSmsCode("13900000011"));
        type(register, R.id.edit_text_password, "new12345");
        click(register, R.id.register);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // Successful registration finishes the login screen, so the next login opens it again from
        // the Me tab.
        assertTrue(login.isFinishing());

        logIn(openLogin(main), "13900000011", "new12345");
        assertTrue(UserSession.getInstance().isLoggedIn());
        main.findViewById(R.id.radio_me).performClick();
        idle();
        // The expected default name ends with the phone's last four digits, 0011 for 13900000011.
        assertEquals("小创作家0011", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void wrongInputIsRefusedWithTheAppsMessages() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        // Each wrong login is tried on the same screen; none of them logs in or closes it.
        logIn(login, "", "abc12345");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000003", "wrong999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, "13900000099", "abc12345");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        // Registering: a wrong SMS code, then a phone that already has an account.
        click(screen(login), R.id.register);
        View register = screen(login);
        type(register, R.id.edit_text_phone, "13900000012");
        click(register, R.id.get_captcha);
        // Prefixing "x" makes the code wrong while keeping the rest of the form valid.
        type(register, R.id.edit_text_captcha, "x" + server.lastSmsCode("13900000012"));
        type(register, R.id.edit_text_password, "new12345");
        click(register, R.id.register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Only the phone changes; the code and password already typed stay in place.
        type(register, R.id.edit_text_phone, "13800000003");
        click(register, R.id.register);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A userIdOf of 0 means neither failed attempt created an account for that phone.
        assertEquals(0, server.userIdOf("13900000012"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetThePasswordWithAnSmsCodeThenLogInWithTheNewOne() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        click(screen(login), R.id.forget_password);
        View reset = screen(login);
        type(reset, R.id.edit_text_phone, "13800000002");
        click(reset, R.id.get_captcha);
        type(reset, R.id.edit_text_captcha, server.lastSmsCode("13800000002"));
        type(reset, R.id.edit_text_password, "reset777");
        click(reset, R.id.reset);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());

        // Back on the login screen: the old password no longer works, the new one does.
        logIn(login, "13800000002", "abc12345");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000002", "reset777");
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The successful login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgetPasswordWithThePhoneTypedGoesThroughFindPassword() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        // With a phone already typed, forget password opens FindPasswordActivity, carrying that
        // number, instead of the reset fragment.
        type(screen(login), R.id.edit_text_phone, "13800000003");
        click(screen(login), R.id.forget_password);
        FindPasswordActivity find = openNext(login);
        assertEquals("13800000003", ((TextView) find.findViewById(R.id.login_fp_phone_tv)).getText().toString());
        // Requests a code so the server has one recorded for this phone.
        find.findViewById(R.id.login_fp_code_hint_bt).performClick();
        idle();
        // A wrong code keeps the code step.
        ((EditText) find.findViewById(R.id.login_fp_code_et)).setText("000000x");
        find.findViewById(R.id.login_fp_next_bt).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The new-password section stays hidden after a wrong code.
        assertEquals(View.GONE, find.findViewById(R.id.login_fp_modify_ll).getVisibility());

        ((EditText) find.findViewById(R.id.login_fp_code_et)).setText(server.lastSmsCode("13800000003"));
        find.findViewById(R.id.login_fp_next_bt).performClick();
        idle();
        assertEquals(View.VISIBLE, find.findViewById(R.id.login_fp_modify_ll).getVisibility());
        ((EditText) find.findViewById(R.id.login_fp_password_et)).setText("found123");
        ((EditText) find.findViewById(R.id.login_fp_password_two_et)).setText("found124");
        find.findViewById(R.id.login_fp_submit_bt).performClick();
        idle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.login_fp_password_two_et)).setText("found123");
        find.findViewById(R.id.login_fp_submit_bt).performClick();
        idle();
        assertEquals("修改密码成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        // A successful change finishes this screen and starts a new LoginActivity.
        assertTrue(find.isFinishing());

        LoginActivity again = openNext(find);
        logIn(again, "13800000003", "found123");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void logOutFromTheMeTabThenTheMeTabAsksForLoginAgain() {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        main.findViewById(R.id.radio_me).performClick();
        idle();
        main.findViewById(R.id.login_out).performClick();
        idle();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out also sends the logout request to the server.
        assertTrue(server.requests().contains("POST /app/logout"));

        main.findViewById(R.id.radio_me).performClick();
        idle();
        // With no session left, the Me tab opens the login screen again.
        assertTrue(openNext(main) instanceof LoginActivity);
    }

    /**
     * Opens the login screen by tapping the Me tab, which this expects to happen while logged out.
     */
    private LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.radio_me).performClick();
        idle();
        return openNext(main);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        View view = screen(login);
        type(view, R.id.edit_text_phone, phone);
        type(view, R.id.edit_text_password, password);
        click(view, R.id.login);
    }

    /** The view of the fragment the login screen shows now. */
    private static View screen(LoginActivity login) {
        // Idles first so pending fragment transactions commit and the view returned is the one
        // currently shown.
        idle();
        return login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }
}
