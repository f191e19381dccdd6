/*
 * Collects page-load timings: three timestamps that stay 0 until set, plus per-URL resource
 * entries created on demand.
 */
package com.dratenia.hljwebcommonlibrary.model

import java.util.ArrayList
import java.util.Collections

/**
 * H5日志打点
 * h5ResourceLoadingDetails 由{addResourceLoadingDetail}添加
 */
data class WebViewLogInfo(var webviewInitTimestamp: Long = 0,
                         var webviewCompletedTimestamp: Long = 0,
                         var h5ResourceLoadedTimestamp: Long = 0,
                         var h5ResourceLoadingDetails: MutableList<ResourceLoadingDetail>? = null) {

    /**
     * Lazily creates the list on the first call, then appends one entry.
     */
    fun addResourceLoadingDetail(url: String) {
        if (h5ResourceLoadingDetails == null) {
            h5ResourceLoadingDetails = Collections.synchronizedList(ArrayList<ResourceLoadingDetail>())
        }
        // Each entry pairs the URL with the current wall-clock time in milliseconds.
        h5ResourceLoadingDetails?.add(ResourceLoadingDetail(url, System.currentTimeMillis()))
    }
}
