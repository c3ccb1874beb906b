package com.drabetia.dictionary.vietnamese.util;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the in-app billing helper: what the store says the user owns, and the listings
 * it sent (the stand-in store sends none).
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
