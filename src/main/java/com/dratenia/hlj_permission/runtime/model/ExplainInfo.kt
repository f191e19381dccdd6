package com.dratenia.hlj_permission.runtime.model

/**
 * Why a permission is asked for, shown at the top of the screen while the system asks.
 */
enum class ExplainInfo(val title: String, val description: String) {
    /**
     * Shown as "title: description" in a long toast.
     */
    StorageWrite("存储权限使用说明", "用于保存图片、视频到相册"),
}
