/*
 * Declares an ARouter provider that returns a string-to-string config map for the given
 * environment.
 */
package com.dratenia.hljhttplibrary.services

import com.alibaba.android.arouter.facade.template.IProvider

interface IHttpService : IProvider {
    //传入的Type为hljhttplibrary中的type
    fun getHttpConfig(type: HljHttpConfigType): Map<String, String>
}
