/*
 * Exercises buying and restoring the pro version through MainActivity's options menu, with
 * purchases preset in IabHelper's static store. Each test launches the activity, clicks a menu
 * item and idles the main looper so the posted billing results run. It then checks the latest
 * toast, the SharedClass.pro flag, the ads slot and the "noads" file the app writes. The pro flag
 * and the store are static and outlive a single test, so setUp and tearDown both reset them, and
 * tearDown also destroys any launched activity.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drabetia.dictionary.vietnamese.util.IabHelper;
import com.drabetia.dictionary.vietnamese.util.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/**
 * Jobs 9 and 10: buying and restoring the pro version from the launcher's menu, against the
 * billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Kept so tearDown and the restart test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Purchases put in the store use this product id so the app recognises them as the pro
     * version.
     */
    private String proId;

    @Before
    public void setUp() {
        SharedClass.pro = false;
        IabHelper.clearPurchases();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        SharedClass.pro = false;
        IabHelper.clearPurchases();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Read only after launch, because it needs the activity's resources.
        proId = activity.getString(R.string.pro_id);
    }

    private static void idle() {
        // Idles five times so that results posted by earlier callbacks also get to run.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu item, lets the posted results run and returns the latest toast. */
    private String click(int itemId) {
        // Reset first so that a toast from an earlier click can't be returned.
        ShadowToast.reset();
        // clickMenuItem returns false when the menu lacks the item, which fails the test here.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The slot starts GONE and the stand-in ads never load: show it as a loaded ad would. */
    private void showAd() {
        activity.findViewById(R.id.ads_container).setVisibility(View.VISIBLE);
    }

    private String noAdsFile() throws Exception {
        FileInputStream in = activity.openFileInput("noads");
        StringBuilder sb = new StringBuilder();
        // Reads byte by byte into chars; in these tests the file holds a single "T" or "F".
        for (int c; (c = in.read()) != -1; ) sb.append((char) c);
        in.close();
        return sb.toString();
    }

    @Test
    public void withoutNetworkNeitherPurchaseNorRestoreReachesTheStore() {
        launch();
        // A paid purchase is present, so the toasts below show that the network check stops the
        // flow before any store query.
        IabHelper.putPurchase(new Purchase(proId, 0));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports is marked disconnected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        String internet = activity.getString(R.string.error_internet);
        assertEquals(internet, click(R.id.action_purchase));
        // Exactly one toast per click: the internet error and no store result after it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(internet, click(R.id.action_restore));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(SharedClass.pro);
    }

    @Test
    public void storeWithoutPurchaseLeavesFreeVersionAndRestoreFindsNothing() {
        launch();
        // With an empty store, a purchase reports this literal message rather than a string
        // resource.
        assertEquals("Purchase not paid.", click(R.id.action_purchase));
        assertEquals(activity.getString(R.string.purchase_result_fail_restore), click(R.id.action_restore));
        assertFalse(SharedClass.pro);
    }

    @Test
    public void paidPurchaseUnlocksPersistsAndSurvivesRestart() throws Exception {
        launch();
        IabHelper.putPurchase(new Purchase(proId, 0));
        String success = activity.getString(R.string.purchase_result_success);
        showAd();

        assertEquals(success, click(R.id.action_purchase));
        assertTrue(SharedClass.pro);
        // Unlocking hides the ads slot that showAd made visible and writes "T" to the noads file.
        assertEquals(View.GONE, activity.findViewById(R.id.ads_container).getVisibility());
        assertEquals("T", noAdsFile());

        // buying again: the store answers "already owned" (7), which still counts as paid
        SharedClass.pro = false;
        assertEquals(success, click(R.id.action_purchase));
        assertTrue(SharedClass.pro);

        // restarted with the store emptied and the flag reset: pro comes from the "noads" file
        controller.pause().stop().destroy();
        SharedClass.pro = false;
        IabHelper.clearPurchases();
        launch();
        assertTrue(SharedClass.pro);
    }

    @Test
    public void cancelledAndRefundedPurchasesClearPro() throws Exception {
        launch();
        // pro is set to true first, so the test shows that a cancelled purchase (state 1) clears
        // it.
        SharedClass.pro = true;
        IabHelper.putPurchase(new Purchase(proId, 1));
        assertEquals(activity.getString(R.string.purchase_result_cancel), click(R.id.action_purchase));
        assertFalse(SharedClass.pro);

        SharedClass.pro = true;
        IabHelper.putPurchase(new Purchase(proId, 2));
        assertEquals(activity.getString(R.string.purchase_result_refund), click(R.id.action_purchase));
        assertFalse(SharedClass.pro);
        // The refund (state 2) also overwrites the file with "F".
        assertEquals("F", noAdsFile());
    }

    @Test
    public void restoreOfOwnedPurchaseUnlocks() throws Exception {
        launch();
        IabHelper.putPurchase(new Purchase(proId, 0));
        showAd();
        assertEquals(activity.getString(R.string.purchase_result_success_restore), click(R.id.action_restore));
        assertTrue(SharedClass.pro);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_container).getVisibility());
        assertEquals("T", noAdsFile());
    }

    @Test
    public void startupInventoryCheckUnlocksOwnedPurchase() throws Exception {
        // The purchase is stored before launch, so only the startup inventory check can find it.
        IabHelper.putPurchase(new Purchase("pro_version", 0));
        launch();
        // pro_id must equal the stored product for the startup check to unlock pro.
        assertEquals("pro_version", proId);
        assertTrue(SharedClass.pro);
        assertEquals("T", noAdsFile());
    }

    @Test
    public void purchaseWithoutBillingSupportShowsDialog() {
        launch();
        ShadowToast.reset();
        // Calls BillingController directly with the activity's handler; the assertions show this
        // path ends in a dialog instead of a toast.
        new BillingController(activity).startPurchase(activity.purchaseHandler);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.purchase_error_support),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No toast may appear alongside the dialog.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(SharedClass.pro);
    }
}
