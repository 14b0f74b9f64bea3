package com.telvatro.everydaywallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

/**
 * Host for a full-screen interstitial ad. Every path ends in finish(), and the finish() override
 * decides whether AppController is told.
 */
public class AdActivity extends AppCompatActivity {
    private MoPubInterstitial interstitial;
    private boolean fromDownload;
    private boolean extraRunning;

    private void handleLaunch() {
        // The first three launches only bump the counter and close. With counts 0, 1 and 2 the
        // activity exits; at 3 the ad path runs.
        if (AppPreferences.getFullScreenAdCount(this) < 3) {
            AppPreferences.incrementFullScreenAdCount(this);
            finish();
            return;
        }

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This defaults to true when the extra is absent, which skips both the random early close
        // and the AppController call in finish().
        extraRunning = getIntent().getBooleanExtra("extra_running", true);
        if (pm != null && !extraRunning && pm.isScreenOn()) {
            if (WallpaperUtils.randomInt(100) % 12 == 0) {
                finish();
                return;
            }
        }

        if (!AppPreferences.isAdsTimingDue(this)) {
            finish();
            return;
        }

        fromDownload = getIntent().getBooleanExtra("fromDownload", false);

        final Handler handler = new Handler(getMainLooper());
        // The ad flow starts 200 ms after launch, posted to the main looper.
        handler.postDelayed(() -> onAdDelayElapsed(), 200);
    }

    private void onAdDelayElapsed() {
        showInterstitial();
    }

    private void loadInterstitial() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new MoPubInterstitial(this, getAdUnitId());
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The ad is shown as soon as it loads, and the ad time is saved at that moment
                // rather than on dismissal.
                AdActivity.this.interstitial.show();
                AppPreferences.saveAdsTimingNow(AdActivity.this);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                finish();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                WallpaperUtils.logEvent("Ads", "Admob");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                finish();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                finish();
            }
        });
        interstitial.load();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void showInterstitial() {
        // The counter is bumped before the ad loads, so a failed load still counts.
        AppPreferences.incrementFullScreenAdCount(this);
        initAds(false);
    }

    @Override
    public void finish() {
        // AppController is told only when the launch came from a download and extra_running was
        // explicitly false.
        if (!extraRunning && fromDownload) {
            AppController.onAdActivityFinished();
        }
        super.finish();
    }

    protected String getAdUnitId() {
        return getString(R.string.ad_unit_mopub_intertial);
    }

    protected void initAds(final boolean isAppOpen) {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.ad_unit_mopub_intertial)).build();

        // The interstitial is created and loaded only after SDK initialization completes.
        MoPub.initializeSdk(this, sdkConfiguration, () -> loadInterstitial());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        handleLaunch();
    }

    @Override
    protected void onDestroy() {
        // interstitial is still null if the activity closes before loadInterstitial ran.
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent reruns the whole launch check, including the counter.
        handleLaunch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MoPub.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }
}
