package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * STAND-IN for Google Mobile Ads: an app-install ad, with the app's icon.
 */
public class NativeAppInstallAd extends NativeAd {

    private final Image icon;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon, List<Image> images) {
        super(headline, body, callToAction, images);
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }
}
