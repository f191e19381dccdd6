/*
 * Keeps the logged-in user and token in memory, loading each lazily from Cache under USER_KEY and
 * TOKEN_KEY. getUser and getToken read Cache only while their field is null. The reload methods
 * re-read it every time, so call them after the stored values change.
 */
package com.dratenia.hljcommonlibrary.authorization

import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.models.User
import com.dratenia.hljcommonlibrary.utils.GsonUtil

object UserSession {

    /**
     * 用于保存用户user数据
     */
    const val USER_KEY = "User"
    /**
     * 用于保存token数据
     */
    const val TOKEN_KEY = "Token"

    /**
     * 缓存用户user数据
     */
    private var cachedUser: User? = null

    /**
     * 缓存token数据
     */
    private var cachedToken: String? = null

    /**
     * 获取用户数据
     */
    fun getUser(): User? {
        // A missing, empty or unparsable entry leaves cachedUser null, so Cache is read again on
        // every call until a valid user is stored.
        if (cachedUser == null) {
            reloadUser()
        }
        return cachedUser
    }

    /**
     * 重新从缓存中加载User数据
     */
    fun reloadUser() {
        cachedUser = Cache.getString(USER_KEY)?.run {
            takeIf { it.isNotEmpty() }?.run {
                try {
                    return@run GsonUtil.getGsonInstance().fromJson(this, User::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                null
            }
        }
    }

    /**
     * 获取token数据
     */
    fun getToken(): String? {
        if (cachedToken == null) {
            reloadToken()
        }
        // An empty stored token is not null, so it is never reloaded, but it is returned as null,
        // which also makes isLogin false.
        return cachedToken?.takeIf { it.isNotEmpty() }
    }

    /**
     * 重新从缓存中加载token数据
     */
    fun reloadToken() {
        cachedToken = Cache.getString(TOKEN_KEY)
    }

    /**
     * 是否用户已登录
     */
    fun isLogin() = getToken()?.isNotEmpty() == true
}
