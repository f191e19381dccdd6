/*
 * Sets up the FlutterBoost engine with the app's plugins and routes page requests to either native
 * screens through ARouter or Flutter container activities. setup must run first. Once the engine
 * exists, its plugins are registered and the engine is published through engineReadyData.
 * pushFlutterRoute checks the page URI's host. A host other than empty or flutter is handed to
 * pushNativeRoute; otherwise the page opens in a cached-engine activity. pushNativeRoute first
 * lets FlutterBoostInterrupt claim the route, then builds an ARouter postcard from the arguments.
 */
package com.dratenia.hljflutterlibrary

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljflutterlibrary.core.HljFlutterSecondActivity
import com.dratenia.hljflutterlibrary.plugins.HljAppPlugin
import com.dratenia.hljflutterlibrary.plugins.HljCachePlugin
import com.dratenia.hljflutterlibrary.plugins.HljHXPlugin
import com.dratenia.hljflutterlibrary.plugins.HljHttpPlugin
import com.dratenia.hljflutterlibrary.plugins.HljPayPlugin
import com.dratenia.hljflutterlibrary.plugins.HljRouterPlugin
import com.dratenia.hljflutterlibrary.plugins.HljSharePlugin
import com.dratenia.hljflutterlibrary.plugins.HljTimePlugin
import com.dratenia.hljflutterlibrary.plugins.HljTrackerPlugin
import com.dratenia.hljflutterlibrary.plugins.HljUserPlugin
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.engine.FlutterEngine

object FlutterBoostHelper : FlutterBoostDelegate {
    /**
     * Receives the engine from the setup callback, so observers learn when the plugins are
     * registered and the engine can be used.
     */
    val engineReadyData = MutableLiveData<FlutterEngine>()
    fun setup(application: Application) {
        FlutterBoost.instance().setup(
            application,
            FlutterBoostHelper
        ) { engine ->
            //注册flutter插件
            engine.plugins.apply {
                add(HljHttpPlugin())
                add(HljCachePlugin())
                add(HljUserPlugin())
                add(HljTimePlugin())
                // Passed without a constructor call, so a shared instance is registered rather
                // than a new one like the other plugins.
                add(HljRouterPlugin)
                add(HljPayPlugin())
                add(HljTrackerPlugin())
                add(HljAppPlugin())
                add(HljSharePlugin())
                add(HljHXPlugin())
            }
            // Set only after every plugin is added, so observers never get an engine that is
            // missing plugins.
            engineReadyData.value = engine
        }
    }

    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
        // A true result means the interceptor already handled the route, so no ARouter navigation
        // happens.
        if (!FlutterBoostInterrupt.interrupt(options)) {
            val uri = Uri.parse(options.pageName())
            val activity = FlutterBoost.instance().currentActivity()
            val postcard = ARouter.getInstance().build(uri)
            // Each argument is copied into the postcard according to its runtime type. Any type
            // not matched below, such as a list, throws and aborts the navigation.
            options.arguments().forEach {
                when (it.value) {
                    is Int -> postcard.withInt(it.key, it.value as Int)
                    is Long -> postcard.withLong(it.key, it.value as Long)
                    is Boolean -> postcard.withBoolean(it.key, it.value as Boolean)
                    is String -> postcard.withString(it.key, it.value as String)
                    is Double -> postcard.withDouble(it.key, it.value as Double)
                    is Float -> postcard.withFloat(it.key, it.value as Float)
                    is Short -> postcard.withShort(it.key, it.value as Short)
                    is Byte -> postcard.withByte(it.key, it.value as Byte)
                    is HashMap<*, *> -> {
                        // Nested maps travel as JSON text under the same key, so the receiving
                        // screen must parse the string itself.
                        postcard.withString(
                            it.key,
                            GsonUtil.getGsonInstance()
                                .toJson(it.value as HashMap<*, *>)
                        )
                    }
                    else -> {
                        throw UnsupportedOperationException("不支持的数据类型")
                    }
                }
            }
            // Passing the request code lets the current activity receive the native screen's
            // result.
            postcard.navigation(activity, options.requestCode())
        }
    }

    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        //跳转flutter页面
        val uri = Uri.parse(options.pageName())
        val host = uri.host
        if (!host.isNullOrEmpty() && host != "flutter") {
            pushNativeRoute(options)
            return
        }
        val url = if (!host.isNullOrEmpty()) {
            "/${host}${uri.path ?: ""}"
        } else {
            uri.path ?: ""
        }


        // Query parameters are merged with the route arguments, and the arguments win on a key
        // clash because they are put last. A query parameter with no value becomes an empty
        // string. Without a query, the arguments alone are used, or an empty map.
        val urlParams: Map<String, Any?> = uri.queryParameterNames.run {
            if (isEmpty()) {
                options.arguments() ?: emptyMap()
            } else {
                this.associateWithTo(hashMapOf<String, Any?>()) {
                    uri.getQueryParameter(it) ?: ""
                }.apply {
                    putAll(options.arguments() ?: emptyMap())
                }
            }
        }

        // A separate container class is chosen when ActivityLifecycleHelper reports that a Flutter
        // page is already open.
        val builder = if (ActivityLifecycleHelper.hasFlutterPage()) {
            FlutterBoostActivity.CachedEngineIntentBuilder(HljFlutterSecondActivity::class.java)
        } else {
            FlutterBoostActivity.CachedEngineIntentBuilder(HljFlutterActivity::class.java)
        }
        FlutterBoost.instance().currentActivity().apply {
            // The engine is kept alive when this activity closes, and uniqueId ties the new
            // container to its FlutterBoost route.
            startActivityForResult(
                builder.backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .uniqueId(options.uniqueId())
                    .url(url)
                    .urlParams(urlParams)
                    .build(this), options.requestCode()
            )
        }
    }
}
