// Stand-in for the Xiaomi push SDK in this JVM build, which cannot reach the push servers: written
// from the app's callers, not from the real library.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message. */
public class MiPushMessage implements Serializable {
    private final String messageId;
    private final int notifyId;
    private final String content;

    public MiPushMessage(String messageId, int notifyId, String content) {
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + ", content=" + content + "}";
    }
}
