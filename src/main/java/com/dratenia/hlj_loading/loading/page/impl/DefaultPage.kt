/*
 * Supplies the stock ILoadSirPage set, pairing each of the five states with the default callback
 * class also registered in GlobalConfiguration. Every DefaultPage constructs its own callback
 * instances, including its own DefaultProgressCallback with its own dialog reference.
 */
package com.dratenia.hlj_loading.loading.page.impl

import com.dratenia.hlj_loading.loading.DefaultEmptyCallback
import com.dratenia.hlj_loading.loading.DefaultErrorCallback
import com.dratenia.hlj_loading.loading.DefaultLoadingHideCallback
import com.dratenia.hlj_loading.loading.DefaultLoadingShowCallback
import com.dratenia.hlj_loading.loading.DefaultProgressCallback
import com.dratenia.hlj_loading.loading.page.ILoadSirPage
import com.dratenia.hlj_loading.loading.page.LoadSirPageWrapper

class DefaultPage : ILoadSirPage {
    override val emptyPage = LoadSirPageWrapper(DefaultEmptyCallback())
    override val errorPage = LoadSirPageWrapper(DefaultErrorCallback())
    override val progressPage = LoadSirPageWrapper(DefaultProgressCallback())
    override val loadingShowPage = LoadSirPageWrapper(DefaultLoadingShowCallback())
    override val loadingHidePage = LoadSirPageWrapper(DefaultLoadingHideCallback())
}
