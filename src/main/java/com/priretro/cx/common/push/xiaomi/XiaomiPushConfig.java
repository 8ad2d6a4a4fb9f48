/*
 * Xiaomi backend for PushClient, registered under the name XiaoMi. It checks the app id and key,
 * then forwards each operation to the SDK's static MiPushClient calls. The registration id is not
 * returned by registerPush; it lands later in regId when MiMessageReceiver handles the register
 * result. Until then, getRegId returns null.
 */
package com.priretro.cx.common.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.priretro.cx.common.push.PushClient2;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaomiPushConfig implements PushClient2 {

    private String appId;
    private String appKey;

    static String regId;

    public XiaomiPushConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void register(Context context) {
        // Both values must be non-empty before registration; otherwise it throws with a message
        // asking for appId or appKey to be configured.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请先配置appId 或者 appKey");
        }
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void subscribeTopics(Context context, String... topics) {
        for (String topic : topics) {
            MiPushClient.subscribe(context, topic, null);
        }
    }

    @Override
    public void unsubscribeTopics(Context context, String... topics) {
        for (String topic : topics) {
            MiPushClient.unsubscribe(context, topic, null);
        }
    }

    @Override
    public void setAlias(Context context, String alias) {
        List<String> allAlias = MiPushClient.getAllAlias(context);
        // Skips the call when the alias is already set, so repeating setAlias with the same value
        // sends nothing.
        if (!allAlias.contains(alias)) {
            MiPushClient.setAlias(context, alias, null);
        }

    }

    @Override
    public void clearAliases(Context context) {
        List<String> allAlias = MiPushClient.getAllAlias(context);
        // Removes every alias the SDK reports, one call each.
        for (int i = 0; i < allAlias.size(); i++) {
            MiPushClient.unsetAlias(context, allAlias.get(i), null);
        }

    }

    @Override
    public String getName() {
        return "XiaoMi";
    }

    @Override
    public String getRegId() {
        return regId;
    }
}
