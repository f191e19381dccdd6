package com.dratenia.hljcommonlibrary.base_models

/**
 * A model that can describe itself to the view tracker: its entries join a tagged view's
 * element_data.
 */
interface StatisticModelInterface {
    fun statisticData(): MutableMap<String, Any>
}
