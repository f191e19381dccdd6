/*
 * Process-wide settings and names for the common library. The companion holds mutable debug and
 * overseas flags and reads the stored privacy-consent flag. Nested objects hold file names and
 * notification channel ids paired with their display names.
 */
package com.dratenia.hljcommonlibrary

import android.content.Context

import com.dratenia.hlj_cache.Cache

class HljCommon {

    companion object {
        var debug = false

        /** 海外环境 */
        @JvmStatic
        var isIntl = false

        /**
         * 用户是否同意《服务条款》《隐私政策》
         */
        @JvmStatic
        fun isCurrentUserAgreed(context: Context): Boolean {
            // Reads only from Cache and defaults to false when nothing was stored. context is not
            // used.
            return Cache.getBoolean(Constants.AGREE_PRIVACY_PROTOCOL, false)
        }
    }

    /**
     * Writes the shared companion flag, so calling this on any instance changes it for all
     * callers.
     */
    fun setDebug(debug: Boolean) {
        HljCommon.debug = debug
    }


    object FileNames {
        const val SUPPORTS_FILE = "supports.json"
        const val HX_USER_FILE = "hx_user.json"
    }

    class NotificationChannel {
        object ChannelId {
            const val System = "system"
            const val APP_RUNNING = "app_running"
            const val APP_DOWNLOAD = "app_download"
        }

        object ChannelName {
            const val System = "系统通知"
            const val APP_RUNNING = "应用接收消息提醒"
            const val APP_DOWNLOAD = "应用下载"
        }
    }
}
