package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for Google Mobile Ads: the frame of an app-install ad.
 */
public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
    }

    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
