/*
 * Declares the panel endpoints the player calls through Retrofit, resolved against
 * ApiClientProvider's base URL that ends in /api/. Each method suspends and returns a Response, so
 * a non-2xx status arrives as a value that callers must check, not as an exception. The form posts
 * other than the licence check take a prebuilt field map.
 */
package com.galvara.app.data

import com.galvara.app.data.model.ApiEnvelope
import com.galvara.app.data.model.ApiPingResponse
import com.galvara.app.data.model.TvboxCheckData
import com.galvara.app.data.model.UpdateManifestData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ServerApi {
    @GET("index/ping")
    suspend fun ping(): Response<ApiPingResponse>

    /**
     * Sends the device's identity and build as form fields; the answer's envelope carries the
     * licence data.
     */
    @FormUrlEncoded
    @POST("tvbox/check")
    suspend fun checkTvbox(@Field("device_id") deviceId: String, @Field("device_name") deviceName: String, @Field("kind") kind: String, @Field("app_version") appVersion: String, @Field("platform") platform: String, @Field("model") model: String, @Field("brand") brand: String, @Field("manufacturer") manufacturer: String, @Field("sdk_int") sdkInt: Int): Response<ApiEnvelope<TvboxCheckData>>

    @FormUrlEncoded
    @POST("tvbox/heartbeat")
    suspend fun heartbeatTvbox(@FieldMap map: Map<String, String>): Response<ApiEnvelope<Any>>

    @FormUrlEncoded
    @POST("tvbox/events/batch")
    suspend fun eventsBatchTvbox(@FieldMap map: Map<String, String>): Response<ApiEnvelope<Any>>

    /**
     * Returns the raw body instead of an envelope, so the caller must close it.
     */
    @FormUrlEncoded
    @POST("tvbox/hardware")
    suspend fun hardwareTvbox(@FieldMap map: Map<String, String>): Response<ResponseBody>

    @GET("v2/update/manifest")
    suspend fun updateManifest(@Query("device_id") deviceId: String, @Query("abi") abi: String, @Query("current_version_name") currentVersionName: String, @Query("current_version_code") currentVersionCode: Int): Response<ApiEnvelope<UpdateManifestData>>

    @FormUrlEncoded
    @POST("v2/update/report")
    suspend fun updateReport(@FieldMap map: Map<String, String>): Response<ApiEnvelope<Any>>

    /**
     * Both path parts are encoded into the URL; abi takes one of SupportedAbis' names.
     */
    @GET("v2/update/file/{releaseId}/{abi}")
    suspend fun updateFile(@Path("releaseId") releaseId: Int, @Path("abi") abi: String): Response<ResponseBody>
}
