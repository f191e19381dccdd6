/*
 * Reads a tab configuration file whose path comes from the "configPath" entry of the construction
 * map, parses it with Gson into a WebTabConfig and exposes it through tabConfig. loadData runs the
 * read and parse inside requestMix, so its options (normal, loadingType, success) apply. A parse
 * failure ends in Errors.EmptyException, and on success tabConfig is stored before fetch() runs.
 */
package com.dratenia.hljwebcommonlibrary.views.activity.tab

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcorewraplibrary.mvvm.BaseVm
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.Errors
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.dratenia.hljwebcommonlibrary.model.WebTabConfig

class HljWebTabCommonVm(
    app: Application,
    map: Map<String, Any>,
    savedStateHandle: SavedStateHandle
) : BaseVm(app, map, savedStateHandle) {

    private var configPath: String? = null
    var tabConfig: WebTabConfig? = null
        private set

    init {
        // A missing or non-String entry leaves configPath null, and loadData then passes an empty
        // string.
        configPath = map["configPath"] as? String
    }

    fun loadData(isNormal: Boolean, isRefresh: Boolean) {
        requestMix<WebTabConfig>({
            HljWebCommon.getCurrentFile(configPath ?: "").readText().let {
                try {
                    GsonUtil.getGsonInstance().fromJson(it, WebTabConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } ?: throw Errors.EmptyException
        }) {
            normal = isNormal
            loadingType = 2
            success {
                // Assigned before fetch() so the parsed config is already readable when fetch
                // runs.
                tabConfig = it
                fetch()
            }
        }
    }
}
