/*
 * Registers as a ConfigModule with priority 5: injectApp stores the Application and initialises
 * WidgetApp, and terminateApp does nothing.
 */
package com.dratenia.hlj_widget.core

import android.app.Application

import com.dratenia.hlj_widget.utils.WidgetApp
import com.dratenia.integration_mw.ConfigModule

import kotlin.properties.Delegates

/**
 * Reading this before injectApp assigns it throws IllegalStateException.
 */
var app: Application by Delegates.notNull()

class GlobalConfiguration : ConfigModule {

    override fun injectApp(application: Application) {
        app = application
        WidgetApp.init(app)
    }

    override fun getPriority(): Int {
        return 5
    }

    override fun terminateApp(application: Application) {
    }
}
