package com.dratenia.hljtrackerlibrary

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** A tracker's JSON as read for the V3 upload; numbers are read as their text. */
class TrackerV3Model(
    @SerializedName("element_data") val elementData: ElementDataModel? = null,
    @SerializedName("page_data") val pageData: ElementDataModel? = null,
    @SerializedName("page_name") val pageName: String? = null,
    @SerializedName("last_page_name") val lastPageName: String? = null,
    @SerializedName("event_type") val eventType: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("parent_element_tag") val parentElementTag: String? = null,
    @SerializedName("time_stamp") val timeStamp: String? = null,
    @SerializedName("user_city") val userCity: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("element_tag_position") val elementTagPosition: String? = null,
    @SerializedName("element_tag") val elementTag: String? = null,
    @SerializedName("auto_element_tag") val autoElementTag: String? = null,
)

/** The element_data or page_data of a tracker. */
class ElementDataModel(
    @SerializedName("data_id") val dataId: String? = null,
    @SerializedName("data_type") val dataType: String? = null,
    @SerializedName("property_id") val propertyId: String? = null,
    @SerializedName("feed_property_id") val feedPropertyId: String? = null,
    @SerializedName("cpm_flag") val cpmFlag: String? = null,
    @SerializedName("cpm_source") val cpmSource: String? = null,
    @SerializedName("mid") val mid: String? = null,
    @SerializedName("dt_extend") val dtExtend: String? = null,
    @SerializedName("keyword") val keyword: String? = null,
    @SerializedName("ext") val ext: JsonElement? = null,
    @SerializedName("pangu_seq_data_id") val panguSeqId: String? = null,
    @SerializedName("pangu_data_type") val panguDataType: String? = null,
)
