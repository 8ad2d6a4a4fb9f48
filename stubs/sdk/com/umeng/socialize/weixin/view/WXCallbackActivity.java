// Stand-in for Umeng share (com.umeng.socialize.weixin.view, not served): the activity WeChat opens
// with a share or sign-in result. Without a WeChat client no result ever arrives, so it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
