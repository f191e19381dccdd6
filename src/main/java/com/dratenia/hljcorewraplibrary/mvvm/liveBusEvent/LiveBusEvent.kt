/*
 * Wraps a typed event and an optional payload for LiveEventBus. postLiveEvent sends every type on
 * the single channel keyed by LiveBusEvent, so observers tell events apart with checkType.
 */
package com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent

import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent.LiveBusEventType
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent

class LiveBusEvent(val type: LiveBusEventType, val any: Any? = null) : LiveEvent {
    enum class LiveBusEventType {
        WEB_OPEN_H5_DIALOG,
        WEB_TAG_PAGE_CALLBACK,
        WEB_RESOURCE_UPDATE
    }
}

fun LiveBusEvent.checkType(receiveType: LiveBusEventType) = type == receiveType

fun postLiveEvent(type: LiveBusEventType, any: Any? = null) =
    LiveEventBus.get(LiveBusEvent::class.java).post(LiveBusEvent(type, any))
