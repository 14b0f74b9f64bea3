// Stand-in for ThinDownloadManager's DefaultRetryPolicy (com.thin.downloadmanager, not served by
// Maven Central): the timeout and retry count a DownloadRequest's transfer uses.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs;
    final int maxRetries;

    public DefaultRetryPolicy() {
        this(5000, 1);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
