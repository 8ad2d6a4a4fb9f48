/*
 * Keeps one shared registry of push backends keyed by their names and routes every push call to
 * the single backend chosen at start-up. Callers register backends and optionally a preference,
 * then call init. Init picks a backend, records the broadcast permission name and registers the
 * device with that backend. Afterwards, unregister, the topic and alias methods and getRegId
 * forward to that backend, so init must run first, since client is only set there.
 */
package com.priretro.cx.common.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushClient {

    public static final String ACTION_MESSAGE_RECEIVED = "com.priretro.cx.common.push.action.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "com.priretro.cx.common.push.extras.MESSAGE";
    public static final String PERMISSION_SUFFIX = ".permission.PUSH_MANAGER_RECEIVE_MESSAGE";

    /**
     * Package name plus PERMISSION_SUFFIX, set by init and read by PushUtils.broadcastMessage when
     * it sends messages.
     */
    static String receivePermission;
    private ClientPreference preference;
    private Map<String, PushClient2> clients;
    private PushClient2 client;

    private PushClient() {
        clients = new HashMap<>();
    }

    public static PushClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A second backend whose name is already present is ignored, so the first one registered under
     * a name stays.
     */
    public void registerClient(PushClient2 client) {
        if (!clients.containsKey(client.getName())) {
            clients.put(client.getName(), client);
        }
    }

    public void setPreference(ClientPreference preference) {
        this.preference = preference;
    }

    public void init(Context context) {
        client = selectClient();
        if (client == null) {
            throw new IllegalArgumentException("Cannot match any PushClient!");
        }
        receivePermission = context.getPackageName() + PERMISSION_SUFFIX;
        client.register(context.getApplicationContext());
    }

    public void unregister(Context context) {
        client.unregister(context);
    }

    public void subscribeTopics(Context context, String... topics) {
        client.subscribeTopics(context, topics);
    }

    public void unsubscribeTopics(Context context, String... topics) {
        client.unsubscribeTopics(context, topics);
    }

    public void setAlias(Context context, String alias) {
        client.setAlias(context, alias);
    }

    public void clearAliases(Context context) {
        client.clearAliases(context);
    }

    public String getRegId() {
        return client.getRegId();
    }

    /**
     * The device ROM wins over the preference: on EMUI with HuaWei registered it returns HuaWei
     * even if the preference names XiaoMi. On MIUI with only HuaWei registered it skips to the
     * preference and then the fallback, which returns HuaWei.
     */
    private PushClient2 selectClient() {
        if (PushUtils.isEmui() && clients.containsKey("HuaWei")) {
            return clients.get("HuaWei");
        } else if (PushUtils.isMiui() && clients.containsKey("XiaoMi")) {
            return clients.get("XiaoMi");
        } else if (preference != null && clients.get(preference.getClientName()) != null) {
            return clients.get(preference.getClientName());
        }
        return fallbackClient();
    }

    private PushClient2 fallbackClient() {
        if (clients.containsKey("XiaoMi")) {
            return clients.get("XiaoMi");
        } else if (clients.containsKey("HuaWei")) {
            return clients.get("HuaWei");
        }
        return null;
    }

    private static class SingletonHolder {
        private static final PushClient INSTANCE = new PushClient();
    }

    public static abstract class ClientPreference {
        public abstract String getClientName();
    }
}
