/*
 * Gson model of remote device command flags, plus an integer command version; every flag is
 * nullable, so an absent key reads as null rather than false.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

data class DeviceCommands(
    @SerializedName("refresh_hardware") val refreshHardware: Boolean?,
    @SerializedName("refresh_offline_scan") val refreshOfflineScan: Boolean?,
    @SerializedName("reboot_device") val rebootDevice: Boolean?,
    @SerializedName("kiosk_enabled") val kioskEnabled: Boolean?,
    @SerializedName("force_home") val forceHome: Boolean?,
    @SerializedName("command_version") val commandVersion: Int?
)
