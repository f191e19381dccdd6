// Stand-in for the Hyphenate/Easemob customer-service chat SDK (see ChatClient).
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Conversations by the other party's user name, and the listeners of arriving messages. */
public class ChatManager {
    /** Told of messages as they arrive (here on the thread that hands them in). */
    public interface MessageListener {
        void onMessage(List<Message> messages);
    }

    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager() {
    }

    public synchronized Conversation getConversation(String userName) {
        Conversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Sending always succeeds: the message is stored in its conversation. */
    public void sendMessage(Message message) {
        getConversation(message.getUserName()).insertMessage(message);
    }

    /**
     * A message arriving from the server (a test hands it in): stored unread in its sender's
     * conversation, then given to every listener.
     */
    public void receiveMessage(Message message) {
        getConversation(message.getUserName()).receive(message);
        for (MessageListener listener : listeners) {
            listener.onMessage(Collections.singletonList(message));
        }
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    synchronized void clear() {
        conversations.clear();
    }
}
