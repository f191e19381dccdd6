// Stand-in for the Hyphenate/Easemob customer-service chat SDK (com.hyphenate.chat), which no
// reachable registry serves: an in-memory client with no server, written from the app's callers
// (hljkefulib), not from the SDK.
package com.hyphenate.chat;

import android.text.TextUtils;

/** The chat client: one logged-in user and its conversations, all in memory. */
public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    /** Answers a login. */
    public interface Callback {
        void onSuccess();

        void onError(int code, String error);
    }

    private final ChatManager chatManager = new ChatManager();
    private String currentUserName;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** There is no server: any non-empty name and password log in at once, on the caller's thread. */
    public void login(String userName, String password, Callback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(202, "user name or password is empty");
            return;
        }
        currentUserName = userName;
        callback.onSuccess();
    }

    /** Forgets the user and every conversation; the message listeners stay. */
    public void logout() {
        currentUserName = null;
        chatManager.clear();
    }

    public String currentUserName() {
        return currentUserName;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
