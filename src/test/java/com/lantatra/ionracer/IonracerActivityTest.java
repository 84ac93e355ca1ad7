/*
 * Robolectric tests of IonracerActivity's layout, stored launch date, lifecycle and ad calls. Each
 * test routes Google Play billing first, since launching binds to it. The activity is launched
 * through a controller, so later steps can pause, stop and destroy that same activity. Library
 * calls are checked through the messages logged under their class names and read back with logs,
 * which GooglePlayBillingTest and AmazonBillingTest also use.
 */
package com.lantatra.ionracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IonracerActivityTest {
    /**
     * Kept from launch so the lifecycle tests drive the same activity.
     */
    private ActivityController<IonracerActivity> controller;

    @Before
    public void routeBilling() {
        LaunchGame.routeBillingToStandIn();
    }

    private IonracerActivity launch() {
        controller = Robolectric.buildActivity(IonracerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the messages logged under tag, in logging order.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchPutsUnityUnderTheAdviewAndStoresTheLaunchDate() {
        IonracerActivity activity = launch();
        FrameLayout layout = activity.findViewById(R.id.frameLayout1);
        // The Unity player is the first child, so the adview, added after it, is drawn above it.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof UnityPlayer);
        assertEquals(R.id.adview, layout.getChildAt(1).getId());

        // Today as a yyyyMMdd number, the form the activity stores under launchdate.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(today, activity.getSharedPreferences("ion.sav", 0).getInt("launchdate", 0));
        // The keyword shows spending:0 because nothing has been bought yet.
        assertTrue(logs("MoPubInterstitial").contains("setKeywords date:" + today + ",spending:0"));
    }

    @Test
    public void laterLaunchKeepsTheStoredDateAndReportsSpending() {
        // An earlier session's launch date and purchase are stored before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("ion.sav", Context.MODE_PRIVATE).edit()
                .putInt("launchdate", 20200101).putBoolean("purchased", true).commit();
        IonracerActivity activity = launch();
        assertEquals(20200101, activity.getSharedPreferences("ion.sav", 0).getInt("launchdate", 0));
        // The kept date goes into the interstitial keywords, and purchased=true shows as
        // spending:1.
        assertTrue(logs("MoPubInterstitial").contains("setKeywords date:20200101,spending:1"));
    }

    @Test
    public void pauseAndResumeReachThePlayer() {
        launch();
        // Cleared so that only the pause and resume calls remain under UnityPlayer.
        ShadowLog.clear();
        controller.pause();
        controller.resume();
        assertEquals(Arrays.asList("pause", "resume"), logs("UnityPlayer"));
    }

    @Test
    public void destroyReleasesThePlayerAndTheAds() {
        launch().showBanner1();
        controller.pause().stop().destroy();
        assertTrue(logs("UnityPlayer").contains("quit"));
        // Destroy releases all three: the player quits and both ad objects are destroyed.
        assertTrue(logs("MoPubView").contains("destroy"));
        assertTrue(logs("MoPubInterstitial").contains("destroy"));
    }

    @Test
    public void bannersShowAndHideTheAdview() {
        IonracerActivity activity = launch();
        View adview = activity.findViewById(R.id.adview);
        String keywords = "setKeywords date:" + activity.launchDate + ",spending:0";

        activity.hideBanner1();
        activity.hideBanner2();
        // Hiding an adview that was never shown leaves it visible.
        assertEquals(View.VISIBLE, adview.getVisibility());

        // Made invisible first, so the test can see showBanner1 make it visible again.
        adview.setVisibility(View.INVISIBLE);
        activity.showBanner1();
        assertEquals(View.VISIBLE, adview.getVisibility());
        // Each show sets its own ad unit, then the launch-date keywords, then loads.
        assertEquals(Arrays.asList("setAdUnitId " + IonracerActivity.BANNER1, keywords, "loadAd"),
                logs("MoPubView"));
        activity.hideBanner1();
        assertEquals(View.INVISIBLE, adview.getVisibility());

        ShadowLog.clear();
        activity.showBanner2();
        assertEquals(View.VISIBLE, adview.getVisibility());
        assertEquals(Arrays.asList("setAdUnitId " + IonracerActivity.BANNER2, keywords, "loadAd"),
                logs("MoPubView"));
        activity.hideBanner2();
        assertEquals(View.INVISIBLE, adview.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndReloadsAfterClosing() {
        IonracerActivity activity = launch();
        ShadowLog.clear();
        activity.showInterstitial();
        // The interstitial is shown while loaded, then load is called for the next one.
        assertEquals(Arrays.asList("show", "load"), logs("MoPubInterstitial"));
        assertTrue(activity.isInterstitial);

        // With isInterstitial false, nothing is shown or loaded.
        activity.isInterstitial = false;
        ShadowLog.clear();
        activity.showInterstitial();
        assertEquals(Arrays.asList(), logs("MoPubInterstitial"));
    }

    @Test
    public void moreGamesAndHideAllBannersReachChartboost() {
        IonracerActivity activity = launch();
        ShadowLog.clear();
        activity.moreGames();
        activity.hideAllBanners();
        assertEquals(Arrays.asList("loadMoreApps", "loadInterstitial"), logs("ChartBoost"));
    }
}
