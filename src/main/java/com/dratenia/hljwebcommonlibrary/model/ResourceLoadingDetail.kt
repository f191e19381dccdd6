/*
 * Records a resource URL and a time value, defaulting to null and zero.
 */
package com.dratenia.hljwebcommonlibrary.model

data class ResourceLoadingDetail(
    var url: String? = null,
    var time: Long = 0
)
