/*
 * Acknowledges a remote reboot with an immediate heartbeat, then reboots.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal class RemoteRebootCoroutine(
    private val service: PlayerService,
) {
    suspend operator fun invoke() {
        // A failed acknowledgement is discarded, so the reboot still runs 1.2 seconds later.
        runCatching {
            service.sendHeartbeat(
                playing = false,
                source = "remote_reboot_ack",
                includeRebootDone = true,
                immediate = true,
            )
        }
        delay(1200)
        service.executeRemoteReboot()
    }
}
