/*
 * Confirmation screen for a passed real-name verification. It shows a fixed layout with a title
 * bar titled 实名认证 and has no other logic; start() is the way in.
 */
package com.priretro.cx.child.personal.verified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.widget.TitleBar;

/**
 * Shown once the real-name check has passed, or when the server already holds the user's
 * verification.
 */
public class VerifiedSucessActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifiedSucessActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as an application context; otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_verified_success);
        setupActivity(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        setupTitleBar(titleBar);
        titleBar.setTitle("实名认证");
    }
}
