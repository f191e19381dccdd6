package com.dratenia.hljwebcommonlibrary.model

/**
 * Names each bridge command so one callback can branch on which call arrived.
 */
enum class ApiType {
    SET_PAGE_INFO,  // 更新页面数据
    LOGIN,          // 跳登录
    ADD_TAG,        // 处理click中的tag
    TRIGGER_CALLBACK, //触发click事件
    BATCH_CLOSE,//关闭所有webView
    SET_NAVIGATION_BAR_TITLE,
    SET_NAV_BAR, //新版的BAR
    HIDE_NAVIGATION_BAR, //隐藏状态栏
    PREFETCH, //预加载H5
    UPLOAD_MEDIA,//图片，视频上传
    H5_SHOWED_DIALOG, //H5弹窗已显示
    SHOW_LIVE_WINDOW,//展示小窗
    UPLOAD_AUDIO,//上传音频
    ON_CLICK,
    SWITCH_TAB, //切换tab
    SET_TAB_BAR_VISIBLE //显示隐藏tab栏
}
