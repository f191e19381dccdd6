/*
 * An event for LiveEventBus that reports a payment result, with an optional untyped payload.
 */
package com.dratenia.hljcommonlibrary.models.payment

import com.jeremyliao.liveeventbus.core.LiveEvent

class PayLiveBusEvent(
    val type: Type,
    val any: Any? = null
) : LiveEvent {
    enum class Type {
        PAY_SUCCESS,
        PAY_FAIL,
        PAY_CANCEL
    }
}
