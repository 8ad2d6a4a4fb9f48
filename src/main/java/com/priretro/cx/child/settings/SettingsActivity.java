/*
 * Settings screen. onCreate sets the layout and title, sends clicks from four rows to this
 * activity's onClick, and shows the version name with a V prefix. onClick dispatches on the view
 * id: it opens feedback, opens the agreement or privacy page in a web view, or empties the app's
 * cache directory and confirms with a toast.
 */
package com.priretro.cx.child.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.priretro.cx.child.BuildConfig;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.personal.feedback.FeedBackActivity;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UrlConfig;

/**
 * 设置: feedback, the service agreement and privacy policy, clearing the cache, and the version.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_settings);
        setupActivity(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        setupTitleBar(titleBar);
        titleBar.setTitle("设置");
        findViewById(R.id.item_feedback).setOnClickListener(this);
        findViewById(R.id.item_agreement).setOnClickListener(this);
        findViewById(R.id.item_privacy).setOnClickListener(this);
        findViewById(R.id.item_clear_cache).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText("V" + BuildConfig.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.item_feedback:
                FeedBackActivity.start(this);
                break;
            case R.id.item_agreement:
                Navigator.openWebView(this, UrlConfig.getServiceAgreementUrl(), "用户协议");
                break;
            case R.id.item_privacy:
                Navigator.openWebView(this, UrlConfig.getPrivacyPolicyUrl(), "隐私政策");
                break;
            case R.id.item_clear_cache:
                // Only getCacheDir(), the internal cache directory, is cleared. The toast shows as
                // soon as clearDir returns, whatever the outcome.
                FileUtils.clearDir(getCacheDir().getPath());
                ToastUtil.show("缓存已清除");
                break;
            default:
                break;
        }
    }
}
