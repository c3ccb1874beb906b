package com.flurry.android.ads;

/**
 * STAND-IN for the Flurry ads SDK: one named asset of a native ad (a text or an image URL).
 */
public class FlurryAdNativeAsset {

    private final String name;
    private final String value;

    public FlurryAdNativeAsset(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
