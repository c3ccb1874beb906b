package com.drabetia.dictionary.vietnamese.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the in-app billing helper and the store behind it. No store is reached: setup
 * succeeds, the inventory owns nothing and lists no details, and a purchase flow ends unpaid.
 * Only a test's own call to putPurchase gives the store a purchase: the next flow for its item
 * delivers it, a later one answers "already owned" (7), and one in state 0 is owned.
 * Results arrive on the main thread, as the store's would.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static final Map<String, Purchase> store = new HashMap<String, Purchase>();
    private static final Set<String> delivered = new HashSet<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setup = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test hook: the store holds this purchase. */
    public static void putPurchase(Purchase purchase) {
        store.put(purchase.getSku(), purchase);
        delivered.remove(purchase.getSku());
    }

    /** Test hook: the store forgets every purchase. */
    public static void clearPurchases() {
        store.clear();
        delivered.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        setup = true;
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public boolean isSetup() {
        return setup;
    }

    public void dispose() {
        setup = false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) {
        if (!setup) throw new IllegalStateException("IabHelper is not set up.");
        final Inventory inventory = new Inventory();
        for (Purchase purchase : store.values()) {
            if (purchase.getPurchaseState() == 0) {
                inventory.purchases.put(purchase.getSku(), purchase);
            }
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        if (!setup) throw new IllegalStateException("IabHelper is not set up.");
        final Purchase purchase = store.get(sku);
        final IabResult result;
        if (purchase == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid.");
        } else if (delivered.contains(sku) && purchase.getPurchaseState() == 0) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
        } else {
            delivered.add(sku);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }
}
