package app.update

/**
 * The ABIs the update server builds releases for, lowercase as Build.SUPPORTED_ABIS names them.
 */
object SupportedAbis {
    val abis: Set<String> = setOf("arm64-v8a", "armeabi-v7a", "x86_64", "x86")
}
