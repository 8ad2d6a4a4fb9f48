// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served): a pushed message as the receiver gets it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds only four fields; the SDK's message also carries extras, topic and alias.
 */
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

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
