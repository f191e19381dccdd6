package com.dratenia.hljwebcommonlibrary.views.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * WebView with a JS bridge.
 *
 * Page → native: `window._hljbridge.call("namespace.method", '{"data":{…},"_hljcb":"cbName"}')`
 * (no namespace for the default one) runs the @JavascriptInterface method `method(JsonObject,
 * HljCompletionHandler?)` of the object added for that namespace; the handler answers through
 * `window.cbName(data)`, deleting it on the last answer. The call returns `{"code":0}`, or
 * `{"code":-1,"message":…}` for bad JSON or an unknown method.
 *
 * Native → page: callHandler runs `window._handleMessageFromNative({method, callbackId, data})`
 * (data: the arguments as a JSON array string); the page answers through
 * `_hljbridge.call("_hlj.returnValue", '{"data":{"id":…,"data":…,"complete":true}}')`.
 */
class HljWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The window object the page calls; init registers it.
         */
        const val BRIDGE_NAME = "_hljbridge"
        /**
         * Page answers to callHandler use this name. It is handled before the namespace lookup, so
         * no added object can take it.
         */
        private const val RETURN_VALUE = "_hlj.returnValue"
        /**
         * Callback names are pasted into script text, so only plain JS identifiers pass: "cb_1"
         * does, "a.b" or "x();y" do not. Any other name runs the call with a null handler.
         */
        private val CALLBACK_NAME = Regex("[A-Za-z_$][\\w$]*")
    }

    /**
     * The key "" holds the default namespace.
     */
    private val javascriptObjects = ConcurrentHashMap<String, Any>()
    /**
     * Pending callHandler answers by call id. An entry stays while the page answers with complete
     * false, and also when the page never answers.
     */
    private val returnHandlers = ConcurrentHashMap<Int, (String?) -> Unit>()
    /**
     * Ids start at 1.
     */
    private val callId = AtomicInteger()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scrollChangeListener: ((Int, Int, Int, Int) -> Unit)? = null

    init {
        // The bridge cannot work without JavaScript.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        addJavascriptInterface(BridgeInterface(), BRIDGE_NAME)
    }

    /**
     * Exposes the @JavascriptInterface methods of obj to the page under namespace (null: the
     * default namespace); a later object for the same namespace replaces it.
     */
    fun addJavascriptObject(obj: Any?, namespace: String?) {
        // A null obj leaves the namespace as it was.
        if (obj != null) {
            javascriptObjects[namespace ?: ""] = obj
        }
    }

    /**
     * Calls the page's handler name with args; handler gets the page's answer as JSON text.
     */
    fun callHandler(name: String, args: Array<Any?>?, handler: ((String?) -> Unit)?) {
        val id = callId.incrementAndGet()
        // The handler is registered before the script runs, so an early answer finds it. Without a
        // handler, the page's answer is dropped.
        if (handler != null) {
            returnHandlers[id] = handler
        }
        val message = JsonObject().apply {
            addProperty("method", name)
            addProperty("callbackId", id)
            // data holds the args as JSON array text, for example ["a",1]. Null args give "[]".
            addProperty("data", GsonUtil.getGsonInstance().toJson(args ?: emptyArray<Any?>()))
        }
        // The && guard makes the call a no-op on pages without the bridge script. The handler then
        // stays in returnHandlers.
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative($message)")
    }

    /** Gets (scrollX, scrollY, oldScrollX, oldScrollY) in pixels on every scroll. */
    fun setScrollChangeListener(listener: (Int, Int, Int, Int) -> Unit) {
        scrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.invoke(l, t, oldl, oldt)
    }

    /** Page calls come on the bridge thread; scripts must run on the main thread. */
    private fun evaluate(script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.post { evaluateJavascript(script, null) }
        }
    }

    /**
     * For example, result(-1, "no id") gives {"code":-1,"message":"no id"}.
     */
    private fun result(code: Int, message: String? = null) = JsonObject().apply {
        addProperty("code", code)
        message?.let { addProperty("message", it) }
    }.toString()

    private inner class BridgeInterface {
        @JavascriptInterface
        fun call(methodName: String?, argStr: String?): String {
            val args = try {
                // A null argStr counts as "{}". Non-object JSON such as "[1]" throws in
                // asJsonObject and is reported as bad arguments.
                JsonParser.parseString(argStr ?: "{}").asJsonObject
            } catch (e: Exception) {
                Log.d("HljWebView", "$methodName bad arguments: $argStr")
                return result(-1, "bad arguments")
            }
            // Missing or non-object data becomes an empty object, so methods never receive null.
            val data = args.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            if (methodName == RETURN_VALUE) {
                val id = data.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: return result(-1, "no id")
                // complete defaults to true. False keeps the handler for further answers.
                val complete = data.get("complete")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true
                val handler = if (complete) returnHandlers.remove(id) else returnHandlers[id]
                // Handlers run on the main thread. They get the answer's data as JSON text, or
                // null when it is absent.
                handler?.let { h -> mainHandler.post { h(data.get("data")?.toString()) } }
                return result(0)
            }
            val name = methodName ?: ""
            // "ui.setTitle" looks up namespace "ui" and method "setTitle". "a.b.c" gives namespace
            // "a.b". With no dot, the default namespace "" is used.
            val target = javascriptObjects[name.substringBeforeLast('.', "")]
            val method = try {
                // getMethod finds only public methods whose parameters are exactly (JsonObject,
                // HljCompletionHandler).
                target?.javaClass?.getMethod(
                    name.substringAfterLast('.'),
                    JsonObject::class.java,
                    HljCompletionHandler::class.java
                )
            } catch (e: NoSuchMethodException) {
                null
            }
            // The annotation check keeps the page from calling the object's other public methods.
            if (method == null || !method.isAnnotationPresent(JavascriptInterface::class.java)) {
                Log.d("HljWebView", "no method $methodName")
                return result(-1, "no method $methodName")
            }
            val callback = args.get("_hljcb")?.takeIf { it.isJsonPrimitive }?.asString
                ?.takeIf { CALLBACK_NAME.matches(it) }
            return try {
                // The method runs synchronously on the bridge thread.
                method.invoke(target, data, callback?.let { CallbackHandler(it) })
                result(0)
            } catch (e: Exception) {
                e.printStackTrace()
                // invoke wraps the method's exception in InvocationTargetException, so the cause
                // carries its message.
                result(-1, e.cause?.message ?: e.message)
            }
        }
    }

    private inner class CallbackHandler(private val callback: String) : HljCompletionHandler {
        override fun complete(data: JsonObject) {
            complete(data, true)
        }

        override fun complete(data: JsonObject, isComplete: Boolean) {
            // try/catch keeps a missing or throwing page callback from failing the script. The
            // delete is appended only on the last answer.
            evaluate(
                "try{window.$callback($data)}catch(e){}" + if (isComplete) ";delete window.$callback" else ""
            )
        }
    }
}
