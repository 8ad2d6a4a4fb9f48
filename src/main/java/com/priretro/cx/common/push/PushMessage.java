/*
 * Carries one push message in a form shared by all backends: an id, a type, content, description
 * and title. Backend receivers fill it in, and PushUtils.broadcastMessage puts it into an Intent
 * extra, which is why it is Serializable. PushMessageReceiver reads it back and dispatches on the
 * type.
 */
package com.priretro.cx.common.push;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Type codes that PushMessageReceiver switches on; any other value is ignored there.
     */
    public static final int TYPE_NOTIFICATION_CLICKED = 2;
    public static final int TYPE_NOTIFICATION_ARRIVED = 3;
    public static final int TYPE_PASS_THROUGH = 4;
    private String messageId;
    private int messageType;
    private String content;
    private String description;
    private String title;

    public PushMessage(int messageType) {
        setMessageType(messageType);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * Private and called only from the constructor, so the type cannot change after construction.
     */
    private void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "messageId='" + messageId + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
