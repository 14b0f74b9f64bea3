package com.telvatro.everydaywallpaper.activity;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Manages MoPub interstitial ads.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    /**
     * isReady needs both a non-null interstitial and isLoaded. isLoading blocks overlapping loads
     * from the moment initAndLoad starts until load success or failure.
     */
    private MoPubInterstitial interstitial;
    private boolean isLoading;
    private boolean isLoaded;
    private String adUnitId = "YOUR_AD_UNIT_ID";
    
    /**
     * Callback interface for interstitial ad events
     */
    public interface InterstitialCallback {
        void onAdShown();
        void onAdDismissed();
        void onAdFailed();
    }
    
    /**
     * No-op callback implementation for convenience
     */
    public static class NoOpCallback implements InterstitialCallback {
        @Override
        public void onAdShown() {
            // No-op
        }
        
        @Override
        public void onAdDismissed() {
            // No-op
        }
        
        @Override
        public void onAdFailed() {
            // No-op
        }
    }
    
    /**
     * Get the singleton instance
     * @return InterstitialAdManager instance
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }
    
    /**
     * Initialize MoPub SDK and load interstitial ad
     * @param activity Activity context required for ad creation
     */
    public void initAndLoad(Activity activity) {
        // Don't load if activity is missing or destroyed, an ad is ready or a load is running
        if (activity == null || activity.isDestroyed() || isReady() || isLoading) {
            return;
        }
        
        // Set before the asynchronous SDK init, so calls made while it runs return early.
        isLoading = true;
        isLoaded = false;
        
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
        // The interstitial is created only after the SDK finishes initializing.
        MoPub.initializeSdk(activity, sdkConfiguration, () -> {
            loadInterstitial(activity);
        });
    }
    
    private void loadInterstitial(Activity activity) {
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new MoPubInterstitial(activity, adUnitId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                isLoaded = true;
                isLoading = false;
            }
            
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Only isLoading is cleared, so isReady stays false and the next initAndLoad can
                // retry.
                isLoading = false;
            }
            
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }
            
            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }
            
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            }
        });
        interstitial.load();
    }
    
    /**
     * Show the interstitial ad if it's ready
     * @param activity Activity context
     * @param callback Optional callback for ad events (can be NoOpCallback if not needed)
     */
    public void show(Activity activity, InterstitialCallback callback) {
        if (isReady()) {
            // Replaces the load-time listener, so show-time events reach this call's callback.
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }
                
                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // The ad could not be shown, so it no longer counts as ready and the next show
                    // loads a new one.
                    isLoaded = false;
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }
                
                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    if (callback != null) {
                        callback.onAdShown();
                    }
                }
                
                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }
                
                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    // Reloads before notifying. Nulling the interstitial first makes isReady
                    // false, which lets initAndLoad start a new load.
                    resetAndReload(activity);
                    if (callback != null) {
                        callback.onAdDismissed();
                    }
                }
            });
            
            interstitial.show();
        } else {
            // Ad not ready, try to load again
            initAndLoad(activity);
            if (callback != null) {
                callback.onAdFailed();
            }
        }
    }
    
    /**
     * Reset the interstitial and reload for next use
     * @param activity Activity context
     */
    private void resetAndReload(Activity activity) {
        interstitial.destroy();
        interstitial = null;
        initAndLoad(activity);
    }
    
    /**
     * Check if the interstitial ad is ready to show
     * @return true if ad is loaded and ready, false otherwise
     */
    public boolean isReady() {
        return interstitial != null && isLoaded;
    }
}
