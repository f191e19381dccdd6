/*
 * Sets up app-wide state when the host integration calls injectApp: it stores the Application in a
 * top-level property and registers five default LoadSir page callbacks, with the hidden-loading
 * page as the default state. terminateApp does nothing, and getPriority reports 5 to its
 * ConfigModule caller.
 */
@file:JvmName("GlobalConfigurationKt")

package com.dratenia.hlj_loading.core

import android.app.Application
import com.dratenia.hlj_loading.loading.DefaultEmptyCallback
import com.dratenia.hlj_loading.loading.DefaultErrorCallback
import com.dratenia.hlj_loading.loading.DefaultLoadingHideCallback
import com.dratenia.hlj_loading.loading.DefaultLoadingShowCallback
import com.dratenia.hlj_loading.loading.DefaultProgressCallback
import com.dratenia.integration_mw.ConfigModule
import com.kingja.loadsir.core.LoadSir
import kotlin.properties.Delegates

/**
 * Reading app before injectApp has assigned it throws IllegalStateException, as Delegates.notNull
 * requires a prior assignment.
 */
var app: Application by Delegates.notNull()

class GlobalConfiguration : ConfigModule {

    override fun injectApp(application: Application) {
        app = application
        // The default callback must be one of the classes added above.
        LoadSir.beginBuilder()
            .addCallback(DefaultLoadingShowCallback())
            .addCallback(DefaultLoadingHideCallback())
            .addCallback(DefaultEmptyCallback())
            .addCallback(DefaultErrorCallback())
            .addCallback(DefaultProgressCallback())
            .setDefaultCallback(DefaultLoadingHideCallback::class.java)
            .commit()
    }

    override fun terminateApp(application: Application) {

    }
    override fun getPriority() = 5
}
