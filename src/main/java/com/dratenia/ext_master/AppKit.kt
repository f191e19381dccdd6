package com.dratenia.ext_master

import android.app.Application

/**
 * The running Application, read from ActivityThread on each use, so ext_master needs no init call.
 */
internal val app: Application
    get() = Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication")
        .invoke(null) as Application
