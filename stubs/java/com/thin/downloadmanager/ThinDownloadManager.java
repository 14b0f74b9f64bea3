// Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by Maven Central).
// add() fetches the request's uri with OkHttp on a worker thread into its destination file and
// reports progress, completion or failure on the main thread; cancel(id) stops a download, which
// then fails with 1008 and leaves no file behind; release() ends the workers and their reports.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {
    static final int ERROR_DOWNLOAD_CANCELLED = 1008;
    static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int nextId = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<DownloadRequest> running = new SparseArray<>();
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public int add(DownloadRequest request) {
        synchronized (ThinDownloadManager.class) {
            request.downloadId = nextId++;
        }
        running.put(request.downloadId, request);
        executor.execute(() -> download(request));
        return request.downloadId;
    }

    /** Marks the download cancelled; it is reported as failed with 1008 once its worker stops. */
    public int cancel(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request == null) return 0;
        request.cancelled = true;
        return 1;
    }

    public void cancelAll() {
        for (int i = 0; i < running.size(); i++) {
            running.valueAt(i).cancelled = true;
        }
    }

    public void release() {
        cancelAll();
        executor.shutdownNow();
        executor = null;
    }

    public boolean isReleased() {
        return executor == null;
    }

    private void download(DownloadRequest request) {
        File file = new File(request.getDestinationURI().getPath());
        String error = null;
        // Any failed fetch is retried here, HTTP errors included, with no backoff; the library
        // retries only after timeouts.
        for (int attempt = 0; attempt <= request.retryPolicy.maxRetries && !request.cancelled; attempt++) {
            error = fetch(request, file);
            if (error == null) break;
        }
        final String failure = error;
        mainHandler.post(() -> finish(request, file, failure));
    }

    /** @return null on success, else the error text. */
    private String fetch(DownloadRequest request, File file) {
        OkHttpClient client = CLIENT.newBuilder()
                .readTimeout(request.retryPolicy.timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(request.retryPolicy.timeoutMs, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(request.uri.toString()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return "HTTP " + response.code();
            long total = body.contentLength();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.cancelled) return "cancelled";
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long downloaded = done;
                        mainHandler.post(() -> {
                            if (!request.cancelled && request.listener != null)
                                request.listener.onProgress(request, total, downloaded, percent);
                        });
                    }
                }
            }
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }

    private void finish(DownloadRequest request, File file, String error) {
        running.remove(request.downloadId);
        if (isReleased() || request.listener == null) {
            if (request.cancelled || error != null) file.delete();
            return;
        }
        if (request.cancelled) {
            file.delete();
            request.listener.onDownloadFailed(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
        } else if (error != null) {
            file.delete();
            // Every failure other than cancelling, whether an HTTP status, a timeout or an I/O
            // error, gets 1004 here; the library has separate codes such as
            // ERROR_UNHANDLED_HTTP_CODE and ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES.
            request.listener.onDownloadFailed(request, ERROR_HTTP_DATA_ERROR, error);
        } else {
            request.listener.onDownloadComplete(request);
        }
    }
}
