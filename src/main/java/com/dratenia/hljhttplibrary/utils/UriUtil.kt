package com.dratenia.hljhttplibrary.utils

/**
 * For example, the bytes 0x0A and 0xFF give "0aff". Negative bytes keep two digits.
 */
object UriUtil {
    /** Two lowercase hex digits per byte. */
    @JvmStatic
    fun convertToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
