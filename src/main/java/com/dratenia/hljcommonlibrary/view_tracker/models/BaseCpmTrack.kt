/*
 * Holds tracking fields filled by Gson, each accepting a snake_case or camelCase key, and readable
 * but not settable from outside. statisticData copies them into a map under different key names,
 * with panGuDataType as the hook subclasses can override.
 */
package com.dratenia.hljcommonlibrary.view_tracker.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.dratenia.hljcommonlibrary.base_models.StatisticModelInterface
import org.json.JSONObject

open class BaseCpmTrack : StatisticModelInterface {
    // 点击带cpm标志参数
    @SerializedName(value = "cpm")
    var cpm: String? = null
        private set

    // 数据透传字符串
    @SerializedName(value = "dt_extend", alternate = ["dtExtend"])
    var dtExtend: String? = null
        private set

    // 源数据id
    @SerializedName(value = "seqId", alternate = ["seq_id"])
    var seqId: String? = null
        private set

    // 源数据类型
    @SerializedName(value = "seqDataType", alternate = ["seq_data_type"])
    var seqDataType: String? = null
        private set

    @SerializedName(value = "track_ext", alternate = ["trackExt"])
    var trackExt: JsonElement? = null
        private set

    @Suppress("UNCHECKED_CAST")
    override fun statisticData(): MutableMap<String, Any> {
        // LinkedHashMap keeps the key order. Values may be null despite the declared Any type,
        // because of the unchecked cast on return.
        val data: MutableMap<String, Any?> = LinkedHashMap()
        data["cpm_flag"] = cpm
        data["dt_extend"] = dtExtend
        data["pangu_seq_data_id"] = seqId
        data["pangu_data_type"] = panGuDataType
        var jsonObject: JSONObject? = null
        try {
            // A null trackExt becomes the string "null", and a non-object trackExt makes
            // asJsonObject throw. Both cases leave ext null.
            jsonObject = JSONObject(trackExt?.asJsonObject.toString())
        } catch (ignored: Exception) {
        }
        data["ext"] = jsonObject
        return data as MutableMap<String, Any>
    }

    open val panGuDataType: String?
        get() = seqDataType
}
