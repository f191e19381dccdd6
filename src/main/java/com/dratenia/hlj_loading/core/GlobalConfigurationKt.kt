@file:JvmName("GlobalConfigurationKt")

package com.dratenia.hlj_loading.core

import android.app.Application
import kotlin.properties.Delegates

/**
 * Throws if read before injectApp has assigned it.
 */
var app: Application by Delegates.notNull()
