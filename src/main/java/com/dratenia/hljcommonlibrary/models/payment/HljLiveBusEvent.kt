/*
 * An event for LiveEventBus carrying a type tag and an optional untyped payload.
 */
package com.dratenia.hljcommonlibrary.models.payment

import com.jeremyliao.liveeventbus.core.LiveEvent

class HljLiveBusEvent(
    val type: Type,
    val any: Any? = null
) : LiveEvent {
    enum class Type {
        WINDOW_PERMISSION,
        EM_MESSAGE,
        LOAD_MESSAGE,
    }
}
