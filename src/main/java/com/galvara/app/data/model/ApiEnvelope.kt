/*
 * Gson model of the shared API reply wrapper, which carries status fields plus a payload of type T
 * under the data key.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can only build T when given the full parameterized type.
 */
data class ApiEnvelope<T>(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?,
    @SerializedName("request_id") val requestId: String?
)
