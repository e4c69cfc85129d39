package stream

import streaming.OnlineSignature
import java.util.Locale

/**
 * The protocol of a stream URL: the panel's hint when it names one, otherwise the URL's scheme,
 * then its path extension. "" when neither tells (the caller labels that route default_exo).
 */
object StreamResolver {
    @JvmStatic
    fun resolve(url: String, protocolHint: String?): OnlineSignature {
        val trimmed = url.trim()
        val scheme = trimmed.substringBefore("://", "").lowercase(Locale.US)
        val hint = protocolHint?.trim()?.lowercase(Locale.US).orEmpty()
        if (hint.isNotEmpty()) {
            return OnlineSignature(hint, scheme)
        }
        val fromScheme = when (scheme) {
            "rtsp", "rtsps" -> "rtsp"
            "srt" -> "srt"
            "udp", "rtp" -> "udp"
            "rtmp", "rtmps" -> scheme
            else -> null
        }
        if (fromScheme != null) {
            return OnlineSignature(fromScheme, scheme)
        }
        val path = trimmed.substringAfter("://").substringBefore('?').substringBefore('#')
            .substringAfter('/', "").lowercase(Locale.US)
        val protocol = when {
            path.endsWith(".m3u8") -> "hls"
            path.endsWith(".mpd") -> "dash"
            scheme in setOf("http", "https", "file", "content", "asset") -> "progressive"
            else -> ""
        }
        return OnlineSignature(protocol, scheme)
    }
}
