/*
 * Immutable description of one offline media file: its content Uri, filesystem path, file name and
 * size in bytes, with equality over all four fields.
 */
package com.galvara.app.player;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineMediaItem {
    public final String fileName;
    public final String path;
    public final long sizeBytes;
    public final Uri uri;

    /**
     * Fields are stored as given, with no null checks.
     */
    public OfflineMediaItem(Uri uri, String path, String fileName, long sizeBytes) {
        this.uri = uri;
        this.path = path;
        this.fileName = fileName;
        this.sizeBytes = sizeBytes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineMediaItem)) {
            return false;
        }
        OfflineMediaItem offlineMediaItem = (OfflineMediaItem) obj;
        // Size takes part in equality, so the same path with a changed size counts as a different
        // item.
        return Intrinsics.areEqual(this.uri, offlineMediaItem.uri) && Intrinsics.areEqual(this.path, offlineMediaItem.path) && Intrinsics.areEqual(this.fileName, offlineMediaItem.fileName) && this.sizeBytes == offlineMediaItem.sizeBytes;
    }

    public final int hashCode() {
        return Long.hashCode(this.sizeBytes) + D.f_2.e(D.f_2.e(this.uri.hashCode() * 31, 31, this.path), 31, this.fileName);
    }

    public final String toString() {
        return "OfflineMediaItem(uri=" + this.uri + ", path=" + this.path + ", fileName=" + this.fileName + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
