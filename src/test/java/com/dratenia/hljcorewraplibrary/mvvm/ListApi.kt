/*
 * Retrofit API for the tests: GET p/list?page=N, which returns a BaseResponse wrapping a list of
 * strings.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ListApi {
    @GET("p/list")
    suspend fun list(@Query("page") page: Int): BaseResponse<List<String>>
}
