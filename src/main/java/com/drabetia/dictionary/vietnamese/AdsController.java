package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Ad sizes and the native-ad request of the ad slots.
 */
public class AdsController {

    private static final String FB_NATIVE_PLACEMENT = "suggestion_native";

    /**
     * Height in pixels of the banner that fits ads_width pixels: the 728x90 leaderboard where
     * it fits, else the 320x50 banner.
     */
    public static int getAdsHeight(Activity activity, float ads_width) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) ((ads_width >= 728 * density ? 90 : 50) * density);
    }

    /**
     * Loads a Facebook native ad into the fragment's adView_wrapper. native_callback gets a
     * positive what when it is shown, 0 when none came.
     */
    static void requestNativeAd(final AdsFragment fragment) {
        final Activity activity = fragment.getActivity();
        final NativeAd nativeAd = new NativeAd(activity, FB_NATIVE_PLACEMENT);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                SharedClass.appendLog("native ad: " + error.getErrorMessage());
                fragment.native_callback.sendEmptyMessage(0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fragment.getActivity() == null || fragment.adView_wrapper == null || SharedClass.pro) {
                    return;
                }
                View view = NativeAdsController.generateFBNativeBanner(activity, nativeAd, fragment.ads_width, fragment.special);
                if (view == null) {
                    fragment.native_callback.sendEmptyMessage(0);
                    return;
                }
                fragment.adView_wrapper.removeAllViews();
                fragment.adView_wrapper.addView(view);
                // type 1: a Facebook ad
                NativeAdsController.recordNativeAd(activity, nativeAd.getAdTitle(), "", 1);
                fragment.native_callback.sendEmptyMessage(1);
            }
        });
        nativeAd.loadAd();
    }
}
