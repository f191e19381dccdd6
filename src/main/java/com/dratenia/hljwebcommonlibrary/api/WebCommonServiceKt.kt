/*
 * Retrofit calls for web pages whose target URL is supplied at call time. They cover GET, DELETE,
 * POST form or JSON, and PUT, and all return untyped JSON. One fixed GET fetches the info for
 * updating offline web packages.
 */
package com.dratenia.hljwebcommonlibrary.api

import com.google.gson.JsonElement
import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse
import com.dratenia.hljwebcommonlibrary.model.WebUpdateInfo
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Keeps Map<String, Any?> from compiling to a wildcard type, which Retrofit rejects.
 */
@JvmSuppressWildcards
interface WebCommonServiceKt {

    /**
     * An absolute url replaces the base URL, while a relative one resolves against it.
     */
    @POST()
    suspend fun postDynamic(@Url url: String, @Body jsonElement: JsonElement): JsonElement

    @GET()
    suspend fun getDynamic(
        @Url url: String,
        @QueryMap map: Map<String, Any?>
    ): JsonElement

    @DELETE()
    suspend fun deleteDynamic(
        @Url url: String,
        @QueryMap map: Map<String, Any?>
    ): JsonElement

    /**
     * The leading slash resolves from the base host's root, dropping any base path.
     */
    @GET("/hms/productDevelopCenter/appApi/clientOfflinePackage/list")
    suspend fun getWebUpdateInfo(): BaseResponse<WebUpdateInfo>

    @FormUrlEncoded
    @POST()
    suspend fun postFormUrlDynamic(
        @Url url: String,
        @FieldMap map: Map<String, Any?>
    ): JsonElement

    @PUT()
    suspend fun putDynamic(@Url url: String, @Body jsonElement: JsonElement): JsonElement
}
