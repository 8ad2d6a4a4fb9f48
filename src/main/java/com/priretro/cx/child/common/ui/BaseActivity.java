package com.priretro.cx.child.common.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priretro.cx.child.common.dialog.LoadingDialog;
import com.priretro.cx.common.widget.TitleBar;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Base of the app's activities: a lifecycle provider for binding requests to the screen, one
 * loading dialog, the title bar's back button and the status bar style.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created with the activity itself, so requests bound to it end with this screen's lifecycle.
     */
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider =
            AndroidLifecycle.createLifecycleProvider(this);
    private LoadingDialog loadingDialog;

    /**
     * White status bar with dark icons where the system allows it (API 23+).
     */
    public void setupActivity(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; below that the status bar is left as the
        // theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // A translucent status bar would ignore the color, and without
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            // OR keeps the flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The left button closes the screen; callers that need the right button set their own listener.
     */
    public void setupTitleBar(TitleBar titleBar) {
        if (titleBar == null) {
            return;
        }
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                // Closes the screen as the back key would, with no result set.
                finish();
            }
        });
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * Shows the one loading dialog of this screen, with the text line hidden when text is empty.
     */
    public void showLoadingDialog(String text) {
        // No dialog for a finishing screen, whose window may already be gone.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, created lazily and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(text)) {
            loadingDialog.hideText();
        } else {
            loadingDialog.show(text);
        }
        // show(text) may already have shown the dialog; showing again is skipped.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fragments added by addFragment are tagged with their class name.
     */
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        // null when no fragment has this tag; a fragment of another class under it would throw
        // ClassCastException.
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
