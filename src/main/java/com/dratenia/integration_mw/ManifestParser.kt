package com.dratenia.integration_mw

import android.content.Context
import android.content.pm.PackageManager

/**
 * Finds the [ConfigModule]s declared in the manifest as `<meta-data android:name="<class>"
 * android:value="ConfigModule"/>` inside `<application>`, and creates each through its no-argument
 * constructor.
 */
internal class ManifestParser(private val context: Context) {

    fun parse(): List<ConfigModule> {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            ?: return emptyList()
        // Keys are class names, and only values exactly equal to "ConfigModule" count. A missing
        // class or no-argument constructor throws out of parse.
        return metaData.keySet()
            .filter { metaData.get(it) == MODULE_VALUE }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as ConfigModule }
    }

    private companion object {
        const val MODULE_VALUE = "ConfigModule"
    }
}
