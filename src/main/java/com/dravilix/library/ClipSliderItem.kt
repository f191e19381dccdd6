/*
 * Holds one slide's image path plus optional click and tracking callbacks, all set after
 * construction.
 */
package com.dravilix.library

import android.view.View

class ClipSliderItem {
    /**图片
     */
    var imagePath: String? = null

    /**
     * 点击事件
     */
    var click: ((View) -> Unit)? = null
    /**
     * 埋点
     */
    var track: ((View) -> Unit)? = null
}
