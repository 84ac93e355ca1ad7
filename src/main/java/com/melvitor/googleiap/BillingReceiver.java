/*
 * Turns each purchase-state broadcast into ResponseHandler calls. The signed data extra is parsed
 * as JSON, and every entry of its orders array gives one purchaseResponse call, in array order.
 */
package com.melvitor.googleiap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Google Play's PURCHASE_STATE_CHANGED broadcasts and hands each order in the signed
 * data to {@link ResponseHandler}.
 */
public class BillingReceiver extends BroadcastReceiver {
    private static final String TAG = "BillingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String signedData = intent.getStringExtra(Consts.INAPP_SIGNED_DATA);
        try {
            JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // developerPayload is optional and becomes null when it is absent; purchaseState,
                // productId and purchaseTime must all be present.
                ResponseHandler.purchaseResponse(context,
                        Consts.PurchaseState.valueOf(order.getInt("purchaseState")),
                        order.getString("productId"),
                        order.getLong("purchaseTime"),
                        order.optString("developerPayload", null));
            }
        } catch (JSONException e) {
            // A malformed order stops the loop there, and orders already handed on stay handed on.
            Log.e(TAG, "cannot read the purchase data", e);
        }
    }
}
