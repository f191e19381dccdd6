/*
 * Extends Context to open the common web view route, passing the intelligent customer service page
 * path with the caller's entrance appended as a query parameter.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.utils

import android.content.Context
import com.dratenia.hljcorewraplibrary.mvvm.ext.navigationTo

fun Context.navigation2IntelligentCustomer(entrance: String) {
    this.navigationTo(
        "/web_common_lib/web_view_common_activity"
    ) {
        withString(
            "path",
            "/hlj-unity-app/index.html#/pages/IntelligentCustomerService/index?entrance=${entrance}"
        )
        withInt("navigationBarStyle", 2)
    }
}
