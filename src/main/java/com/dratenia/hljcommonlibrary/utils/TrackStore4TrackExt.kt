/*
 * Holds the arguments for View.track, filled by a lambda run with the instance as receiver. The
 * private no-arg constructor leaves the lambda constructor as the only way to create one.
 */
package com.dratenia.hljcommonlibrary.utils

import com.dratenia.hljcommonlibrary.base_models.StatisticModelInterface

class TrackStore4TrackExt private constructor() {

    var item: StatisticModelInterface? = null

    var position: Int = 0

    var tagName: String = ""

    var isHit: Boolean = false

    var tagParentName: String? = null

    var extraData: MutableMap<String?, Any>? = null

    var childExtraData: MutableMap<String?, Any>? = null

    constructor(block: TrackStore4TrackExt.() -> Unit) : this() {
        this.block()
    }
}
