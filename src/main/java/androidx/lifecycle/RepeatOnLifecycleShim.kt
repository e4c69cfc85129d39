package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** repeatOnLifecycle as RouterLifecycleLauncher calls it: the block runs while the owner is STARTED. */
suspend fun h(owner: LifecycleOwner, block: suspend (CoroutineScope) -> Unit) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { block(this) }
}
