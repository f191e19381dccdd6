@file:JvmName("LiveBusEventKt")

package com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent

import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent.LiveBusEventType
import com.jeremyliao.liveeventbus.LiveEventBus

fun LiveBusEvent.checkType(receiveType: LiveBusEventType) = type == receiveType

/**
 * All event types share one channel keyed by LiveBusEvent. Receivers filter them with checkType.
 */
fun postLiveEvent(type: LiveBusEventType, any: Any? = null) =
    LiveEventBus.get(LiveBusEvent::class.java).post(LiveBusEvent(type, any))
