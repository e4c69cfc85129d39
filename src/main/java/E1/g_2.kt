package E1

import kotlinx.coroutines.flow.MutableStateFlow

/** MutableStateFlow(value) seen as an [f_2]. */
object g_2 {
    @JvmStatic
    fun <T> a(value: T): f_2<T> = StateFlowRef(MutableStateFlow(value))

    private class StateFlowRef<T>(flow: MutableStateFlow<T>) : f_2<T>, MutableStateFlow<T> by flow
}
