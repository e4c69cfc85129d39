package streaming;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.galvara.app.player.PlayerService;

/**
 * What PlaybackOrchestrator builds its online media sources from: the service (the context of the
 * data sources), the load error policy of the HLS and DASH sources, and the transfer listener of the
 * HTTP data sources, which is the player's bandwidth meter.
 */
public final class OfflineRepository {
    public final PlayerService service;
    public final StreamLoadErrorPolicy loadErrorPolicy;
    public final TransferListener transferListener;

    public OfflineRepository(PlayerService service, DefaultBandwidthMeter bandwidthMeter) {
        this.service = service;
        this.loadErrorPolicy = new StreamLoadErrorPolicy();
        this.transferListener = bandwidthMeter;
    }
}
