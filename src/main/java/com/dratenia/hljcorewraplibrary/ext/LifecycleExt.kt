/*
 * Extension helpers that attach lambdas to a Lifecycle, observe LiveData while skipping null
 * values, and run work on the main thread in a lifecycle's coroutine scope. addUniqueObserver and
 * getObserverPool share a module-level weak map from each Lifecycle to a SparseArray keyed by an
 * integer code, so one code registers at most one observer per lifecycle until ON_DESTROY frees
 * it.
 */
package com.dratenia.hljcorewraplibrary.ext

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.WeakHashMap

/**
 * A null receiver does nothing.
 */
inline fun Lifecycle?.addObserver(crossinline onChanged: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    this?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            onChanged(source, event)
        }
    })
}

/**
 * A call whose code is already in the pool is ignored, its lambda included; e.g. two calls with
 * code 7 leave a single observer.
 */
inline fun Lifecycle?.addUniqueObserver(
    uniqueCode: Int = 2013,
    crossinline onChanged: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    this?.let {
        if (!it.getObserverPool().contains(uniqueCode)) {
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    onChanged(source, event)
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        it.getObserverPool().remove(uniqueCode)
                    }
                }
            }
            it.addObserver(observer)
            it.getObserverPool().put(uniqueCode, observer)
        }
    }
}

/**
 * Weak keys let an entry drop out once its Lifecycle is garbage collected.
 */
private val observerPools = WeakHashMap<Lifecycle, SparseArray<LifecycleObserver>>()

/**
 * One pool per lifecycle, kept while the lifecycle lives; a destroyed lifecycle's observers leave it.
 */
fun Lifecycle.getObserverPool(): SparseArray<LifecycleObserver> {
    return observerPools.getOrPut(this) { SparseArray<LifecycleObserver>() }
}

val Lifecycle.lifecycleScope: LifecycleCoroutineScope
    get() = coroutineScope

/**
 * Observation follows the view lifecycle, so it ends with the view rather than the fragment; null
 * values never reach observer.
 */
fun <T> Fragment.observeData(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observe(this.viewLifecycleOwner) {
        it?.let {
            observer(it)
        }
    }
}

fun <T> LifecycleOwner.observeData(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observe(this) {
        it?.let {
            observer(it)
        }
    }
}

/**
 * invoke runs later on the main dispatcher, and not at all once the lifecycle's scope is
 * cancelled.
 */
fun Lifecycle.runOnUiThread(invoke: () -> Unit) {
    lifecycleScope.launch(Dispatchers.Main) {
        invoke()
    }
}
