/*
 * Holds share content read by Gson. Most fields accept a snake_case key plus camelCase alternates.
 * isMinProgramShare reports whether the three mini-program fields needed for that kind of share
 * are all non-empty.
 */
package com.dratenia.hljcommonlibrary.models

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class ShareInfo {

    /**
     * title, desc, desc2 and sms carry no annotation, so Gson maps them by their field names.
     */
    var title: String? = null
    var desc: String? = null
    var desc2: String? = null

    @SerializedName(
        value = "wx_title",
        alternate = ["wxTitle"]
    )
    var wxTitle: String? = null
    var sms: String? = null

    @SerializedName(
        value = "icon",
        alternate = ["imgUrl"]
    )
    var icon: String? = null

    @SerializedName(
        value = "url",
        alternate = ["link"]
    )
    var url: String? = null

    @SerializedName(
        value = "share_qrcode_url",
        alternate = ["shareQrcodeUrl"]
    )
    var qrCode: String? = null

    @SerializedName(
        value = "min_program_path",
        alternate = ["minProgramPath"]
    )
    var programPath: String? = null

    /**
     * Two camelCase spellings are accepted; if JSON holds several of these keys, Gson keeps the
     * last one read.
     */
    @SerializedName(
        value = "min_program_hdimagepath",
        alternate = ["minProgramHdimagepath", "minProgramHdImagePath"]
    )
    var hdImagePath: String? = null
    @SerializedName(
        value = "min_program_user_name",
        alternate = ["minProgramUserName"]
    )
    var programUserName: String? = null

    @SerializedName(
        value = "share_to",
        alternate = ["shareTo"]
    )
    /**
     * Both Int fields stay 0 when their keys are absent from the JSON.
     */
    var shareTo: Int = 0

    @SerializedName(
        value = "min_program_type",
        alternate = ["minProgramType"]
    )
    var programType: Int = 0

    @SerializedName(
        value = "min_program_qr_code",
        alternate = ["minProgramQRCodeImagePath"]
    )
    var programCode: String? = null

    // True when path, user name and image for a mini-program share are all set
    val isMinProgramShare: Boolean
        get() = !TextUtils.isEmpty(programPath) && !TextUtils.isEmpty(programUserName) && !TextUtils.isEmpty(
            hdImagePath
        )
}
