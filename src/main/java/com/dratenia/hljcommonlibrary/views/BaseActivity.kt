package com.dratenia.hljcommonlibrary.views

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity

open class BaseActivity : HljTrackedActivity() {

    // 固定字体缩放比例为1.0，不跟随系统字体大小
    override fun getResources(): Resources {
        val resources = super.getResources()
        // A copy, so the shared resources' configuration is not changed in place.
        val configuration = Configuration(resources.configuration)
        val dm = resources.displayMetrics
        // Only rebuilds resources when the system scale differs, so the common case returns the
        // original object.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On newer APIs a configuration context gives fresh resources instead of mutating
                // the shared ones.
                val conContext = createConfigurationContext(configuration)
                val res = conContext.resources
                // Keeps sp-based sizes in line with the forced scale of 1.0.
                res.displayMetrics.scaledDensity = res.displayMetrics.density * configuration.fontScale
                return res
            } else {
                resources.updateConfiguration(configuration, dm)
            }
        }
        return resources
    }
}
