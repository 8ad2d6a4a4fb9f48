package com.priretro.cx.child;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.MainActivity;

import com.priretro.cx.child.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zaltatro.cx.child.common.util.UserSession;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server on this machine (the app is pointed at it), Rx's io
 * and main-thread schedulers run in place so a request completes within the call that makes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The session is kept in static state across the tests of a class: each test starts logged out. */
    @After
    public void resetSchedulers() {
        UserSession.getInstance().logout();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app as the launcher does and lets the splash pass into the home screen. */
    protected static MainActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity entry = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return openNext(entry);
    }

    /** Opens the Me tab, which asks for login, and logs in on the login screen. */
    protected static MainActivity startAppLoggedIn(String phone, String password) {
        MainActivity main = startApp();
        main.findViewById(R.id.radio_me).performClick();
        LoginActivity login = openNext(main);
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
        if (!UserSession.getInstance().isLoggedIn()) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        return main;
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one started last. */
    protected static <T extends Activity> T openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return open(next);
    }
}
