/*
 * Requests coarse and fine location permissions through AndPermission, but only after checking
 * that device location services are on. If they are off, the system location settings are opened
 * instead. isLocationEnabled reads the location mode on KitKat and later, and the allowed-provider
 * list before that.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.dratenia.hlj_permission.AndPermission
import com.dratenia.hlj_permission.runtime.model.ExplainInfo
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.utils.DialogUtil

/**
 * 请求定位权限
 * @param rationaleMsg 权限请求message
 * @param denyMsg 被拒绝toast message
 * @param listener 回调
 */
fun Context.requestLocationPermission(
    rationaleMsg: String,
    denyMsg: String,
    listener: (() -> Unit)? = null
): Unit {
    // With location off, the method returns after opening settings without asking for permission,
    // so listener is not called and a later call is needed.
    if (!isLocationEnabled()) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        return
    }
    AndPermission.with(this)
        .runtime()
        .permission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        .explainTop(ExplainInfo.Location)
        .rationale { context, _, executor ->
            DialogUtil.showAndRationalePermissionsDialog(context, executor, rationaleMsg)
        }
        .onDenied {
            // On denial only the toast shows; listener runs solely on grant.
            toast(denyMsg)
        }.onGranted {
            listener?.invoke()
        }.start()
}

fun Context.isLocationEnabled(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return try {
            // Any mode other than off counts as enabled, and a failed read is treated as disabled.
            Settings.Secure.getInt(this.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF

        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    } else {
        val locationProviders = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.LOCATION_PROVIDERS_ALLOWED
        )
        // Before KitKat, a null or empty provider list means no provider is allowed.
        return !TextUtils.isEmpty(locationProviders)
    }

}
