package streaming;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.UdpDataSource;

/**
 * The data source factory of udp:// streams (MPEG-TS over UDP, unicast or multicast).
 */
@OptIn(markerClass = UnstableApi.class)
public final class OfflineMediaItem implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new UdpDataSource();
    }
}
