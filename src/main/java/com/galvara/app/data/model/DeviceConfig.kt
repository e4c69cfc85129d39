/*
 * Gson model of the full device configuration: playback settings, an update version and APK link,
 * and nested transport, poll, command and offline objects.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A missing nested object decodes as null, so callers must check for it before reading its fields.
 */
data class DeviceConfig(
    @SerializedName("mode") val mode: String?,
    @SerializedName("player") val player: String?,
    @SerializedName("protocol") val protocol: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("transport") val transport: DeviceTransport?,
    @SerializedName("version_name") val versionName: String?,
    @SerializedName("apk_url") val apkUrl: String?,
    @SerializedName("poll") val poll: PollConfig?,
    @SerializedName("commands") val commands: DeviceCommands?,
    @SerializedName("offline") val offline: DeviceOfflineConfig?
)
