/*
 * Turns an incoming chat Message into a system notification. onMessageNotifier loads the support
 * list through SupportUtil, matches the sender by its hx IM name, and drops senders in HljKeFu's
 * support user id set and messages with no text. It then formats the text and posts the
 * notification. Subclasses supply only the Intent the notification opens, and the application
 * context is held weakly so the asynchronous callback can post later.
 */
package com.dratenia.hljkefulib.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratenia.hljcommonlibrary.models.Support;
import com.dratenia.hljcommonlibrary.models.SystemNotificationData;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;
import com.dratenia.hljcommonlibrary.utils.SystemNotificationUtil;
import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.HljKeFu;
import com.dratenia.hljkefulib.models.EMChat;
import com.hyphenate.chat.Message;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseHxNotification {

    private WeakReference<Context> contextWeakReference;

    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }


    public static void readNotification(Context context, long notificationId) {
        // Narrows the long id to int, the same narrowing getNotificationData applies to the user
        // id.
        SystemNotificationUtil.INSTANCE.readNotification(context, (int) notificationId);

    }

    public void onMessageNotifier(final Context context, final Message message) {
        // Only the first call stores a context, and it stores the application context, so no
        // Activity is kept alive.
        if (getContext() == null) {
            contextWeakReference = new WeakReference<>(context.getApplicationContext());
        }
        SupportUtil supportUtil = SupportUtil.getInstance(context);
        supportUtil.getSupports(context, new SupportUtil.SimpleSupportCallback() {
            @Override
            public void onSupportsCompleted(List<Support> supports) {
                Support support = getSupportByHxIm(message, supports);
                if (support == null) {
                    return;
                }
                if (HljKeFu.getSupportUserIds()
                        .contains(support.getUserId())) {
                    return;
                }
                String content = getMessageContent(message, support);

                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // Posts with the stored context rather than the context argument; getContext
                // returns null if the reference has been cleared.
                sendNotification(getContext(), support, content);
            }
        });
    }

    /**
     * Linear scan that returns the first support whose hx IM equals the message sender; a null or
     * empty list gives null.
     */
    private Support getSupportByHxIm(Message message, List<Support> supports) {
        if (!CommonUtils.INSTANCE.isCollectionEmpty(supports)) {
            for (Support support : supports) {
                if (TextUtils.equals(support.getHxIm(), message.getUserName())) {
                    return support;
                }
            }
        }
        return null;
    }

    private String getMessageContent(Message message, Support support) {
        EMChat emChat = new EMChat(message);
        String content;
        // Image and voice messages get fixed text; any other type uses the message content, and
        // empty content suppresses the notification.
        switch (emChat.getType()) {
            case "image":
                content = "\u53d1\u6765\u4e00\u5f20\u56fe\u7247";
                break;
            case "voice":
                content = "\u53d1\u6765\u4e00\u6761\u8bed\u97f3";
                break;
            default:
                content = emChat.getContent();
        }
        if (!TextUtils.isEmpty(content)) {
            // Prefixes the support nickname; e.g. nick "Amy" and content "hi" give "Amy: hi".
            return String.format("%s: %s", support.getNick(), content);
        }
        return null;
    }

    private void sendNotification(Context context, Support support, String content) {
        SystemNotificationData data = getNotificationData(support, content);
        SystemNotificationUtil.INSTANCE.addNotification(context, data);
    }

    private SystemNotificationData getNotificationData(
            Support support, String content) {
        // The id comes from the support user id cast to int, so all messages from one support
        // share an id; values beyond int range are truncated.
        int notificationId = (int) support.getUserId();
        return new SystemNotificationData(notificationId,
                "\u8d27\u5706\u901a",
                content,
                1,
                R.mipmap.icon_avatar_primary,
                R.mipmap.icon_avatar_primary,
                getPendingIntent(support, notificationId));
    }

    /**
     * Subclasses build the Intent the notification opens; they receive the same id the
     * notification is posted under.
     */
    protected abstract Intent getPendingIntent(Support support, int notificationId);

}
