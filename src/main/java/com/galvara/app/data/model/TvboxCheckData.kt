/*
 * Gson reads a device check response into this record, including a nested DeviceConfig.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * JSON key device_id lands in deviceInternalId; trial timestamps stay raw strings.
 */
data class TvboxCheckData(
    @SerializedName("device_id") val deviceInternalId: Int?,
    @SerializedName("serial") val serial: String?,
    @SerializedName("trial_started_at") val trialStartedAt: String?,
    @SerializedName("trial_ends_at") val trialEndsAt: String?,
    @SerializedName("config") val config: DeviceConfig?
)
