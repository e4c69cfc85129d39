/*
 * Gson model of a ping reply, where any missing key is left null.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiPingResponse(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("service") val service: String?,
    @SerializedName("time") val time: String?
)
