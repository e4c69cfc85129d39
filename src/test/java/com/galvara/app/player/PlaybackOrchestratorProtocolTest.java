/*
 * Plays one URL per row through a single PlaybackOrchestrator and reads back the protocol it
 * resolved and the label of the media source factory it picked. The second row shows the hint hls
 * winning over a URL without a playlist suffix, while the other rows resolve from scheme or suffix
 * alone. release in the finally block frees the orchestrator even when an assertion fails.
 */
package com.galvara.app.player;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackOrchestratorProtocolTest {
    @Test
    public void eachProtocolGetsItsSource() {
        PlayerService service = Robolectric.buildService(PlayerService.class).get();
        // The empty listener ignores every player event.
        PlaybackOrchestrator orchestrator = new PlaybackOrchestrator(service, new Player.Listener() { });
        // url, panel protocol (hint), resolved protocol, source factory label
        String[][] cases = {
            {"http://127.0.0.1:9/live/index.m3u8", null, "hls", "hls_media_source"},
            {"http://127.0.0.1:9/live/stream", "hls", "hls", "hls_media_source"},
            {"http://127.0.0.1:9/live/manifest.mpd", null, "dash", "dash_media_source"},
            {"rtsp://127.0.0.1:9/cam", null, "rtsp", "rtsp_media_source"},
            {"srt://127.0.0.1:9?streamid=live&latency=200", null, "srt", "srt_progressive_source"},
            {"udp://@239.0.0.1:1234", null, "udp", "udp_progressive_source"},
            {"rtmp://127.0.0.1:9/live/key", null, "rtmp", "rtmp_progressive_source"},
            {"http://127.0.0.1:9/video.mp4", null, "progressive", "progressive_source"},
        };
        try {
            for (String[] c : cases) {
                orchestrator.play(c[0], c[1], null);
                // The URL is the assertion message, so a failure names its row.
                assertEquals(c[0], c[2], orchestrator.currentProtocol);
                assertEquals(c[0], c[3], orchestrator.currentSourceFactory);
            }
        } finally {
            orchestrator.release();
        }
    }
}
