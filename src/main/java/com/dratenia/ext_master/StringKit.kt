/*
 * Extension functions on String that check for Chinese text or an http link, turn text into a
 * lowercase MD5 hex string, and take the first character; each stands alone and they share no
 * state.
 */
package com.dratenia.ext_master

import android.text.TextUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 是否是中文
 */
fun String.isChinese(): Boolean = if (TextUtils.isEmpty(this)) {
    false
} else Regex("^[\\u4e00-\\u9fa5]+$").matches(this)

/**
 * 是否是 http 链接
 */
fun String?.isHttpUrl(): Boolean {
    return if (!TextUtils.isEmpty(this)) {
        this?.startsWith("http://") == true || this?.startsWith("https://") == true
    } else {
        false
    }
}

/**
 * 字符串转成md5
 */
fun String.toMd5(): String {
    val digest: MessageDigest
    try {
        digest = MessageDigest.getInstance("MD5")
        digest.update(toByteArray())
        val messageDigest = digest.digest()

        val hexString = StringBuffer()
        for (aMessageDigest in messageDigest) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
            // "ffffffff".
            var shaHex = Integer.toHexString(aMessageDigest.toInt() and 0xFF)
            if (shaHex.length < 2) {
                // Single-digit values such as 0x0a become "0a", keeping the output at 32
                // characters.
                shaHex = "0$shaHex"
            }
            hexString.append(shaHex)
        }
        return hexString.toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // Reached only when MD5 is unavailable.
    return ""
}

/**
 * 取第一个字符，空时返回空串
 */
fun String?.firstElement() :CharSequence {
    return if(this.isNullOrEmpty()) {
        ""
    } else this.subSequence(0, 1)
}
