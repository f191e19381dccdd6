package com.dratenia.hljcorewraplibrary.net.model

data class Zip2NotNull<X, Y>(
    val one: X, val two: Y
)
