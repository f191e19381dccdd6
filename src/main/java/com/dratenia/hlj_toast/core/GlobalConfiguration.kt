/*
 * Keeps the Application handed to injectApp in the top-level app property, which the toast
 * extensions pass to ToastHelper.
 */
@file:JvmName("GlobalConfigurationKt")

package com.dratenia.hlj_toast.core

import android.app.Application
import androidx.annotation.Keep
import com.dratenia.integration_mw.ConfigModule
import kotlin.properties.Delegates

/**
 * Reading this before injectApp has run throws, because notNull holds no value yet.
 */
var app: Application by Delegates.notNull()

@Keep
class GlobalConfiguration : ConfigModule {
    override fun injectApp(application: Application) {
        app = application
    }

    override fun terminateApp(application: Application) {
    }

    override fun getPriority(): Int {
        return 5
    }
}
