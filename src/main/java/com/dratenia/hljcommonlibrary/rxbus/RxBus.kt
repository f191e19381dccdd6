package com.dratenia.hljcommonlibrary.rxbus

import rx.Observable
import rx.subjects.PublishSubject

/**
 * The app's event bus: posted events reach the subscribers of their type that are subscribed at
 * that moment, on the posting thread.
 */
class RxBus private constructor() {
    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * ordering rules.
     */
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    /**
     * ofType also passes on subclasses of type.
     */
    fun <T> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
