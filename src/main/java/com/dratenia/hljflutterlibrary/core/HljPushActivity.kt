package com.dratenia.hljflutterlibrary.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.utils.SystemNotificationUtil
import com.dratenia.hljflutterlibrary.FlutterBoostHelper
import com.dratenia.hljflutterlibrary.plugins.HljRouterPlugin

class HljPushActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        push(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        push(intent)
        finish()
    }

    private fun push(intent: Intent?) {
        if (intent == null) return
        var notifyId=intent.getIntExtra("notify_id",0)
        SystemNotificationUtil.readNotification(this,notifyId)

        var route = intent.getStringExtra("route")
        if (route != null){
            if (FlutterBoostHelper.engineReadyData.value == null) {
                ARouter.getInstance().build(AppRouter.SplashActivity.PATH)
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("route", route)
                        .navigation(this)
            } else {
                HljRouterPlugin.push(route)
            }
        }
    }

}
