/*
 * Wraps an ad View with its creation time and a ready flag; AdCache drops an entry from its shared
 * list once it is ready or over an hour old. setReadyDelayed applies the flag two seconds later
 * through the view's queue, or at once without a view.
 */
package com.telvatro.everydaywallpaper.presenter;

import android.view.View;

public class CachedAdView
{
    private long createdAt;
    private boolean ready;
    private final View view;

    public CachedAdView(View view) {
        this.view = view;
        this.createdAt = System.currentTimeMillis();
    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }

    public View getView() {
        return view;
    }

    // Older than one hour.
    public boolean isExpired() {
        return System.currentTimeMillis() - createdAt > 1*60*60*1000;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReadyDelayed(boolean ready) {
        if (view != null) {
            view.postDelayed(() -> setReady(ready), 2000L);
        } else {
            this.ready = ready;
        }
    }
}
