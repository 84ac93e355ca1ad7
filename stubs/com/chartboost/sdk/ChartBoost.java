// Stand-in for the Chartboost SDK: no ad network is reached. It logs each call it gets.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
    private static final String TAG = "ChartBoost";
    private static final ChartBoost sShared = new ChartBoost();

    public static ChartBoost getSharedChartBoost() {
        return sShared;
    }

    public void setContext(Context context) {
        Log.d(TAG, "setContext");
    }

    public void setAppId(String appId) {
        Log.d(TAG, "setAppId " + appId);
    }

    public void setAppSignature(String appSignature) {
        Log.d(TAG, "setAppSignature " + appSignature);
    }

    public void install() {
        Log.d(TAG, "install");
    }

    public void loadMoreApps() {
        Log.d(TAG, "loadMoreApps");
    }

    public void loadInterstitial() {
        Log.d(TAG, "loadInterstitial");
    }
}
