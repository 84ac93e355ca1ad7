// Stand-in for MoPub's interstitial ad: no ad network is reached. A load is ready at once, and a
// show displays nothing and closes as a dismissed ad does. Each call is logged.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPubInterstitial";

    public interface MoPubInterstitialListener {
        void OnInterstitialLoaded();

        void OnInterstitialFailed();

        void OnInterstitialClosed();
    }

    private MoPubInterstitialListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        Log.d(TAG, "created " + adUnitId);
    }

    public void setKeywords(String keywords) {
        Log.d(TAG, "setKeywords " + keywords);
    }

    public void setListener(MoPubInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.d(TAG, "load");
        mReady = true;
        if (mListener != null) {
            // The listener runs inside load(), before it returns, where MoPub calls back only
            // after the ad arrives.
            mListener.OnInterstitialLoaded();
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        mListener = null;
        mReady = false;
    }

    public void show() {
        Log.d(TAG, "show");
        mReady = false;
        if (mListener != null) {
            mListener.OnInterstitialClosed();
        }
    }
}
