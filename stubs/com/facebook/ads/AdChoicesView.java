package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * STAND-IN for the Facebook Audience Network SDK: the small "AdChoices" mark shown on an ad.
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(8);
    }
}
