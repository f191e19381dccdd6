/*
 * Holds the cache key recording whether the user accepted the terms and privacy policy.
 */
package com.dratenia.hljcommonlibrary

object Constants {

    /** 用户是否同意《服务条款》《隐私政策》 */
    const val AGREE_PRIVACY_PROTOCOL = "AGREE_PRIVACY_PROTOCOL"
}
