/*
 * Opens a screen with a title bar and a WebViewFragment. The title and the url are both read from
 * the launching intent's extras.
 */
package com.priretro.cx.child.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

/**
 * A title bar over a WebViewFragment showing the given url.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_web_view);
        TitleBar titleBar = findViewById(R.id.ui_web_title_bar);
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setupActivity(this);
        setupTitleBar(titleBar);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (findFragment(WebViewFragment.class) == null) {
            addFragment(R.id.ui_web_container, WebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)));
        }
    }

}
