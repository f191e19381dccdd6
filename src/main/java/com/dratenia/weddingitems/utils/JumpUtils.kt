/*
 * Helpers that open Flutter pages through FlutterBoost. Each builds route options with a fixed
 * page name, and the detail pages also pass the id under the key "id".
 */
package com.dratenia.weddingitems.utils

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

object JumpUtils {

    fun jumpProductDetail(id: Long) {
        FlutterBoost.instance()
            .open(
                FlutterBoostRouteOptions.Builder().pageName("/flutter/product/detail")
                    .arguments(hashMapOf<String, Any>("id" to id)).build()
            )
    }

    /**
     * isRefund chooses the refund-service detail page over the regular order detail page. Both
     * pages receive the same id argument.
     */
    fun jumpOrderDetail(isRefund: Boolean, id: Long) {
        if (isRefund) {
            FlutterBoost.instance()
                .open(
                    FlutterBoostRouteOptions.Builder().pageName("/flutter/order/service/refund/detail")
                        .arguments(hashMapOf<String, Any>("id" to id)).build()
                )
        } else {
            FlutterBoost.instance()
                .open(
                    FlutterBoostRouteOptions.Builder().pageName("/flutter/order/detail")
                        .arguments(hashMapOf<String, Any>("id" to id)).build()
                )
        }
    }

    /**
     * The home page is opened with no arguments.
     */
    fun jumpHome() {
        FlutterBoost.instance()
            .open(FlutterBoostRouteOptions.Builder().pageName("/flutter/home").build())
    }
}
