/*
 * Builds one shared ExoPlayer on demand and feeds it a media source chosen by stream protocol.
 * getOrCreatePlayer creates the player once, wiring in the shared bandwidth meter and the
 * service's listener, and publishes it through playerHolder, which playerState exposes read-only.
 * play reuses that player. It resets it, resolves the protocol with StreamResolver and the URL's
 * inferred content type, and builds the matching source. Then it prepares and starts playback and
 * records which protocol and factory were used. release detaches the listener, frees the player
 * and clears the holder, so a later play builds a new one.
 */
package com.galvara.app.player;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.rtmp.RtmpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import srt.SrtDataSourceFactory;

import stream.StreamResolver;
import streaming.OfflineMediaItem;
import streaming.OfflineRepository;
import streaming.OnlineSignature;
import streaming.StreamLoadErrorPolicy;


/**
 * Owns the ExoPlayer instance and all setMediaSource policies.
 */
public final class PlaybackOrchestrator {

    public final PlayerService service;
    public final Player.Listener playerListener;

    /**
     * Holds the single player, or null before the first getOrCreatePlayer call and after release;
     * getCurrentMediaLabel and release read it directly.
     */
    public final MutableStateFlow<ExoPlayer> playerHolder;
    /**
     * Read-only view of playerHolder for observers that must not replace the player.
     */
    public final kotlinx.coroutines.flow.StateFlow playerState;
    /**
     * One meter instance is handed both to mediaSourceProvider and to the player built in
     * getOrCreatePlayer.
     */
    public final DefaultBandwidthMeter bandwidthMeter;
    /**
     * Supplies the load error policy, transfer listener and service context that play uses when
     * building sources.
     */
    public final OfflineRepository mediaSourceProvider;

    /**
     * Both stay "unknown" until a play call gets past setMediaSource; each later call overwrites
     * them with the branch it took.
     */
    public String currentProtocol = "unknown";
    public String currentSourceFactory = "unknown";

    public PlaybackOrchestrator(@NonNull PlayerService service, @NonNull Player.Listener playerListener) {
        Intrinsics.checkNotNullParameter(playerListener, "playerListener");
        this.service = service;
        this.playerListener = playerListener;
        playerHolder = StateFlowKt.MutableStateFlow(null);
        playerState = kotlinx.coroutines.flow.FlowKt.asStateFlow(playerHolder);
        // Built before mediaSourceProvider because the provider takes it as a constructor
        // argument.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(service).build();
        Intrinsics.checkNotNullExpressionValue(bandwidthMeter, "build(...)");
        mediaSourceProvider = new OfflineRepository(service, bandwidthMeter);
    }

    @NonNull
    public final String getCurrentMediaLabel() {
        // Returns "" when there is no player, no current item or no URI. Otherwise it uses the
        // last path segment, or the whole URI when there is none, cut to 255 characters by take.
        Player player = playerHolder.getValue();
        if (player != null) {
            MediaItem mediaItem = player.getCurrentMediaItem();
            if (mediaItem != null) {
                MediaItem.LocalConfiguration local = mediaItem.localConfiguration;
                if (local != null && local.uri != null) {
                    Uri uri = local.uri;
                    String lastPathSegment = uri.getLastPathSegment();
                    if (lastPathSegment == null) {
                        lastPathSegment = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(lastPathSegment, "toString(...)");
                    }
                    return StringsKt.take(lastPathSegment, 255);
                }
            }
        }
        return "";
    }

    @OptIn(markerClass = UnstableApi.class)
    @NonNull
    public final ExoPlayer getOrCreatePlayer() {
        // Returning the existing player means the listener and settings below are applied only
        // once per player instance.
        ExoPlayer existing = playerHolder.getValue();
        if (existing != null) {
            return existing;
        }

        // Extension renderers are off and decoder fallback is on, so a decoder that fails to
        // initialise can be replaced by a lower-priority one; codec choice goes through
        // EmulatorAwareCodecSelector.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(service)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
                .setEnableDecoderFallback(true)
                .setMediaCodecSelector(new EmulatorAwareCodecSelector());
        Intrinsics.checkNotNullExpressionValue(renderersFactory, "setMediaCodecSelector(...)");

        // The player is given the shared bandwidthMeter, so its bandwidth estimates come from the
        // same meter the provider holds.
        ExoPlayer player = new ExoPlayer.Builder(service, renderersFactory)
                .setBandwidthMeter(bandwidthMeter)
                .build();
        Intrinsics.checkNotNullExpressionValue(player, "build(...)");
        // WAKE_MODE_NETWORK holds a wake lock and a Wi-Fi lock while playing, so streaming
        // continues with the screen off.
        player.setWakeMode(C.WAKE_MODE_NETWORK);

        AudioAttributes audioAttrs = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build();
        Intrinsics.checkNotNullExpressionValue(audioAttrs, "build(...)");
        // The true flag makes the player handle audio focus itself.
        player.setAudioAttributes(audioAttrs, true);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // The listener is added before the player is published, so nothing observing playerHolder
        // sees a player without it.
        player.addListener(playerListener);
        playerHolder.setValue(player);
        return player;
    }

    @OptIn(markerClass = UnstableApi.class)
    public final void play(@NonNull String url, @Nullable String requestedProtocol, @Nullable String streamToken) {
        Intrinsics.checkNotNullParameter(url, "url");
        ExoPlayer player = getOrCreatePlayer();
        // The previous stream is stopped and cleared before the new source is set, and shuffle and
        // repeat are reset so the single item plays once.
        player.stop();
        player.clearMediaItems();
        player.setShuffleModeEnabled(false);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        OfflineRepository provider = mediaSourceProvider;

        // Only the HLS and DASH branches apply this policy; the other factories keep their own
        // error handling.
        StreamLoadErrorPolicy loadErrorPolicy = provider.loadErrorPolicy;
        Uri parsedUrl = Uri.parse(url);
        OnlineSignature profile = StreamResolver.resolve(url, requestedProtocol);
        // Inferred from the URI path, for example .m3u8 gives CONTENT_TYPE_HLS and .mpd gives
        // CONTENT_TYPE_DASH, regardless of the resolved protocol.
        int dashHlsType = Util.inferContentType(parsedUrl);
        MediaItem mediaItem = MediaItem.fromUri(parsedUrl);
        Intrinsics.checkNotNullExpressionValue(mediaItem, "fromUri(...)");
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        PlayerService appContext = provider.service;
        // Connect and read timeouts are 15000 ms each, redirects that switch scheme (http to
        // https) are followed, and the provider's transfer listener sees each HTTP transfer.
        DefaultHttpDataSource.Factory httpFactory = factory.setUserAgent(Util.getUserAgent(appContext, "OxiPlay"))
                .setConnectTimeoutMs(15000)
                .setReadTimeoutMs(15000)
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(provider.transferListener);
        Intrinsics.checkNotNullExpressionValue(httpFactory, "setTransferListener(...)");
        // DefaultDataSource sends http(s) through httpFactory and can also open local schemes such
        // as file and content URIs.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(appContext, httpFactory);
        String finalProtocol = profile.protocol;
        BaseMediaSource mediaSource;
        String sourceFactory;
        // The URL's inferred content type takes precedence for HLS and DASH.
        if (finalProtocol.equals("hls") || dashHlsType == C.CONTENT_TYPE_HLS) {
            // Example: a resolved protocol of "dash" with a path ending in .m3u8 still lands here
            // and plays as HLS, because this branch is tested first.
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = hlsFactory.setLoadErrorHandlingPolicy(loadErrorPolicy).createMediaSource(mediaItem);
            sourceFactory = "hls_media_source";
        } else if (finalProtocol.equals("dash") || dashHlsType == C.CONTENT_TYPE_DASH) {
            DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(dataSourceFactory);
            mediaSource = dashFactory.setLoadErrorHandlingPolicy(loadErrorPolicy).createMediaSource(mediaItem);
            sourceFactory = "dash_media_source";
        } else if (finalProtocol.equals("rtsp")) {
            // RTSP uses its own factory, so neither dataSourceFactory, the HTTP timeouts nor the
            // load error policy applies.
            RtspMediaSource.Factory rtspFactory = new RtspMediaSource.Factory();
            mediaSource = rtspFactory.createMediaSource(mediaItem);
            sourceFactory = "rtsp_media_source";
        } else if (finalProtocol.equals("srt")) {
            // Non-IDR keyframes are accepted, and the timestamp search covers
            // TsExtractor.TS_PACKET_SIZE × 1500 = 188 × 1500 = 282000 bytes.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                    .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES)
                    .setTsExtractorTimestampSearchBytes(TsExtractor.TS_PACKET_SIZE * 1500);
            Intrinsics.checkNotNullExpressionValue(extractorsFactory, "setTsExtractorTimestampSearchBytes(...)");
            // SRT data comes from SrtDataSourceFactory rather than dataSourceFactory, so the HTTP
            // settings above do not apply.
            ProgressiveMediaSource.Factory srtFactory = new ProgressiveMediaSource.Factory(new SrtDataSourceFactory(), extractorsFactory);
            mediaSource = srtFactory.createMediaSource(mediaItem);
            sourceFactory = "srt_progressive_source";
        } else if (finalProtocol.equals("udp")) {
            OfflineMediaItem udpDataSourceFactory = new OfflineMediaItem();
            // The udp branch reads through an OfflineMediaItem as its data source factory, with
            // the default extractors.
            ProgressiveMediaSource.Factory udpFactory = new ProgressiveMediaSource.Factory(udpDataSourceFactory);
            mediaSource = udpFactory.createMediaSource(mediaItem);
            sourceFactory = "udp_progressive_source";
        } else if (finalProtocol.equals("rtmp") || finalProtocol.equals("rtmps")) {
            // rtmp and rtmps share RtmpDataSource, and neither goes through the HTTP factory.
            RtmpDataSource.Factory rtmpFactory = new RtmpDataSource.Factory();
            ProgressiveMediaSource.Factory rtmpMediaFactory = new ProgressiveMediaSource.Factory(rtmpFactory);
            mediaSource = rtmpMediaFactory.createMediaSource(mediaItem);
            sourceFactory = "rtmp_progressive_source";
        } else {
            // Any other protocol, including plain HTTP files, is read progressively through
            // dataSourceFactory.
            ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSource = progressiveFactory.createMediaSource(mediaItem);
            sourceFactory = "progressive_source";
        }

        StringsKt.isBlank(streamToken == null ? "" : streamToken);

        String scheme = profile.scheme;

        SetsKt.setOf(new String[]{"hls", "dash", "rtsp", "srt", "rtmp", "rtmps", "udp"}).contains(finalProtocol);

        if (finalProtocol.equals("srt")) {
            if (parsedUrl.getQueryParameter("streamid") == null) {
                parsedUrl.getQueryParameter("srt_streamid");
            }
            String latency = parsedUrl.getQueryParameter("latency");
            if (latency != null) {
                StringsKt.toIntOrNull(latency);
            }

            parsedUrl.getQueryParameter("passphrase");

            String pbkeylen = parsedUrl.getQueryParameter("pbkeylen");
            if (pbkeylen != null) {
                StringsKt.toIntOrNull(pbkeylen);
            }

            String rcvbuf = parsedUrl.getQueryParameter("rcvbuf");
            if (rcvbuf != null) {
                StringsKt.toIntOrNull(rcvbuf);
            }
        }
        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
        String protocolApi = requestedProtocol != null ? requestedProtocol : "";
        // Query parameters may carry credentials such as the SRT passphrase.
        String loggedUrl = parsedUrl.buildUpon().clearQuery().build().toString();
        String message = "playOnline protocol_api=" + protocolApi + " protocol_resolved=" + finalProtocol + " scheme=" + scheme + " source_factory=" + sourceFactory + " url=" + loggedUrl;
        Log.i("PlayerOrchestrator", message);

        // prepare starts loading, and setPlayWhenReady(true) lets playback begin as soon as enough
        // is buffered.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Recorded only after the player accepted the source, so an exception earlier in play
        // leaves the previous values.
        currentProtocol = finalProtocol;
        currentSourceFactory = sourceFactory;
    }

    public final void release() {
        ExoPlayer player = playerHolder.getValue();
        if (player != null) {
            // The listener is removed before release, undoing its addition in getOrCreatePlayer.
            player.removeListener(playerListener);
            player.release();
        }
        // Clearing the holder makes getCurrentMediaLabel return "" and lets the next
        // getOrCreatePlayer build a fresh player; a second release finds null and does nothing.
        playerHolder.setValue(null);
    }
}
