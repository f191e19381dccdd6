@file:JvmName("GlobalConfigurationKt")

package com.dratenia.hlj_toast.core

import android.app.Application
import kotlin.properties.Delegates

/**
 * Reading this before injectApp sets it throws IllegalStateException.
 */
var app: Application by Delegates.notNull()
