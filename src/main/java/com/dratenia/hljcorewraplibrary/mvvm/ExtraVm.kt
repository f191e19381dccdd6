/*
 * A concrete BaseVm that adds nothing and passes all constructor arguments straight through.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.app.Application
import androidx.lifecycle.SavedStateHandle

class ExtraVm(
        app: Application,
        map: Map<String, Any>,
        // 用于存储页面状态
        savedStateHandle: SavedStateHandle
) : BaseVm(
        app,
        map,
        savedStateHandle
)
