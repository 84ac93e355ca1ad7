/*
 * Robolectric tests of the game's Amazon Appstore purchase path. PurchasingManager answers each
 * call by posting to the main looper. launch resets the static IAP flags and the paying switch,
 * since both outlive a single test, then starts the activity and clears the log. Each test drives
 * iapInit and the exchange panel, then idles the looper so posted answers arrive before the
 * asserts.
 */
package com.lantatra.ionracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmazonBillingTest {
    private IonracerActivity activity;

    @Before
    public void launch() {
        IonracerActivity.iapIsReady = false;
        IonracerActivity.iapIsBusy = false;
        IonracerActivity.iapWhich = 0;
        PurchasingManager.setPaying(false);
        // Google Play's bind is routed too, because launching the activity also checks billing.
        LaunchGame.routeBillingToStandIn();
        activity = Robolectric.buildActivity(IonracerActivity.class).setup().get();
        idle();
        // Cleared after launch, so logs("PurchasingManager") holds only this test's calls.
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog pickFromPanel(int item) {
        activity.iapAlert();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(panel).clickOnItem(item);
        idle();
        return panel;
    }

    @Test
    public void iapInitAsksForTheFourProductsAndBecomesReady() {
        activity.iapInit();
        // Entry 1 is the item data request; entry 0 is registerObserver, logged by iapInit.
        String request = IonracerActivityTest.logs("PurchasingManager").get(1);
        for (String sku : IonracerActivity.iapsy) {
            assertTrue(request, request.contains(sku));
        }
        // Ready stays false until the posted item data answer runs on the idled looper.
        assertFalse(IonracerActivity.iapIsReady);
        idle();
        assertTrue(IonracerActivity.iapIsReady);
    }

    @Test
    public void iapAlertOpensOnePanel() {
        activity.iapAlert();
        activity.iapAlert();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("KION EXCHANGE PANEL", shadowOf(panel).getTitle().toString());
        assertEquals(5, shadowOf(panel).getItems().length);
    }

    @Test
    public void unpaidPickFails() {
        activity.iapInit();
        idle();
        // Item data has arrived before item 1 is picked, so the purchase is attempted, and the
        // unpaid answer fails.
        pickFromPanel(1);
        assertEquals("Transfer FAILED", ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves kionsIncoming at -666 and clears the busy flag for the next
        // pick.
        assertEquals(-666, activity.kionsIncoming);
        assertFalse(IonracerActivity.iapIsBusy);
    }

    @Test
    public void paidPickTransfersTheItemsKions() {
        PurchasingManager.setPaying(true);
        activity.iapInit();
        idle();
        pickFromPanel(2);
        assertTrue(IonracerActivityTest.logs("PurchasingManager").contains("initiatePurchaseRequest sgn2kions paid"));
        assertEquals("Transfered 200000 KIONS", ShadowToast.getTextOfLatestToast());
        // Item 2 is sgn2kions, worth 200000 kions; a paid purchase also sets purchased in ion.sav.
        assertEquals(200000, activity.kionsIncoming);
        assertTrue(activity.getSharedPreferences("ion.sav", 0).getBoolean("purchased", false));
    }

    @Test
    public void pickBeforeTheItemDataIsNotReadyAndLeavePanelOnlyCloses() {
        activity.iapInit();
        // There is no idle after iapInit, so item data has not arrived when item 0 is picked.
        pickFromPanel(0);
        assertEquals("IAP NOT READY!", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();

        AlertDialog panel = pickFromPanel(4);
        assertFalse(panel.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Only registerObserver and the item data request reached the store: no purchase.
        assertEquals(2, IonracerActivityTest.logs("PurchasingManager").size());
    }
}
