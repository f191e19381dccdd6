/*
 * Holds up to five optional values, each defaulting to null when omitted.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.model

data class Zip5<X, Y, Z, W, V>(
    val one: X? = null,
    val two: Y? = null,
    val three: Z? = null,
    val four: W? = null,
    val five: V? = null
)
