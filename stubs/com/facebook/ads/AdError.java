package com.facebook.ads;

/**
 * STAND-IN for the Facebook Audience Network SDK: why a load gave no ad.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
