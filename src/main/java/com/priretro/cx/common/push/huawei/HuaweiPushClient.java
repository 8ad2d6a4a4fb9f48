/*
 * Backend registered under the name HuaWei so PushClient can select it on EMUI devices; every
 * operation returns without doing anything, and getRegId returns null.
 */
package com.priretro.cx.common.push.huawei;

import android.content.Context;

import com.priretro.cx.common.push.PushClient2;

public class HuaweiPushClient implements PushClient2 {

    @Override
    public void register(Context context) {

    }

    @Override
    public void unregister(Context context) {

    }

    @Override
    public void subscribeTopics(Context context, String... topics) {

    }

    @Override
    public void unsubscribeTopics(Context context, String... topics) {

    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void clearAliases(Context context) {

    }

    @Override
    public String getName() {
        // Must match the key that PushClient.selectClient and fallbackClient look up.
        return "HuaWei";
    }

    @Override
    public String getRegId() {
        return null;
    }
}
