/*
 * Player outcome for online playback of the given stream URL, equal to another only when the URLs
 * match.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingOnlineState extends PlayerOutcome {
    public final String url;

    /**
     * url is stored as given.
     */
    public PlayingOnlineState(String url) {
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PlayingOnlineState) {
            return Intrinsics.areEqual(this.url, ((PlayingOnlineState) obj).url);
        }
        return false;
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        // Prints itself as PlayingOnline with the URL.
        return D.f_2.l("PlayingOnline(url=", this.url, ")");
    }
}
