// Stand-in for ThinDownloadManager's DownloadRequest (com.thin.downloadmanager, not served by
// Maven Central): source uri, destination uri, priority, retry policy and listener of one download.
// Ordered by priority (HIGH first), then by the order the requests were made.
package com.thin.downloadmanager;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicLong;

public class DownloadRequest implements Comparable<DownloadRequest> {
    public enum Priority { LOW, NORMAL, HIGH }

    private static final AtomicLong SEQUENCE = new AtomicLong();

    final Uri uri;
    private final long sequence = SEQUENCE.incrementAndGet();
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    DownloadStatusListenerV1 listener;
    int downloadId;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * Takes the concrete DefaultRetryPolicy here, where the library's setRetryPolicy takes its
     * RetryPolicy interface.
     */
    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
