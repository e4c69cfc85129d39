/*
 * Player outcome for offline playback, holding the source label, the number of offline items and
 * the name of the current item, which may be null.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingOfflineState extends PlayerOutcome {
    public final int itemsCount;
    public final String nowPlaying;
    public final String source;

    /**
     * source must be non-null; itemsCount is not range-checked and nowPlaying may be null.
     */
    public PlayingOfflineState(String source, int itemsCount, String nowPlaying) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        this.itemsCount = itemsCount;
        this.nowPlaying = nowPlaying;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayingOfflineState)) {
            return false;
        }
        PlayingOfflineState playingOfflineState = (PlayingOfflineState) obj;
        return Intrinsics.areEqual(this.source, playingOfflineState.source) && this.itemsCount == playingOfflineState.itemsCount && Intrinsics.areEqual(this.nowPlaying, playingOfflineState.nowPlaying);
    }

    public final int hashCode() {
        int d = D.f_2.d(this.itemsCount, this.source.hashCode() * 31, 31);
        String str = this.nowPlaying;
        // A null nowPlaying adds 0 to the hash, which keeps hashing consistent with equals, where
        // two nulls count as equal.
        return d + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        // Prints itself as PlayingOffline, without the State suffix.
        StringBuilder builder = new StringBuilder("PlayingOffline(source=");
        builder.append(this.source);
        builder.append(", itemsCount=");
        builder.append(this.itemsCount);
        builder.append(", nowPlaying=");
        return D.f_2.m(builder, this.nowPlaying, ")");
    }
}
