package com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * The payload in any is untyped, so receivers must know which type goes with each event type.
 */
class LiveBusEvent(val type: LiveBusEventType, val any: Any? = null) : LiveEvent {
    enum class LiveBusEventType {
        WEB_OPEN_H5_DIALOG,
        WEB_TAG_PAGE_CALLBACK,
        WEB_RESOURCE_UPDATE
    }
}
