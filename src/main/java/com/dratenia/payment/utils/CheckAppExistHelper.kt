package com.dratenia.payment.utils

import android.content.Context
import android.content.pm.PackageManager

object CheckAppExistHelper {
    /** True when the UnionPay wallet (云闪付, package com.unionpay) is installed. */
    fun checkYunWalletInstalled(context: Context): Boolean = try {
        // This throws NameNotFoundException when the package is absent. The returned info is not
        // used.
        context.packageManager.getPackageInfo("com.unionpay", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
