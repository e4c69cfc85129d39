/*
 * Gson fills the normal and error poll intervals from JSON; a missing key leaves its Int null.
 */
package com.galvara.app.data.model

import com.google.gson.annotations.SerializedName

data class PollConfig(
    @SerializedName("normal_seconds") val normalSeconds: Int?,
    @SerializedName("error_seconds") val errorSeconds: Int?
)
