// Stand-in for the OPPO (HeyTap) push SDK in this JVM build, which cannot reach the push servers:
// written from the app's callers, not from the real library.
package com.heytap.msp.push.mode;

import java.io.Serializable;

/** A pushed message, as handed to a DataMessageCallbackService. */
public class DataMessage implements Serializable {
    private final String messageID;
    private final String taskID;
    private final String content;

    public DataMessage(String messageID, String taskID, String content) {
        this.messageID = messageID;
        this.taskID = taskID;
        this.content = content;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{messageID=" + messageID + ", taskID=" + taskID + ", content=" + content + "}";
    }
}
