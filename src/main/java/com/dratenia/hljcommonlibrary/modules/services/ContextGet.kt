/*
 * Top-level helpers that look up ActivityLifeService through ARouter and return the current
 * activity or the application context from it.
 */
package com.dratenia.hljcommonlibrary.modules.services

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 获取当前界面
 */
fun getCurrentActivity(): Activity? {
    // The safe call makes this return null when the service lookup returns null.
    return ARouter
        .getInstance()
        .navigation(ActivityLifeService::class.java)?.getCurrentActivity()
}

/**
 * 获取application context
 */
fun getApplicationContent(): Context {
    return ARouter.getInstance().navigation(ActivityLifeService::class.java)
        .getApplicationContent()
}
