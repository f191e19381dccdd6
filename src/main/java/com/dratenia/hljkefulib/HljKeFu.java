package com.dratenia.hljkefulib;

import android.content.Context;

import com.dratenia.hljcommonlibrary.models.payment.HljLiveBusEvent;
import com.dratenia.hljkefulib.models.HxUser;
import com.dratenia.weddingitems.kefu.HxNotificationUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat: its login, its unread count, and the listener that announces every
 * arriving message (HljLiveBusEvent EM_MESSAGE) and hands it to HxNotificationUtil.
 */
public class HljKeFu {
    private static final List<Long> supportUserIds = new ArrayList<>();
    private static Context context;
    private static boolean listening;

    /**
     * Logs the user in to the chat; the message listener is added on the first login and uses the
     * application context of the latest one.
     */
    public static void login(Context context, HxUser user, ChatClient.Callback callback) {
        HljKeFu.context = context.getApplicationContext();
        if (!listening) {
            listening = true;
            ChatClient.getInstance()
                    .chatManager()
                    .addMessageListener(HljKeFu::onMessage);
        }
        ChatClient.getInstance()
                .login(user.getUsername(), user.getPassword(), callback);
    }

    private static void onMessage(List<Message> messages) {
        LiveEventBus.get(HljLiveBusEvent.class)
                .post(new HljLiveBusEvent(HljLiveBusEvent.Type.EM_MESSAGE, messages));
        for (Message message : messages) {
            HxNotificationUtil.getInstance()
                    .onMessageNotifier(context, message);
        }
    }

    /**
     * User ids of the support accounts whose messages raise no notification.
     */
    public static List<Long> getSupportUserIds() {
        return supportUserIds;
    }

    public static int getUnreadCount() {
        return ChatClient.getInstance()
                .chatManager()
                .getUnreadMsgsCount();
    }
}
