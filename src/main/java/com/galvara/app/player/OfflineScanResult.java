/*
 * Immutable outcome of one offline scan: the chosen storage source, the matched items, a
 * System.currentTimeMillis timestamp and whether the value came from the repository cache.
 * Equality covers all four fields. A cached copy therefore never equals the fresh result it was
 * copied from, because fromCache differs.
 */
package com.galvara.app.player;

import java.util.List;
import java.util.Objects;

/**
 * Resultado de un escaneo offline.
 */
public final class OfflineScanResult {
    public final StorageSource source;
    public final List items;
    public final long scannedAt;
    public final boolean fromCache;

    public OfflineScanResult(StorageSource source, List items, long scannedAt, boolean fromCache) {
        this.source = source;
        this.items = items;
        this.scannedAt = scannedAt;
        this.fromCache = fromCache;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof OfflineScanResult))
            return false;
        OfflineScanResult result = (OfflineScanResult) other;
        if (this.source != result.source)
            return false;
        if (!Objects.equals(this.items, result.items))
            return false;
        if (this.scannedAt != result.scannedAt)
            return false;
        return this.fromCache == result.fromCache;
    }

    /**
     * items and source must be non-null here, since their hashCode is called directly.
     */
    public int hashCode() {
        return Boolean.hashCode(this.fromCache) +
               D.f_2.f(
                   this.scannedAt,
                   (this.items.hashCode() + this.source.hashCode() * 31) * 31,
                   31
               );
    }

    public String toString() {
        return "OfflineScanResult(source=" + this.source + ", items=" + this.items + ", scannedAtMs=" +
               this.scannedAt + ", fromCache=" + this.fromCache + ")";
    }
}
