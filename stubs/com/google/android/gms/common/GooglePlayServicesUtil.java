package com.google.android.gms.common;

import android.content.Context;

/**
 * STAND-IN for Google Play services: the services count as present.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
