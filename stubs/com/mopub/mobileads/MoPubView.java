// Stand-in for MoPub's banner view: no ad network is reached. It shows nothing and logs what it
// is asked.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {
    private static final String TAG = "MoPubView";

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        Log.d(TAG, "setAdUnitId " + adUnitId);
    }

    public void setKeywords(String keywords) {
        Log.d(TAG, "setKeywords " + keywords);
    }

    public void loadAd() {
        Log.d(TAG, "loadAd");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }
}
