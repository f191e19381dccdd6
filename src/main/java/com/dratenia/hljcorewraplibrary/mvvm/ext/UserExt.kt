/*
 * Shortcuts over UserSession: userId falls back to 0 without a user, token to empty, and isLogin
 * only checks for a user.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.models.User

inline val userId: Long
    get() = UserSession.getUser()?.id ?: 0

fun isLogin() = UserSession.getUser() != null

inline val user: User?
    get() = UserSession.getUser()

inline val token: String
    get() = UserSession.getToken() ?: ""
