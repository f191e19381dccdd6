/*
 * Small helpers for one-time unsynchronized lazy values and in-place editing or conversion of
 * lists.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

/**
 *  执行只初始化一次的任务代码块
 *
 */

fun <T> threadUnsafeLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * 集合更新某一项的数据
 */
inline fun <T> MutableList<T>.update(index: Int, block: T.() -> Unit ={}) {
    // An out-of-range index returns without running block.
    val t = getOrNull(index) ?: return
    t.block()
    this[index] = t
}

/**
 * [Collection]转成[ArrayList]
 */
@Suppress("UNCHECKED_CAST")
fun <T> Collection<T>.asArrayList(): ArrayList<T> = when {
    // An existing ArrayList is returned as is, not copied.
    this is ArrayList<T> -> this
    else -> ArrayList(this)
}
