/*
 * Holds four non-null values of independent types as one immutable result.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.model

data class Zip4NotNull<X, Y, Z, W>(
    val one: X, val two: Y, val three: Z, val four: W
)
