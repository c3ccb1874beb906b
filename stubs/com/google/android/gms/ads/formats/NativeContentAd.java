package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * STAND-IN for Google Mobile Ads: a content ad, with the advertiser's logo.
 */
public class NativeContentAd extends NativeAd {

    private final Image logo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image logo, List<Image> images) {
        super(headline, body, callToAction, images);
        this.logo = logo;
    }

    public Image getLogo() {
        return logo;
    }
}
