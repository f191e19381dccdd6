package com.dratenia.hljcommonlibrary.utils

import android.content.Context
import java.security.MessageDigest

object EncodeUtil {

    /** The MD5 hex digest of an asset file, or null when the asset can't be read. */
    @JvmStatic
    fun assertMd5sum(context: Context, assetName: String): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        context.assets.open(assetName).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two lowercase hex digits, giving a 32-character string.
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
