package com.dratenia.hlj_refresh

/**
 * A screen whose list loads through a refresh layout: a pull loads the first page again, a
 * load-more the next one.
 */
interface RefreshPresenter {

    /**
     * @param isNormal a first load, which shows the loading page instead of the refresh header
     * @param isRefresh the first page (true) or the next one (false)
     */
    fun loadData(isNormal: Boolean, isRefresh: Boolean)

    /**
     * Does nothing unless overridden, so implementing it is optional.
     */
    fun refresh(vararg params: Any?) {}
}
