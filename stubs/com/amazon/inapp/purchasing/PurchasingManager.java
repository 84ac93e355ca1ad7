// Stand-in for the Amazon Appstore's purchasing manager: no store is reached. Item data comes back
// with an Item for each SKU asked; a purchase fails, for nothing is paid, unless a test has called
// setPaying(true). Each answer reaches the registered observer on the main thread after the call.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PurchasingManager {
    private static final String TAG = "PurchasingManager";
    private static BasePurchasingObserver sObserver;
    private static boolean sPaying = false;
    private static int sRequestCount = 0;

    /** For tests only: whether purchases are paid from now on. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    public static void registerObserver(BasePurchasingObserver observer) {
        Log.d(TAG, "registerObserver");
        sObserver = observer;
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        Log.d(TAG, "initiateItemDataRequest " + skus);
        final Map<String, Item> items = new HashMap<String, Item>();
        for (String sku : skus) {
            items.put(sku, new Item(sku));
        }
        final BasePurchasingObserver observer = sObserver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                observer.onItemDataResponse(
                        new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL, items));
            }
        });
        return Integer.toString(++sRequestCount);
    }

    public static String initiatePurchaseRequest(String sku) {
        Log.d(TAG, "initiatePurchaseRequest " + sku + (sPaying ? " paid" : " unpaid"));
        final PurchaseResponse response = new PurchaseResponse(sPaying
                ? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
                : PurchaseResponse.PurchaseRequestStatus.FAILED);
        final BasePurchasingObserver observer = sObserver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                observer.onPurchaseResponse(response);
            }
        });
        return Integer.toString(++sRequestCount);
    }
}
