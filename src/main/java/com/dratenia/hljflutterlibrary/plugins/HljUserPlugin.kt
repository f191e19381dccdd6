/*
 * Lets Dart code read and write the cached token and user strings and then makes the native
 * UserSession reload them. Each update writes to Cache first and reloads the session afterwards.
 * Reads turn an empty cached string into null. Calls are handled only while attached, since
 * detaching clears the handler.
 */
package com.dratenia.hljflutterlibrary.plugins

import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.services.IDebugService
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Bridges the shared user cache to Flutter over the "com.dratenia.flutter.user" channel; every call
 * is answered with success or notImplemented.
 */
class HljUserPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Kept so onDetachedFromEngine can unregister the handler; null before attach and after
     * detach.
     */
    private var methodChannel: MethodChannel? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.methodChannel = MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.user").apply {
            setMethodCallHandler(this@HljUserPlugin)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.methodChannel?.setMethodCallHandler(null)
        this.methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            //刷新 Android token
            "updateToken" -> {
                // Null arguments are stored as an empty string, which getToken then reports back
                // as null.
                Cache.put("Token", call.arguments?.toString() ?: "")
                // Comes after the cache write, so the reload runs once the new token is stored.
                UserSession.reloadToken()
                result.success(1)
            }

            //加载用户信息
            "getUser" -> {
                // with makes the cached string the receiver, so "this" is the user string; an
                // empty value reaches Dart as null.
                with(Cache.getString("User")) {
                    result.success(if (isNotEmpty()) this else null)
                }
            }

            //获取Flutter的用户 token
            "getToken" -> {
                with(Cache.getString("Token")) {
                    result.success(if (isNotEmpty()) this else null)
                }
            }

            //刷新 Android user
            "updateUser" -> {
                Cache.put("User", call.arguments?.toString() ?: "")
                UserSession.reloadUser()
                // Web update info is loaded only when the reloaded session holds a non-empty
                // token, so it is skipped when no one is signed in.
                if (!UserSession.getToken().isNullOrEmpty())
                    HljWebCommon.loadWebUpdateInfo()
                result.success(1)
            }

            //判断是否是生产环境
            "getReleaseMode" -> {
                // Replies 0 only when the route yields an IDebugService that reports debug; a
                // missing service or a false result gives 1.
                result.success(
                    if ((ARouter.getInstance()
                            .build(AppRouter.ServicePath.DEBUG)
                            .navigation() as? IDebugService)?.isAppDebug() == true
                    ) 0 else 1
                )
            }

            else -> result.notImplemented()
        }
    }
}
