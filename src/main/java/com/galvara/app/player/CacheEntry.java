/*
 * Immutable value pairing an OfflineScanResult with a signature string, with equality that needs
 * both the signature and the result to match.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class CacheEntry {
    public final OfflineScanResult result;
    public final String signature;

    /**
     * signature must be non-null or construction throws NullPointerException; result is stored as
     * given.
     */
    public CacheEntry(String signature, OfflineScanResult result) {
        Intrinsics.checkNotNullParameter(signature, "signature");
        this.signature = signature;
        this.result = result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEntry)) {
            return false;
        }
        CacheEntry cacheEntry = (CacheEntry) obj;
        return Intrinsics.areEqual(this.signature, cacheEntry.signature) && Intrinsics.areEqual(this.result, cacheEntry.result);
    }

    public final int hashCode() {
        // The hash is 31 times the signature hash plus the result hash, so it uses the same two
        // fields that equals compares.
        return this.result.hashCode() + (this.signature.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("CacheEntry(signature=");
        builder.append(this.signature);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(")");
        return builder.toString();
    }
}
