package com.drabetia.dictionary.vietnamese;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments that show an ad slot: the slot's views and size, the screen facts they
 * are sized by, and the native-ad request.
 */
public class AdsFragment extends Fragment {

    View parent_view;
    ViewGroup adView_wrapper;
    float ads_width;
    float screen_w;
    boolean isLarge;
    boolean pause;
    boolean get_ads;
    boolean special;

    Handler banner_callback;
    Handler native_callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLarge = SharedClass.isLargeScreen(getActivity());
        screen_w = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onPause() {
        pause = true;
        super.onPause();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Asks for a native ad for adView_wrapper; native_callback hears whether one came.
     */
    public void getNativeAds() {
        if (get_ads && !SharedClass.pro) {
            AdsController.requestNativeAd(this);
        }
    }

    public void sendTrackerEvent(String category, String action, String label, long value) {
        SharedClass.sendTrackerEvent(getActivity(), category, action, label + " " + value);
    }

    public void sendScreenView() {
        SharedClass.appendLog("screen " + getClass().getSimpleName());
    }

    public void slideInTransition() {
        SharedClass.slideInTransition(getActivity());
    }
}
