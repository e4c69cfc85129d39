package app.startup

import com.galvara.app.player.PlayingOfflineState
import com.galvara.app.player.PlayingOnlineState
import com.galvara.app.ui.RadioPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * The radio screen's running display while it is resumed: the device code and the level bars,
 * which move while a playing state is shown and rest low otherwise.
 */
class UiUpdateCollector(private val activity: RadioPlayerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = activity.binding
        val bars = listOf(binding.bar1, binding.bar2, binding.bar3, binding.bar4, binding.bar5)
        while (true) {
            val state = activity.playerState
            val playing = state is PlayingOnlineState || state is PlayingOfflineState
            binding.hostnameText.text = activity.playbackInfo.deviceId
            for (bar in bars) {
                bar.scaleY = if (playing) 0.2f + Random.nextFloat() * 0.8f else 0.2f
            }
            delay(FRAME_MS)
        }
    }

    companion object {
        const val FRAME_MS = 200L
    }
}
