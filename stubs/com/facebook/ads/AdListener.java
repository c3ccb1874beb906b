package com.facebook.ads;

/**
 * STAND-IN for the Facebook Audience Network SDK: hears how a load ended.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
