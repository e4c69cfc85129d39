package com.galvara.app.data;

import K1.O_2;

import com.galvara.app.data.model.ApiEnvelope;
import com.galvara.app.data.model.ApiPingResponse;
import com.galvara.app.data.model.TvboxCheckData;
import com.galvara.app.data.model.UpdateManifestData;

import java.util.Map;

import k1.c_2;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every call here takes a continuation as its last argument and returns Object, so each is a
 * suspending Retrofit call. Paths have no leading slash, so they resolve relative to the base URL.
 */
public interface ServerApi {
    @GET("index/ping")
    Object ping(c_2<? super Response<ApiPingResponse>> continuation);

    /**
     * Field and FieldMap parameters only work with FormUrlEncoded. sdkInt is sent as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("tvbox/check")
    Object checkTvbox(@Field("device_id") String deviceId, @Field("device_name") String deviceName, @Field("kind") String kind, @Field("app_version") String appVersion, @Field("platform") String platform, @Field("model") String model, @Field("brand") String brand, @Field("manufacturer") String manufacturer, @Field("sdk_int") int sdkInt, c_2<? super Response<ApiEnvelope<TvboxCheckData>>> continuation);

    /**
     * Retrofit rejects a FieldMap that holds a null key or value, so callers must drop empty
     * entries first.
     */
    @FormUrlEncoded
    @POST("tvbox/heartbeat")
    Object heartbeatTvbox(@FieldMap Map<String, String> map, c_2<? super Response<ApiEnvelope<Object>>> continuation);

    @FormUrlEncoded
    @POST("tvbox/events/batch")
    Object eventsBatchTvbox(@FieldMap Map<String, String> map, c_2<? super Response<ApiEnvelope<Object>>> continuation);

    @FormUrlEncoded
    @POST("tvbox/hardware")
    Object hardwareTvbox(@FieldMap Map<String, String> map, c_2<? super Response<O_2>> continuation);

    /**
     * A GET, so the device and version details travel as query parameters rather than a form body.
     */
    @GET("v2/update/manifest")
    Object updateManifest(@Query("device_id") String deviceId, @Query("abi") String abi, @Query("current_version_name") String currentVersionName, @Query("current_version_code") int currentVersionCode, c_2<? super Response<ApiEnvelope<UpdateManifestData>>> continuation);

    @FormUrlEncoded
    @POST("v2/update/report")
    Object updateReport(@FieldMap Map<String, String> map, c_2<? super Response<ApiEnvelope<Object>>> continuation);

    /**
     * releaseId and abi are placed into the path as given.
     */
    @GET("v2/update/file/{releaseId}/{abi}")
    Object updateFile(@Path("releaseId") int releaseId, @Path("abi") String abi, c_2<? super Response<O_2>> continuation);
}
