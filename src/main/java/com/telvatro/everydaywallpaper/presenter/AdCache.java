/*
 * Keeps loaded ad views for reuse in two places: one static list shared by every AdCache subclass,
 * and a single held ad per instance. Subclasses supply the ad unit id and the network load.
 * loadWithCallbacks hands over the held ad through the Handler if there is one. Otherwise it
 * starts a network load whose success may add the ad to the shared list before the listener is
 * notified. preload fills the held slot, and takeCachedAd drops ready or expired entries before
 * rotating through the rest.
 */
package com.telvatro.everydaywallpaper.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import com.telvatro.everydaywallpaper.app.AppController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class AdCache {

    /**
     * Shared by all subclasses and instances; entries are added only in loadWithCallbacks and
     * removed only by purgeStale.
     */
    private static LinkedList<CachedAdView> cache = new LinkedList<>();
    protected CachedAdView cachedAd;
    protected Context context;
    protected Handler handler;
    private boolean loading;

    protected AdCache() {
        context = AppController.getInstance();
        LayoutInflater.from(context);
        // The no-argument Handler binds to the constructing thread's Looper, so instances must be
        // created on a thread that has one, and posted deliveries run on that thread.
        handler = new Handler();
    }

    public static CachedAdView takeCachedAd() {
        purgeStale();
        if (!cache.isEmpty()) {
            // Moving the ad to the tail keeps it cached and rotates the list: with [A, B, C] the
            // call returns A and leaves [B, C, A].
            CachedAdView ad = cache.removeFirst();
            cache.add(ad);
            return ad;
        }
        return null;
    }

    private static List<CachedAdView> collectSpent() {
        List<CachedAdView> spent = new ArrayList<>();
        for (CachedAdView ad : cache) {
            if (isSpent(ad)) spent.add(ad);
        }
        return spent;
    }

    private static boolean isSpent(CachedAdView ad) {
        // Null entries never count as spent, so purgeStale leaves them in place.
        return ad != null && (ad.isReady() || ad.isExpired());
    }

    private void onAdLoaded(CachedAdView ad) {
        cachedAd = ad;
        loading = false;
    }

    private void onLoadFailed() {
        loading = false;
    }

    // Removes flagged or expired ads from the shared cache.
    private static void purgeStale() {
        cache.removeAll(collectSpent());
    }

    public void preload() {
        // A call while a load is pending or an ad is already held does nothing; on success
        // onAdLoaded stores the ad for the next loadWithCallbacks call that has a listener.
        if (cachedAd == null && !loading) {
            loading = true;
            loadWithCallbacks(ad -> onAdLoaded(ad), () -> onLoadFailed());
        }
    }

    public void loadWithListener(LoadListener listener) {
        // With no failure listener, a failed load notifies nobody.
        loadWithCallbacks(listener, null);
    }

    public void loadWithCallbacks(LoadListener listener, FailureListener failureListener) {
        CachedAdView cached = cachedAd;
        if (cached != null && listener != null) {
            // Cleared before posting so each held ad is handed over once; with a null listener
            // this branch is skipped and a network load starts instead.
            cachedAd = null;
            handler.post(() -> listener.onLoaded(cached));
        } else {
            try {
                loadAdFromNetwork(getAdUnitId(), new AdCallback() {
                    @Override
                    public void onLoaded(CachedAdView ad) {
                        // Subclasses decide; InterstitialAdCache returns false, so its ads never
                        // enter the shared list.
                        if (shouldCache()) cache.add(ad);
                        if (listener != null) listener.onLoaded(ad);
                    }

                    @Override
                    public void onFailed() {
                        if (failureListener != null) failureListener.onFailed();
                    }
                });
            } catch (Throwable t) {
                // An exception thrown synchronously by loadAdFromNetwork is reported as a failure
                // instead of propagating.
                if (failureListener != null) failureListener.onFailed();
            }
        }
    }

    protected abstract void loadAdFromNetwork(String adUnitId, AdCallback callback);

    protected void notifyFailure(String adUnitId, FailureListener failureListener) {
        if (failureListener != null) {
            failureListener.onFailed();
        }
    }

    protected void notifyLoaded(String adUnitId, CachedAdView cachedAd, AdCallback callback) {
        if (callback != null) {
            callback.onLoaded(cachedAd);
        }
    }

    protected boolean shouldCache() {
        return true;
    }

    protected abstract String getAdUnitId();

    public interface AdCallback extends LoadListener, FailureListener {
    }

    public interface FailureListener {
        void onFailed();
    }

    public interface LoadListener {
        void onLoaded(CachedAdView cachedAdView);
    }
}
