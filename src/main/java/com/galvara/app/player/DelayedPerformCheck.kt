/*
 * Sleeps, then asks the service to run its check.
 */
package com.galvara.app.player

import kotlin.random.Random
import kotlinx.coroutines.delay

internal class DelayedPerformCheck(
    private val jitter: Boolean,
    private val delaySeconds: Long,
    private val service: PlayerService,
) {
    suspend operator fun invoke() {
        // Jitter adds 0 to 15 seconds; for example, delaySeconds 30 plus a jitter of 7 waits
        // 37,000 ms.
        val jitterOffset = if (jitter) Random.nextLong(0L, 16L) else 0L
        val totalDelay = (delaySeconds + jitterOffset) * 1000L
        
        delay(totalDelay)
        service.performCheck()
    }
}
