package com.dratenia.hljcommonlibrary.view_tracker

/**
 * What a view is tagged with: its tag, position and parent, its element data (metaData), the data
 * it passes to its tracked children, and whether it is tracked on clicks only (isHit).
 */
class ViewTraceData {
    var tagName: String? = null
    var position = 0
    var parentName: String? = null
    /**
     * -1 means no parent position. post writes parent_element_position only for values >= 0.
     */
    var parentPosition = -1
    var isHit = false
    val metaData = VTMetaData()
    val childData = VTMetaData()
}
