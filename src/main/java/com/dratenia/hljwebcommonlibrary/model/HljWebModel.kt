/*
 * One bridge call: its ApiType, an optional tag and optional extra data.
 */
package com.dratenia.hljwebcommonlibrary.model

data class HljWebModel(
        var type: ApiType, //区分js的传递方法
        var tag: String?,//tag标签的携带
        var data: String?//模式为空，可以传递其他数据

)
