/*
 * Immutable options that OfflineRepository.scan reads: whether scanning runs at all, whether
 * removable volumes or internal storage are searched first, and whether internal storage may be
 * searched at all. They also set which file extensions count for audio and for video, and the
 * minimum file size in MiB. The no-argument constructor supplies the defaults; equals, hashCode
 * and toString cover all seven fields.
 */
package com.galvara.app.player;

import java.util.Objects;
import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Configuración del escaneo offline.
 */
public final class OfflineConfig {
    public final boolean enabled;
    /**
     * Within scan, mediaMode is only lowercased into the cache key, so it must be non-null
     * whenever enabled is true.
     */
    public final String mediaMode;
    public final boolean scanUsbFirst;
    public final boolean allowInternalFallback;
    /**
     * Raw sets that scan reads as strings. Scan lowercases and trims each entry and keeps what
     * follows the last dot, so "MP3" and ".mp3" both match .mp3 files. Their iteration order also
     * shapes the cache key.
     */
    public final Set allowedAudioExt;
    public final Set allowedVideoExt;
    /**
     * Scan treats a negative value as 0 and multiplies by 1048576, so the default of 1 skips files
     * smaller than 1 MiB.
     */
    public final int minFileMb;

    public OfflineConfig(boolean enabled, String mediaMode, boolean scanUsbFirst, boolean allowInternalFallback,
            Set allowedAudioExt, Set allowedVideoExt, int minFileMb) {
        this.enabled = enabled;
        this.mediaMode = mediaMode;
        this.scanUsbFirst = scanUsbFirst;
        this.allowInternalFallback = allowInternalFallback;
        this.allowedAudioExt = allowedAudioExt;
        this.allowedVideoExt = allowedVideoExt;
        this.minFileMb = minFileMb;
    }

    public OfflineConfig() {
        this(true, "auto", true, true, SetsKt.setOf(new String[]{"mp3", "m4a", "aac", "wav", "ogg", "flac"}),
            SetsKt.setOf(new String[]{"mp4", "mkv", "avi", "mov", "m3u8", "ts"}),
            1);
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof OfflineConfig))
            return false;
        OfflineConfig config = (OfflineConfig) other;
        if (this.enabled != config.enabled)
            return false;
        if (!Objects.equals(this.mediaMode, config.mediaMode))
            return false;
        if (this.scanUsbFirst != config.scanUsbFirst)
            return false;
        if (this.allowInternalFallback != config.allowInternalFallback)
            return false;
        if (!Objects.equals(this.allowedAudioExt, config.allowedAudioExt))
            return false;
        if (!Objects.equals(this.allowedVideoExt, config.allowedVideoExt))
            return false;
        return this.minFileMb == config.minFileMb;
    }

    /**
     * hashCode is called directly on both extension sets, so they must be non-null here, even
     * though equals accepts nulls through Objects.equals.
     */
    public int hashCode() {
        return Integer.hashCode(this.minFileMb) +
               ((this.allowedVideoExt.hashCode() +
                (this.allowedAudioExt.hashCode() +
                 (Boolean.hashCode(this.allowInternalFallback) +
                  (Boolean.hashCode(this.scanUsbFirst) +
                   D.f_2.e(Boolean.hashCode(this.enabled) * 31, 31, this.mediaMode)) * 31
                 ) * 31
                ) * 31
               ) * 31
              );
    }

    /**
     * The printed label is OfflineScanConfig, not the class name, which matters when searching
     * logs.
     */
    public String toString() {
        return "OfflineScanConfig(enabled=" + this.enabled + ", mediaMode=" + this.mediaMode + ", scanUsbFirst=" +
               this.scanUsbFirst + ", allowInternalFallback=" + this.allowInternalFallback + ", allowedAudioExt=" +
               this.allowedAudioExt + ", allowedVideoExt=" + this.allowedVideoExt + ", minFileMb=" + this.minFileMb +
               ")";
    }
}
