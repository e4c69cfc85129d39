package E1

import kotlinx.coroutines.flow.MutableStateFlow

/** MutableStateFlow with b() = value and d(v) = value = v. */
interface f_2<T> : MutableStateFlow<T> {
    fun b(): T = value

    fun d(v: T) {
        value = v
    }
}
