/*
 * Describes one update release as Gson parses it: version numbers, an APK location with its
 * SHA-256 digest and size, a rollout share and notes.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing force_update key yields null rather than false.
 */
data class UpdateManifestData(
    @SerializedName("release_id") val releaseId: Int?,
    @SerializedName("version_name") val versionName: String?,
    @SerializedName("version_code") val versionCode: Int?,
    @SerializedName("min_supported_version_code") val minSupportedVersionCode: Int?,
    @SerializedName("force_update") val forceUpdate: Boolean?,
    @SerializedName("abi") val abi: String?,
    @SerializedName("apk_url") val apkUrl: String?,
    @SerializedName("apk_sha256") val apkSha256: String?,
    @SerializedName("size_bytes") val sizeBytes: Long?,
    @SerializedName("rollout_percent") val rolloutPercent: Int?,
    @SerializedName("notes") val notes: String?
)
