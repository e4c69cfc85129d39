package app.startup

/** What a screen shows for one piece of data: still loading, failed with a message, or loaded. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Error(val message: String) : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
}
