// Stand-in for the Alibaba Cloud OSS Android SDK (not served): handle of a request running on a
// background thread; cancel() stops it and the request then fails with a ClientException.
package com.alibaba.sdk.android.oss.internal;

import java.net.HttpURLConnection;

public class OSSAsyncTask {
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Set by the client once the request is open, so cancel() can break off a transfer.
     */
    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (canceled) {
            connection.disconnect();
        }
    }
}
