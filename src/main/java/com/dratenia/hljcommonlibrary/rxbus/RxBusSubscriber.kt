package com.dratenia.hljcommonlibrary.rxbus

import rx.Subscriber

/**
 * Pulls one event at a time: onEvent must request(1) for the next. An error is printed and ends
 * the subscription.
 */
abstract class RxBusSubscriber<T> : Subscriber<T>() {
    abstract fun onEvent(t: T)

    override fun onStart() = request(1)

    /**
     * Runs on the posting thread unless another scheduler was applied upstream.
     */
    override fun onNext(t: T) = onEvent(t)

    override fun onCompleted() {}

    override fun onError(e: Throwable) = e.printStackTrace()
}
