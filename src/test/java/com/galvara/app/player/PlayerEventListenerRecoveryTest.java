/*
 * Feeds PlaybackExceptions to PlayerEventListener.onPlayerError and checks the recovery state it
 * publishes, the service's recovery level, and the source the orchestrator uses once the main
 * looper has run the scheduled retry. setUp wires the service, listener and orchestrator together
 * and marks an HLS stream as current with the network up, so each retry has a stream to replay.
 */
package com.galvara.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerEventListenerRecoveryTest {
    private static final String URL = "http://127.0.0.1:9/live/index.m3u8";
    private PlayerService service;
    private PlayerEventListener listener;

    @Before
    public void setUp() {
        service = Robolectric.buildService(PlayerService.class).get();
        service.setPrefs(service.getSharedPreferences(PlayerService.PREFS, Context.MODE_PRIVATE));
        listener = new PlayerEventListener(service);
        service.setOrchestrator(new PlaybackOrchestrator(service, listener));
        service.isNetworkAvailable = true;
        service.currentStreamUrl = URL;
        service.lastStreamProtocol = "hls";
    }

    @After
    public void tearDown() {
        service.orchestrator.release();
    }

    /**
     * Throws ClassCastException when the published state is not a PlaybackRecoveringState.
     */
    private int retryInSeconds() {
        return ((PlaybackRecoveringState) service._playerState.getValue()).retryInSeconds;
    }

    @Test
    public void hls404ReplaysFast() {
        HttpDataSource.InvalidResponseCodeException notFound = new HttpDataSource.InvalidResponseCodeException(
                404, "Not Found", null, Collections.emptyMap(), new DataSpec(Uri.parse(URL)), new byte[0]);
        // An HTTP 404 while playing HLS schedules a retry in 1 s and records the error code by its
        // constant name.
        listener.onPlayerError(new PlaybackException("404", notFound, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS));
        assertEquals(1, retryInSeconds());
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", service.lastPlayerErrorCode);
        // After one virtual second the replay has run, stamping its time and rebuilding an HLS
        // source.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(service.getLastHls404ReplayAtMs() > 0);
        assertEquals("hls_media_source", service.orchestrator.currentSourceFactory);
    }

    @Test
    public void formatErrorReappliesIn10s() {
        // A decoder init failure waits 10 s and sets recovery level 2.
        listener.onPlayerError(new PlaybackException("no decoder", null, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED));
        assertEquals(10, retryInSeconds());
        assertEquals(2, service.recoveryLevel);
    }

    @Test
    public void retriesClimbToNewPlayer() {
        PlaybackException io = new PlaybackException("io", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        listener.onPlayerError(io);
        // A network failure first waits 3 s; once that passes, the stream is played again as HLS.
        assertEquals(3, retryInSeconds());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("hls_media_source", service.orchestrator.currentSourceFactory);
        // Four more failures lift the recovery level to 3, and one second later the published wait
        // is 5 s.
        for (int i = 0; i < 4; i++) {
            listener.onPlayerError(io);
        }
        assertEquals(3, service.recoveryLevel);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(5, retryInSeconds());
    }
}
