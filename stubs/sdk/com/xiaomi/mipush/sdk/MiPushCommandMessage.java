// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served; member names as obfuscated in the
// app): the result of a command (register, subscribe, set alias ...); result code 0 is success.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = new ArrayList<>(arguments);
        this.resultCode = resultCode;
    }

    /** command */
    public String a() {
        return command;
    }

    /** command arguments */
    public List<String> b() {
        return arguments;
    }

    /** result code */
    public long c() {
        return resultCode;
    }
}
