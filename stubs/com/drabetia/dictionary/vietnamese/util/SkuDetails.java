package com.drabetia.dictionary.vietnamese.util;

/**
 * STAND-IN for the in-app billing helper: an item's store listing.
 */
public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
