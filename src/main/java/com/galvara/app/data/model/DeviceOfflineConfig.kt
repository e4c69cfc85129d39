/*
 * Gson model of offline media settings: enable flag, USB-first scanning, internal fallback,
 * allowed extensions and a minimum file size.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Audio and video extensions each arrive as one string, not a list, and every field may be null.
 */
data class DeviceOfflineConfig(
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("media_mode") val mediaMode: String?,
    @SerializedName("scan_usb_first") val scanUsbFirst: Boolean?,
    @SerializedName("allow_internal_fallback") val allowInternalFallback: Boolean?,
    @SerializedName("allowed_audio_ext") val allowedAudioExt: String?,
    @SerializedName("allowed_video_ext") val allowedVideoExt: String?,
    @SerializedName("min_file_mb") val minFileMb: Int?
)
