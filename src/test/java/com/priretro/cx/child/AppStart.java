/*
 * Drives the app's cold start in Robolectric. The launch intent from the package manager picks the
 * first activity. The main looper then runs forward past the timed splash, and any activity the
 * splash started becomes the one shown. show lays the window out at a fixed 1080×1920, walks the
 * view tree for visible text, and renders the tree to a bitmap.
 */
package com.priretro.cx.child;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretro.cx.child.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: starts the stand-in server and points the app at it, creates the Application
 * the manifest names, launches the manifest's launcher activity, lets the splash pass, prints the
 * texts on screen and writes target/app-start.png.
 * Run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.out.println("Stand-in server: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch.getComponent().getClassName(), launch);
        // Runs the main looper's tasks due within the next 6 seconds of Robolectric's clock,
        // letting a delayed splash start its next screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // null when the first activity started nothing, in which case that activity is shown
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = launch(next.getComponent().getClassName(), next);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        show(activity);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(String className, Intent intent) throws ClassNotFoundException {
        System.out.println("Launching " + className);
        // setup takes the activity through create, start, resume and visible, as the system would.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(className), intent).setup().get();
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // With no real window to lay it out, the decor view gets an exact 1080×1920 size here, or
        // it would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }

    static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts under it are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
