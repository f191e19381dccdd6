// Stand-in for the Hyphenate/Easemob customer-service chat SDK (see ChatClient).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages exchanged with one user, oldest first. */
public class Conversation {
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;

    Conversation() {
    }

    /**
     * Up to pageSize messages just older than the one with id startMsgId (null: the latest ones),
     * oldest first; an empty list once there are no older ones.
     */
    public synchronized List<Message> loadMessages(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).messageId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    /** Stores a message as already read, as the SDK does with a message put into its local store. */
    public synchronized void insertMessage(Message message) {
        messages.add(message);
    }

    synchronized void receive(Message message) {
        messages.add(message);
        unreadCount++;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
