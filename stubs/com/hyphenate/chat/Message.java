// Stand-in for the Hyphenate/Easemob customer-service chat SDK (see ChatClient).
package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** One chat message: a text (or an image or voice, without their files) and JSON attributes. */
public class Message {
    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String msgId = String.valueOf(NEXT_ID.incrementAndGet());
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, JSONObject> attributes = new HashMap<>();
    private final Type type;
    private final Direct direct;
    private final String userName;
    private final String text;

    private Message(Type type, Direct direct, String userName, String text) {
        this.type = type;
        this.direct = direct;
        this.userName = userName;
        this.text = text;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(Type.TXT, Direct.SEND, to, content);
    }

    /** A message as the server delivers it from user from (text is null for an image or voice). */
    public static Message createReceiveMessage(Type type, String from, String text) {
        return new Message(type, Direct.RECEIVE, from, text);
    }

    public String messageId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    /** The attribute, or null when the message has none under key. */
    public JSONObject getJSONObjectAttribute(String key) {
        return attributes.get(key);
    }
}
