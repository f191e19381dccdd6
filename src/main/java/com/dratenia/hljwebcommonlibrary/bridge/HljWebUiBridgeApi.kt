/*
 * Methods exposed to page scripts that hold no logic of their own. Each one labels the incoming
 * JSON message with an ApiType. It then forwards the message and the optional completion handler
 * to the single constructor callback. All real handling lives with whoever builds this object.
 */
package com.dratenia.hljwebcommonlibrary.bridge

import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleObserver
import com.google.gson.JsonObject
import com.dratenia.hljwebcommonlibrary.model.ApiType
import com.dratenia.hljwebcommonlibrary.views.widget.HljCompletionHandler

/**
 * h5 interface
 */
class HljWebUiBridgeApi(
        /**
         * @param t js 传来的指令
         * @param msg js 携带的数据
         * @param handler 执行完毕后的回调
         * */
        private val completeHandleCallback: (
                t: ApiType,
                msg: JsonObject,
                handler: HljCompletionHandler?) -> Unit
) : LifecycleObserver {

    @JavascriptInterface
    fun setNavBar(msg: JsonObject, handler: HljCompletionHandler?) {
        // Nothing is checked here; the callback decides whether and when to call handler.
        completeHandleCallback.invoke(ApiType.SET_NAV_BAR, msg, handler)
    }

    @JavascriptInterface
    fun onClick(msg: JsonObject, handler: HljCompletionHandler?) {
        completeHandleCallback.invoke(ApiType.ON_CLICK, msg, handler)
    }


}
