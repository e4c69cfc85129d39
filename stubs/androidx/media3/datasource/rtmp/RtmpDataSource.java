/*
 * REPLACEMENT, not androidx's class. androidx.media3:media3-datasource-rtmp is not served to this
 * build (see README). This small data source keeps androidx's names (RtmpDataSource and its
 * Factory) and hands on to io.antmedia:rtmp-client's RtmpClient, the librtmp binding the androidx
 * module itself wraps. Its natives load on Android only.
 */
package androidx.media3.datasource.rtmp;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import io.antmedia.rtmp_client.RtmpClient;

import java.io.IOException;

@UnstableApi
public final class RtmpDataSource extends BaseDataSource {

    public static final class Factory implements DataSource.Factory {
        @Nullable private TransferListener transferListener;

        public Factory setTransferListener(@Nullable TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public RtmpDataSource createDataSource() {
            RtmpDataSource dataSource = new RtmpDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        }
    }

    @Nullable private RtmpClient rtmpClient;
    @Nullable private Uri uri;

    public RtmpDataSource() {
        super(/* isNetwork= */ true);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        RtmpClient client = new RtmpClient();
        rtmpClient = client;
        client.open(dataSpec.uri.toString(), false);
        uri = dataSpec.uri;
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        RtmpClient client = rtmpClient;
        // Here, reading before open or after close gives end of input. androidx's class does not
        // check for this case and fails on the missing client.
        if (client == null) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesRead = client.read(buffer, offset, length);
        if (bytesRead == RtmpClient.RTMP_READ_DONE) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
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
        if (rtmpClient != null) {
            rtmpClient.close();
            rtmpClient = null;
        }
    }
}
