/*
 * Operations each push backend supplies, letting PushClient drive any backend the same way.
 */
package com.priretro.cx.common.push;

import android.content.Context;

public interface PushClient2 {

    void register(Context context);

    void unregister(Context context);

    void subscribeTopics(Context context, String... topics);

    void unsubscribeTopics(Context context, String... topics);

    void setAlias(Context context, String alias);

    void clearAliases(Context context);

    /**
     * Key under which PushClient stores and selects the backend.
     */
    String getName();

    String getRegId();
}
