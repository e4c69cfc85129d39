/*
 * Enters offline fallback with reason storage_changed and preferCloud set to true.
 */
package com.galvara.app.player

internal suspend fun PlayerService.StorageChangedFallback() {
    enterOfflineFallback(reason = "storage_changed", preferCloud = true)
}
