/*
 * Lambda-based shortcuts over AndroidX lifecycles: an event observer, a coroutine scope, LiveData
 * observation that skips null values, and launching work on the main dispatcher.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A null receiver registers nothing, so callers may pass a lifecycle that can be absent.
 */
fun Lifecycle?.addObserver(onChanged: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    this?.addObserver(LifecycleEventObserver { source, event ->
        onChanged(
            source,
            event
        )
    })
}

val Lifecycle.lifecycleScope: LifecycleCoroutineScope
    get() = this.coroutineScope


/**
 * Fragment 观察者
 */
fun <T> Fragment.observeData(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    // Binding to viewLifecycleOwner drops the observer when the fragment's view is destroyed; it
    // throws if the fragment has no view yet.
    liveData.observe(this.viewLifecycleOwner, {
        // Null emissions are filtered here, so observer only ever receives non-null values.
        it?.apply {
            observer(this)
        }
    })
}

/**
 * LifecycleOwner 观察者
 */
fun <T> LifecycleOwner.observeData(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observe(this, {
        it?.apply {
            observer(this)
        }
    })
}

inline fun Lifecycle.runOnUiThread(crossinline invoke: () -> Unit) {
    // Tied to the lifecycle's scope, the block is cancelled once the lifecycle is destroyed.
    lifecycleScope.launch(Dispatchers.Main) {
        invoke()
    }
}
