/*
 * Retrofit API with one suspend GET that fetches the newest privacy agreement for a product type,
 * wrapped in BaseResponse.
 */
package com.dratenia.weddingitems.view

import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PrivacyInterface {

    @GET("hms/basicData/appApi/privacyAgreement/getNewAgreement")
    suspend fun getNewAgreement(@Query("productType") productType: String?): BaseResponse<PrivacyAgreementData>
}
