package com.dratenia.hljcorewraplibrary.net.model

data class Zip4NotNull<X, Y, Z, W>(
    val one: X, val two: Y, val three: Z, val four: W
)
