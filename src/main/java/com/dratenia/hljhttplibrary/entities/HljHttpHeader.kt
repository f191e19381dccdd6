/*
 * Builds the request header map and a User-Agent fragment. Device model, app version and screen
 * size are captured once in init. getHeaderMap refreshes the shared headerMap on every call,
 * re-reading the session token each time. userAgentHeader calls getHeaderMap and derives its
 * string from the result, so it always reflects the current token and app fields.
 */
package com.dratenia.hljhttplibrary.entities

import android.content.Context
import android.os.Build
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.utils.CommonUtils
import java.util.concurrent.ConcurrentHashMap

class HljHttpHeader(mContext: Context) : HljHttpHeaderBase() {
    private val device: String
    private val appVersion: String
    private val width: Int
    private val height: Int
    private val context: Context
    override fun getHeaderMap(): Map<String, String> {
        // The map is created lazily on first use. Because a ConcurrentHashMap rejects null values,
        // a missing token is removed rather than stored.
        if (this.headerMap == null) this.headerMap = ConcurrentHashMap()
        headerMap["appName"] = "hpwholesale"
        // appver and devicekind are set only when absent, so values already placed in headerMap
        // survive. appName is overwritten on every call.
        if (!headerMap.containsKey("appver")) headerMap["appver"] = appVersion
        if (!headerMap.containsKey("devicekind")) headerMap["devicekind"] =
            "android"
        val token: String? = UserSession.getToken()
        // Checked on every call, so the header disappears once the session has no token; an empty
        // token is still sent.
        if (token != null) {
            headerMap["token"] = token
        } else {
            headerMap.remove("token")
        }
        // Width and height are each sent under both the underscore and hyphen key spellings.
        headerMap["screen_width"] =
            width.toString()
        headerMap["screen-width"] = width.toString()
        headerMap["screen_height"] =
            height.toString()
        headerMap["screen-height"] = height.toString()
        headerMap["device"] = device
        headerMap["hlj-env"] = "app"
        return headerMap
    }

    /**
     * devicekind|phone|appver|appName|test的拼接
     *
     * @return 拼成的字串
     */
    val userAgentHeader: String
        get() {
            val headerMap: Map<String, String> = getHeaderMap()
            // phone and test are never set here, so they appear only if something else puts them
            // into headerMap.
            val phone: String? = headerMap["phone"]
            val appVersion: String? = headerMap["appver"]
            val appName: String? = headerMap["appName"]
            val test: String? = headerMap["test"]
            val sb = StringBuilder()
            // Always starts with " devicekind/Android". For example, appver "1.2.0" alone gives "
            // devicekind/Android appver/1.2.0 appName/hpwholesale".
            sb.append(" devicekind/Android")
            if (!CommonUtil.isEmpty(phone)) {
                sb.append(" phone/")
                sb.append(phone)
            }
            if (!CommonUtil.isEmpty(appVersion)) {
                sb.append(" appver/")
                sb.append(appVersion)
            }
            if (!CommonUtil.isEmpty(appName)) {
                sb.append(" appName/")
                sb.append(appName)
            }
            if (!CommonUtil.isEmpty(test)) {
                sb.append(" test/")
                sb.append(test)
            }
            return sb.toString()
        }

    init {
        device = Build.MODEL
        // Stores the application context instead of the passed one, so the header never holds a
        // shorter-lived context.
        context = mContext.getApplicationContext()
        appVersion = CommonUtils.getAppVersion(context)
        // x is taken as the width and y as the height.
        width = CommonUtils.getDeviceSize(context).x
        height = CommonUtils.getDeviceSize(context).y
    }
}
