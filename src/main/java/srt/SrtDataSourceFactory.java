/*
 * Gives ExoPlayer a data source for SRT streams. Each createDataSource call builds a fresh
 * SrtDataSource with its own socket and buffer, so sources share no state. open connects to the
 * full URL string and reports an unknown length. read hands out each received message in slices
 * until it is used up and only then receives the next one. close ends the transfer and drops the
 * socket, and the source can then be opened again.
 */
package srt;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import io.github.thibaultbee.srtdroid.core.extensions.SocketExtensionsKt;
import io.github.thibaultbee.srtdroid.core.models.SrtSocket;

import java.io.IOException;

/**
 * The data source factory of srt:// streams (MPEG-TS over SRT, caller mode), over srtdroid-core.
 * The URL's query (streamid, latency, passphrase, pbkeylen, rcvbuf...) is read by srtdroid's SrtUrl.
 */
@OptIn(markerClass = UnstableApi.class)
public final class SrtDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new SrtDataSource();
    }

    /** Reads the SRT messages (one TS payload, at most 1316 bytes in live mode) into ExoPlayer's buffer. */
    static final class SrtDataSource extends BaseDataSource {
        /**
         * recv is asked for at most this many bytes, which is more than one live payload needs.
         */
        private static final int PAYLOAD_SIZE = 1500;

        private final byte[] packet = new byte[PAYLOAD_SIZE];
        /**
         * packetLength and packetOffset equal means the held message is used up; both start at 0
         * and close resets them to 0, so the next read receives anew.
         */
        private int packetLength;
        private int packetOffset;
        @Nullable private SrtSocket socket;
        @Nullable private Uri uri;

        SrtDataSource() {
            super(/* isNetwork= */ true);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            transferInitializing(dataSpec);
            SrtSocket srtSocket = new SrtSocket();
            // Stored before connecting so close can still release the socket if connect throws.
            socket = srtSocket;
            try {
                SocketExtensionsKt.connect(srtSocket, dataSpec.uri.toString());
            } catch (RuntimeException e) {
                throw new IOException("SRT connect failed: " + e.getMessage(), e);
            }
            // Set only after a successful connect; close checks it so transferEnded runs only when
            // transferStarted did.
            uri = dataSpec.uri;
            transferStarted(dataSpec);
            return C.LENGTH_UNSET;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // A zero-length request returns 0 without touching the socket.
            if (length == 0) {
                return 0;
            }
            // Example: a 1316-byte message read with length 1000 returns 1000, then 316, and only
            // the third read calls recv.
            if (packetOffset == packetLength) {
                SrtSocket srtSocket = socket;
                if (srtSocket == null) {
                    return C.RESULT_END_OF_INPUT;
                }
                int received;
                try {
                    received = srtSocket.recv(packet, 0, PAYLOAD_SIZE);
                } catch (RuntimeException e) {
                    throw new IOException("SRT receive failed: " + e.getMessage(), e);
                }
                // A non-positive recv result is treated as the end of the stream.
                if (received <= 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                packetLength = received;
                packetOffset = 0;
                // Counted once per received message, not per slice copied out.
                bytesTransferred(received);
            }
            int count = Math.min(length, packetLength - packetOffset);
            System.arraycopy(packet, packetOffset, buffer, offset, count);
            packetOffset += count;
            return count;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() {
            if (uri != null) {
                uri = null;
                transferEnded();
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            // Cleared so a reopened source never hands out bytes left from the previous
            // connection.
            packetLength = 0;
            packetOffset = 0;
        }
    }
}
