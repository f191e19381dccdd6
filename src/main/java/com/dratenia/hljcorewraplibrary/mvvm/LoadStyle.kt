package com.dratenia.hljcorewraplibrary.mvvm

/**
 * 页面 loading 的样式：NORMAL 显示 loading 页；MODAL_PROGRESS 弹出不可取消的进度框；
 * HIDE_WHEN_LOADING 不显示 loading，内容保持可见。后两种只用于一次加载。
 */
enum class LoadStyle {
    NORMAL,
    MODAL_PROGRESS,
    HIDE_WHEN_LOADING
}
