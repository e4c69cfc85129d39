/*
 * Holds transport protocol, scheme and path extension values that Gson reads from snake_case JSON
 * keys.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Any absent key leaves its field null.
 */
data class DeviceTransport(
    @SerializedName("requested_protocol") val requestedProtocol: String?,
    @SerializedName("url_protocol") val urlProtocol: String?,
    @SerializedName("resolved_protocol") val resolvedProtocol: String?,
    @SerializedName("scheme") val scheme: String?,
    @SerializedName("path_ext") val pathExt: String?
)
