/*
 * Fixes how StreamResolver.resolve picks a protocol. A known scheme decides first, then the path's
 * extension, ignoring case, query and fragment. An http URL with no manifest extension is
 * progressive, an unknown scheme gives an empty string, and a non-blank hint, trimmed and matched
 * in any case, overrides both.
 */
package stream;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StreamResolverTest {
    private static String protocol(String url, String hint) {
        return StreamResolver.resolve(url, hint).protocol;
    }

    @Test
    public void schemeThenPathThenNothing() {
        assertEquals("rtsp", protocol("rtsps://cam.local/live", null));
        // The .m3u8 in the query does not make this hls, because the srt scheme is checked first.
        assertEquals("srt", protocol("srt://h:9000?streamid=a.m3u8", null));
        assertEquals("udp", protocol("udp://@239.1.1.1:1234", null));
        assertEquals("rtmps", protocol("rtmps://h/live/key", null));
        assertEquals("hls", protocol("https://h/live/index.M3U8?token=x", null));
        assertEquals("dash", protocol("http://h/a/manifest.mpd#t=1", null));
        assertEquals("progressive", protocol("http://h/hls/clip.mp4", null));
        assertEquals("", protocol("mms://h/stream", null));
        // The scheme field comes back lower-cased.
        assertEquals("https", StreamResolver.resolve("HTTPS://h/x.m3u8", null).scheme);
    }

    @Test
    public void hintOverridesUnlessBlank() {
        assertEquals("hls", protocol("http://h/live/stream", " HLS "));
        // A hint wins even over an rtsp scheme and an .m3u8 path.
        assertEquals("dash", protocol("rtsp://h/x.m3u8", "dash"));
        // A blank hint counts as none, so the path decides.
        assertEquals("hls", protocol("http://h/x.m3u8", " "));
    }
}
