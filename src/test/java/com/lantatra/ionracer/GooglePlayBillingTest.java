/*
 * Robolectric tests of the Google Play billing path. LaunchGame.routeBillingToStandIn binds the
 * billing action to a MarketBillingService object, the activity is launched, and the main looper
 * is idled so that queued requests, bind callbacks and posted ResponseHandler answers all run.
 * Purchases are checked twice: through the kions the activity hands out and through the product
 * ids held by PurchaseDatabase.
 */
package com.lantatra.ionracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.melvitor.googleiap.Consts;
import com.melvitor.googleiap.PurchaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> recordedPurchases() {
        Set<String> recorded = new HashSet<String>();
        // Opens the purchase database again on the application context to read the ids the
        // activity recorded, from column _id.
        PurchaseDatabase database = new PurchaseDatabase(RuntimeEnvironment.getApplication());
        Cursor cursor = database.queryAllPurchasedItems();
        while (cursor.moveToNext()) {
            recorded.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        }
        cursor.close();
        database.close();
        return recorded;
    }

    private static IonracerActivity launch() {
        IonracerActivity activity = Robolectric.buildActivity(IonracerActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void launchAnswersTheBillingCheck() {
        LaunchGame.routeBillingToStandIn();
        IonracerActivity activity = launch();
        // The billing check was answered during launch, so the checkout is ready once the looper
        // has idled.
        assertTrue(activity.checkout.iapIsReady);
        assertTrue(activity.getSharedPreferences("inappbilling", 0).getBoolean("db_initialized", false));
    }

    @Test
    public void onlyPurchasedOrdersAreRecordedAndDelivered() {
        LaunchGame.routeBillingToStandIn();
        IonracerActivity activity = launch();
        // Two orders arrive in one broadcast: state 0 is PURCHASED and state 2 is REFUNDED, so
        // only sgn1kions is recorded and paid out.
        activity.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED)
                .setPackage(activity.getPackageName())
                .putExtra(Consts.INAPP_SIGNED_DATA, "{\"orders\":["
                        + "{\"productId\":\"sgn1kions\",\"purchaseState\":0,\"purchaseTime\":1},"
                        + "{\"productId\":\"sgn3kions\",\"purchaseState\":2,\"purchaseTime\":2}]}"));
        idle();
        assertEquals(50000, activity.chkKions());
        assertEquals(new HashSet<String>(Arrays.asList("sgn1kions")), recordedPurchases());
    }

    @Test
    public void unpaidBuyIsCanceledAndDeliversNothing() {
        LaunchGame.routeBillingToStandIn();
        IonracerActivity activity = launch();
        // Without setPaying the store cancels the buy, so no kions are handed out and purchased
        // stays unset.
        activity.buy2kions();
        idle();
        assertEquals(-666, activity.chkKions());
        assertFalse(activity.getSharedPreferences("ion.sav", 0).getBoolean("purchased", false));
    }

    @Test
    public void paidBuysDeliverTheirKionsOnceAndAreRecorded() {
        MarketBillingService store = LaunchGame.routeBillingToStandIn();
        store.setPaying(true);
        IonracerActivity activity = launch();
        // Index n pairs buy n with its kion amount; after all four, every id in iapsy is recorded.
        Runnable[] buys = {activity::buy0kions, activity::buy1kions, activity::buy2kions, activity::buy3kions};
        int[] amounts = {15000, 50000, 200000, 500000};
        for (int n = 0; n < buys.length; n++) {
            buys[n].run();
            idle();
            assertEquals(amounts[n], activity.chkKions());
            // A second chkKions gives -666, so each purchase's kions are handed out only once.
            assertEquals(-666, activity.chkKions());
        }
        assertTrue(activity.getSharedPreferences("ion.sav", 0).getBoolean("purchased", false));
        assertEquals(new HashSet<String>(Arrays.asList(IonracerActivity.iapsy)), recordedPurchases());
    }

    @Test
    public void secondBuyBeforeTheAnswerIsRefused() {
        LaunchGame.routeBillingToStandIn();
        IonracerActivity activity = launch();
        // Cleared so the store's log holds only this test's requests.
        ShadowLog.clear();
        activity.buy0kions();
        activity.buy1kions();
        // The second buy is refused while the first waits for its answer, so only one
        // REQUEST_PURCHASE reaches the store.
        assertEquals("Transaction in progress!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("REQUEST_PURCHASE sgn0kions"),
                IonracerActivityTest.logs("MarketBillingService"));
        idle();
        // Once the answer runs, the busy flag is cleared.
        assertFalse(activity.checkout.iapIsBusy);
    }

    @Test
    public void buyWithoutTheBillingServiceIsNotSupported() {
        // With the action unbindable, bindService fails and runRequest returns false, so the
        // launch check leaves billing not ready.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
        IonracerActivity activity = launch();
        assertFalse(activity.checkout.iapIsReady);
        activity.buy0kions();
        assertEquals("In-App Billing not supported!", ShadowToast.getTextOfLatestToast());
    }
}
