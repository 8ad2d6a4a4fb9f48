// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served; member names as obfuscated in the
// app): a pushed message as the receiver gets it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String messageId;
    private final String title;
    private final String description;
    private final String content;

    public MiPushMessage(String messageId, String title, String description, String content) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    /** message id */
    public String a() {
        return messageId;
    }

    /** content */
    public String d() {
        return content;
    }

    /** description */
    public String k() {
        return description;
    }

    /** title */
    public String l() {
        return title;
    }
}
