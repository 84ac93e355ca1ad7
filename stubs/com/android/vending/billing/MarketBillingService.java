// Stand-in for Google Play's in-app billing service: no store is reached and nothing is paid.
// It answers CHECK_BILLING_SUPPORTED and RESTORE_TRANSACTIONS with RESULT_OK, and REQUEST_PURCHASE
// with RESULT_OK followed by a PURCHASE_STATE_CHANGED broadcast to the asking app with one order:
// CANCELED, or PURCHASED once a test has called setPaying(true).
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub {
    private static final String TAG = "MarketBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int PURCHASED = 0;
    private static final int CANCELED = 1;

    private final Context mContext;
    private boolean mPaying = false;

    public MarketBillingService(Context context) {
        mContext = context;
    }

    /** For tests only: whether purchases are paid from now on. */
    public void setPaying(boolean paying) {
        mPaying = paying;
    }

    public Bundle sendBillingRequest(Bundle request) {
        String method = request.getString("BILLING_REQUEST");
        Log.d(TAG, method + " " + request.getString("ITEM_ID", ""));
        int responseCode = RESULT_OK;
        if ("REQUEST_PURCHASE".equals(method)) {
            sendPurchaseStateChanged(request);
        } else if (!"CHECK_BILLING_SUPPORTED".equals(method) && !"RESTORE_TRANSACTIONS".equals(method)) {
            responseCode = RESULT_DEVELOPER_ERROR;
        }
        // Google Play also returns PURCHASE_INTENT and REQUEST_ID for a purchase; this stub
        // returns only RESPONSE_CODE.
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", responseCode);
        return response;
    }

    private void sendPurchaseStateChanged(Bundle request) {
        try {
            JSONObject order = new JSONObject()
                    .put("productId", request.getString("ITEM_ID"))
                    .put("purchaseState", mPaying ? PURCHASED : CANCELED)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
            Intent intent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
            intent.setPackage(request.getString("PACKAGE_NAME"));
            // Google Play also sends an inapp_signature extra with this data; this stub sends
            // none.
            intent.putExtra("inapp_signed_data",
                    new JSONObject().put("orders", new JSONArray().put(order)).toString());
            mContext.sendBroadcast(intent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
