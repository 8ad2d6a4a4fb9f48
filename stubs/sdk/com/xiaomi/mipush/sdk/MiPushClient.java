// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served). Registration, topics and aliases are kept in SharedPreferences, as the SDK keeps them on the
// device; every command's result goes to the app's PushMessageReceiver as a broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps registration, topics and aliases only on the device and reports each result at once by
 * broadcast; the Xiaomi SDK sends these commands to its push server and reports the results when
 * the server answers.
 */
public class MiPushClient {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_MESSAGE_KIND = "mipush_message_kind";

    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_CLICKED = "clicked";

    static final String COMMAND_REGISTER = "register";
    static final String COMMAND_UNREGISTER = "unregister";
    static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    static final String COMMAND_SET_ALIAS = "set-alias";
    static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final long RESULT_OK = 0;
    private static final long RESULT_INVALID_ARGUMENT = 70000001;
    private static final long RESULT_NOT_REGISTERED = 70000002;

    private static final String PREFS = "mipush";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_ALIASES = "aliases";

    /**
     * The registration id stays the same while the app is
     * registered under the same app id.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            report(context, COMMAND_REGISTER, Collections.<String>emptyList(), RESULT_INVALID_ARGUMENT);
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null || !appId.equals(prefs.getString(KEY_APP_ID, null))) {
            regId = newRegId(context, appId);
            prefs.edit().clear()
                    .putString(KEY_APP_ID, appId)
                    .putString(KEY_APP_KEY, appKey)
                    .putString(KEY_REG_ID, regId)
                    .apply();
        }
        report(context, COMMAND_REGISTER, Collections.singletonList(regId), RESULT_OK);
    }

    /**
     * Drops the registration with its topics and aliases.
     */
    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        report(context, COMMAND_UNREGISTER, Collections.<String>emptyList(), RESULT_OK);
    }

    public static void subscribe(Context context, String topic, String category) {
        changeSet(context, KEY_TOPICS, topic, true, COMMAND_SUBSCRIBE_TOPIC, category);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        changeSet(context, KEY_TOPICS, topic, false, COMMAND_UNSUBSCRIBE_TOPIC, category);
    }

    /** A copy, so callers may unset while iterating. */
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_ALIASES, Collections.<String>emptySet()));
    }

    public static void setAlias(Context context, String alias, String category) {
        changeSet(context, KEY_ALIASES, alias, true, COMMAND_SET_ALIAS, category);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        changeSet(context, KEY_ALIASES, alias, false, COMMAND_UNSET_ALIAS, category);
    }

    /**
     * The SDK tells its server; there is no push server here, so nothing
     * is sent.
     */
    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }

    private static void changeSet(Context context, String key, String value, boolean add,
                                  String command, String category) {
        List<String> arguments = Arrays.asList(value, category);
        SharedPreferences prefs = prefs(context);
        if (TextUtils.isEmpty(value)) {
            report(context, command, arguments, RESULT_INVALID_ARGUMENT);
            return;
        }
        if (prefs.getString(KEY_REG_ID, null) == null) {
            report(context, command, arguments, RESULT_NOT_REGISTERED);
            return;
        }
        Set<String> values = new HashSet<>(prefs.getStringSet(key, Collections.<String>emptySet()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs.edit().putStringSet(key, values).apply();
        report(context, command, arguments, RESULT_OK);
    }

    /**
     * The registration id is made on the device from a random UUID and the current time, where the
     * Xiaomi SDK gets it from its push server.
     */
    private static String newRegId(Context context, String appId) {
        String seed = appId + "/" + context.getPackageName() + "/" + UUID.randomUUID();
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "")
                + Long.toHexString(System.currentTimeMillis());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sends the result to each PushMessageReceiver the manifest declares; with none declared, to
     * receivers registered in code for ACTION_RECEIVE_MESSAGE.
     */
    private static void report(Context context, String command, List<String> arguments, long resultCode) {
        MiPushCommandMessage message = new MiPushCommandMessage(command, arguments, resultCode);
        send(context, EXTRA_COMMAND, message, null);
    }

    /**
     * The push server's side: hands a message to the app's PushMessageReceiver as the SDK does,
     * as an arrived notification (KIND_ARRIVED), a pass-through message (KIND_PASS_THROUGH) or a
     * notification the user tapped (KIND_CLICKED). Only while the app is registered.
     */
    public static void deliver(Context context, MiPushMessage message, String kind) {
        if (prefs(context).getString(KEY_REG_ID, null) == null) {
            return;
        }
        send(context, EXTRA_MESSAGE, message, kind);
    }

    private static void send(Context context, String extra, java.io.Serializable payload, String kind) {
        List<String> receivers = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    try {
                        Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                        if (PushMessageReceiver.class.isAssignableFrom(type)) {
                            receivers.add(receiver.name);
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (receivers.isEmpty()) {
            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(extra, payload);
            intent.putExtra(EXTRA_MESSAGE_KIND, kind);
            context.sendBroadcast(intent);
            return;
        }
        for (String receiver : receivers) {
            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
            intent.setClassName(context.getPackageName(), receiver);
            intent.putExtra(extra, payload);
            intent.putExtra(EXTRA_MESSAGE_KIND, kind);
            context.sendBroadcast(intent);
        }
    }
}
