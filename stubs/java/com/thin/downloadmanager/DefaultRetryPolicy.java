// Stand-in for ThinDownloadManager's DefaultRetryPolicy (com.thin.downloadmanager, not served by
// Maven Central): the timeout and retry count a DownloadRequest's transfer uses.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs;
    final int maxRetries;

    /**
     * Library defaults only; no custom-value constructor.
     */
    public DefaultRetryPolicy() {
        this.timeoutMs = 5000;
        this.maxRetries = 1;
    }
}
