package com.lantatra.ionracer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.melvitor.googleiap.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game with Robolectric as its Android host: routes Google Play billing's bind to the
 * stand-in store, launches IonracerActivity, lets the main looper run and prints the app's log.
 * Left out of the default test run; run it by name: mvn -B -q test -Dtest=LaunchGame
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {
    /**
     * Routes the bind to Google Play's billing service to a new stand-in store, and returns it.
     */
    static MarketBillingService routeBillingToStandIn() {
        Application application = RuntimeEnvironment.getApplication();
        // A new store on each call, so state set on one test's store does not reach the next.
        MarketBillingService store = new MarketBillingService(application);
        // The intent must carry the same action and package as BillingService's bind, or the bind
        // is not routed here.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
                new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName()), store);
        return store;
    }

    @Test
    public void launch() {
        // Prints each log line as it is written.
        ShadowLog.stream = System.out;
        routeBillingToStandIn();
        Robolectric.buildActivity(IonracerActivity.class).setup();
        // Runs the bind, the billing check and the other work posted at launch.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
