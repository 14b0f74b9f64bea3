/*
 * Startup step that does all its work in onCreate. It increments the run and rate counters, queues
 * the download work and starts ad preloading, then opens HomeActivity and finishes so that it does
 * not stay on the back stack.
 */
package com.telvatro.everydaywallpaper.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.presenter.FallbackInterstitialAdCache;
import com.telvatro.everydaywallpaper.presenter.InterstitialAdCache;
import com.telvatro.everydaywallpaper.presenter.ads.RectangleAdLoader;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class SplashActivity extends BaseActivity {

    private void loadAds() {
        // Same value as SearchActivity.getOffset: the screen width in dp minus 6, passed to both
        // interstitial caches.
        int offset = pxToDp(getScreenWidth()) - 6;
        InterstitialAdCache.getInstance().recordImpression(offset);
        FallbackInterstitialAdCache.getFallbackInstance().recordImpression(offset);
        RectangleAdLoader.getInstance().preload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences.incrementAppRunCount(this);
        AppPreferences.incrementRateCount(this);
        WallpaperUtils.enqueueDownloadWork();
        loadAds();

        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }
}
