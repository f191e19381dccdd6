package com.dratenia.hljcorewraplibrary.net.model

data class Zip3NotNull<X, Y, Z>(
    val one: X, val two: Y, val three: Z
)
