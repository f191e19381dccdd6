package com.dratenia.hlj_widget.utils

import android.app.Application

/**
 * The Application the widgets read their resources from; set by the widget module at app start.
 */
object WidgetApp {

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app
}
