/*
 * Paged list payload whose fields accept several JSON spellings through Gson.
 */
package com.dratenia.hljcorewraplibrary.net.model

import com.google.gson.annotations.SerializedName

open class ListResponse<T>(
    @SerializedName(value = "total_count", alternate = ["total", "totalCount"])
    val totalCount: Int = 0,
    @SerializedName(value = "page_count", alternate = ["pageCount", "totalPage", "total_page"])
    val pageCount: Int = 0,
    @SerializedName(value = "current_page", alternate = ["currentPage"])
    val currentPage: Int = 0,
    @SerializedName("hasNext")
    var hasNext: Boolean = false,
    @SerializedName(value = "list", alternate = ["data"])
    var data: T
) {
    /**
     * True if the server flag is set or page is below pageCount; e.g. with hasNext false and
     * pageCount 5, page 4 gives true and page 5 gives false.
     */
    fun hasNext(page: Int) = hasNext || page < pageCount
}
