package com.priretro.cx.child.entry.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;

/**
 * 登录界面: hosts LoginPhoneFragment in one container. Register and reset-password screens are
 * pushed into the same container by the fragments themselves; the fragments close this activity
 * when login or registration succeeds.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain login_fragment_container, which the fragments also use for the
        // register and reset screens.
        setContentView(R.layout.login_activity);
        setupActivity(this);
        // After a restore the fragment manager brings the fragments back by itself.
        if (savedInstanceState == null) {
            // Adding it on every create would put a second LoginPhoneFragment over the restored
            // one.
            addFragment(R.id.login_fragment_container, new LoginPhoneFragment());
        }
    }
}
