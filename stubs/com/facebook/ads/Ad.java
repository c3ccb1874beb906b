package com.facebook.ads;

/**
 * STAND-IN for the Facebook Audience Network SDK (not served by any package registry): an ad
 * that can be loaded.
 */
public interface Ad {
    void loadAd();
}
