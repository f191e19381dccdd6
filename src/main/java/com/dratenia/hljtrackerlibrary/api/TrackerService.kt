/*
 * Retrofit endpoints that upload batches of tracker events. The two JSON-body versions return
 * parsed JSON. The form-encoded proto version returns the raw response, so callers read the status
 * and bytes themselves.
 */
package com.dratenia.hljtrackerlibrary.api

import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// Without it Kotlin's Map<String, Any> reaches Retrofit as Map<String, ?>, which Retrofit refuses.
@JvmSuppressWildcards
interface TrackerService {

    @POST("v1/api/app/tracker/batch.json")
    suspend fun postTrackers(@Body trackers: Map<String, Any>): JsonElement

    @POST("v2/api/app/tracker/batch.json")
    suspend fun postTrackersV2(@Body trackers: Map<String, Any>): JsonElement

    /**
     * Because this returns Response<ResponseBody>, non-2xx replies arrive as values instead of
     * throwing.
     */
    @FormUrlEncoded
    @POST("data/v1/app/tracker/batch.proto")
    suspend fun postTrackersV3(@FieldMap trackers: Map<String, Any?>): Response<ResponseBody>
}
