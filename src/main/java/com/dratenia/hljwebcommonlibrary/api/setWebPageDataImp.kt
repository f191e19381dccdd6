/*
 * Contract for receiving page tracking metadata, which may be null.
 */
package com.dratenia.hljwebcommonlibrary.api

import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData

interface setWebPageDataImp {
    fun setPageData(pageData: VTMetaData?)
}
