// Stand-in for Facebook Audience Network's ad callbacks (com.facebook.ads.AdListener): the two the
// app's loaders use.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
