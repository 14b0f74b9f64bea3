package com.telvatro.everydaywallpaper.activity;

import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

/**
 * Tries InterstitialAdManager first and falls back to the inherited ad path only when that ad
 * fails. A shown ad saves the ad time.
 */
public class AppAdActivity extends AdActivity {

    @Override
    protected void initAds(final boolean isAppOpen) {
        InterstitialAdManager.getInstance().show(this, new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdFailed() {
                AppAdActivity.super.initAds(isAppOpen);
            }

            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdShown() {
                WallpaperUtils.logEvent("MOPUB", "MOPUB");
                AppPreferences.saveAdsTimingNow(AppAdActivity.this);
            }
        });
    }
}
