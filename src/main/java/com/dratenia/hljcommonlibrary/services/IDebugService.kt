/*
 * ARouter provider contract exposing one Boolean query, isAppDebug, to callers.
 */
package com.dratenia.hljcommonlibrary.services

import com.alibaba.android.arouter.facade.template.IProvider

interface IDebugService:IProvider {
    fun isAppDebug(): Boolean
}
