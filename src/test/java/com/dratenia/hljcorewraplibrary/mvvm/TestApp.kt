package com.dratenia.hljcorewraplibrary.mvvm

import android.app.Application
import com.dratenia.integration_mw.AppDelegate

/**
 * Starts the manifest's ConfigModules, as the app does at start.
 */
class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs the ConfigModules before any test creates a screen.
        AppDelegate(this).onCreate(this)
    }
}
