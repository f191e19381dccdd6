/*
 * Lets a page mirror its list states onto a list that has its own load-more footer.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.adapter.listener

/**
 * 自带加载更多的列表（如 adapter 的 footer），不经 SmartRefreshLayout 时由页面按列表状态驱动
 */
interface LoadMoreAble {

    fun setOnLoadMoreListener(listener: () -> Unit)

    fun refreshEmpty()

    fun finishLoadMore()

    fun finishLoadError()

    fun finishLoadMoreWithNoMoreData()
}
