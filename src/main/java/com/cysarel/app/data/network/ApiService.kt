/*
 * Declares one Retrofit GET on the base URL's root, sending a key query and returning the raw
 * Response.
 */
package com.cysarel.app.data.network

import com.cysarel.app.data.model.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("/")
    suspend fun getEvents(
        @Query("key") key: String = "YOUR_API_KEY"
    ): Response<ApiResponse>
}
