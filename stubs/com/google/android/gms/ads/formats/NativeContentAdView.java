package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for Google Mobile Ads: the frame of a content ad.
 */
public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
    }

    public void setNativeAd(NativeContentAd ad) {
    }
}
