/*
 * Singleton notifier for incoming chat messages that skips notifying while a chat screen is in
 * front and otherwise defers to BaseHxNotification. A tapped notification opens HljPushActivity
 * with the notification id and a route to the customer-service path whose "support_str" parameter
 * holds the support serialized as JSON, the same extra EMChatActivity parses.
 */
package com.dratenia.weddingitems.kefu;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dratenia.hljcommonlibrary.models.Support;
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper;
import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljcommonlibrary.utils.Router;
import com.dratenia.hljflutterlibrary.core.HljPushActivity;
import com.dratenia.hljkefulib.utils.BaseHxNotification;
import com.hyphenate.chat.Message;

import java.util.LinkedHashMap;
import java.util.Map;

public class HxNotificationUtil extends BaseHxNotification {
    /**
     * volatile makes the fully built instance visible to other threads that skip the lock.
     */
    private static volatile HxNotificationUtil instance;

    public static HxNotificationUtil getInstance() {
        // 这里使用双重校验锁方式实现单例
        if (instance == null) {
            synchronized (HxNotificationUtil.class) {
                if (instance == null) {
                    instance = new HxNotificationUtil();
                }
            }
        }
        return instance;
    }

    private HxNotificationUtil() {
    }

    @Override
    public void onMessageNotifier(Context mContext, Message msg) {
        // Any EMChatActivity in front suppresses the notification, whichever support it is
        // chatting with.
        if (ActivityLifecycleHelper.INSTANCE.getCurrentActivity() instanceof EMChatActivity) {
            return;
        }
        super.onMessageNotifier(mContext, msg);
    }

    @Override
    protected Intent getPendingIntent(Support support, int notifyId) {
        Intent intent = new Intent(getContext(), HljPushActivity.class);
        intent.putExtra("notify_id", notifyId);
        intent.putExtra("route", getEmChatActivityRoute(support));
        return intent;
    }

    private String getEmChatActivityRoute(Support support) {
        Gson gson = GsonUtil.getGsonInstance();
        // LinkedHashMap keeps parameters in insertion order when passed to contactPath.
        Map<String, String> bundle = new LinkedHashMap<>();
        bundle.put("support_str", gson.toJson(support));
        return Router.contactPath("/app/customerService", bundle);
    }
}
