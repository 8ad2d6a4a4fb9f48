package com.priretro.cx.child;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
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

    /**
     * A new server per test. A test may stop it and replace this field.
     */
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        // Whatever scheduler is asked for is replaced; the handler ignores the one passed in.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The session is kept in static state across the tests of a class: each test starts logged out. */
    @After
    public void resetSchedulers() {
        UserSession.getInstance().logout();
        // The plugin handlers are static, so without reset they would stay in force for later
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Runs only tasks already due. Delayed ones wait for a clock advance, as in startApp.
     */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app as the launcher does and lets the splash pass into the home screen. */
    protected static MainActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity entry = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Six seconds of main looper time lets the splash's delayed start happen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return openNext(entry);
    }

    /** Opens the Me tab, which asks for login, and logs in on the login screen. */
    protected static MainActivity startAppLoggedIn(String phone, String password) {
        MainActivity main = startApp();
        main.findViewById(R.id.radio_me).performClick();
        // Needs a logged-out start so the Me tab opens login; resetSchedulers logs out after every
        // test.
        LoginActivity login = openNext(main);
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
        // The latest toast goes into the failure message to show why login did not take.
        if (!UserSession.getInstance().isLoggedIn()) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        return main;
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The component must be set: an implicit intent throws here. A wrong T surfaces only
            // as a ClassCastException at the caller.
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
        // getNextStartedActivity removes the intent it returns, so each started activity is opened
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return open(next);
    }

    /** Taps a title bar's right button, the last image in it. */
    protected static void clickRight(ViewGroup bar) {
        View right = null;
        // Keeps the last ImageView among direct children only. With none, right stays null and the
        // click throws.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                right = bar.getChildAt(i);
            }
        }
        right.performClick();
        idle();
    }

    /** The first view of that type in the tree, or null. */
    protected static <T> T find(View root, Class<T> type) {
        // Depth first, a view before its children, so the outermost match wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view showing exactly that text, or null. */
    protected static View withText(View root, String text) {
        // Exact, case-sensitive match on the whole text.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views on screen, in tree order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not VISIBLE, or it is not attached; the
        // subtree is skipped. Unlike AppStart.printTexts, empty texts are kept.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
