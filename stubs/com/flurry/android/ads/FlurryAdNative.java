package com.flurry.android.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Flurry ads SDK (not served by any package registry): a native ad is its list
 * of named assets. No ad server is reached; whoever makes one fills the list.
 */
public class FlurryAdNative {

    private final List<FlurryAdNativeAsset> assets = new ArrayList<FlurryAdNativeAsset>();

    public FlurryAdNative(Context context, String adSpace) {
    }

    public List<FlurryAdNativeAsset> getAssetList() {
        return assets;
    }
}
