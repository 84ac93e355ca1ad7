package com.melvitor.googleiap;

import android.app.Activity;
import android.os.Handler;

/**
 * The base of an observer of Google Play's billing answers. Once registered with
 * {@link ResponseHandler}, it gets each answer on the thread of its Handler.
 */
public abstract class PurchaseObserver {
    /**
     * ResponseHandler posts every answer here, in the order it receives them.
     * onPurchaseStateChange gets quantity 1 and is called for CANCELED and REFUNDED orders too.
     */
    final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mHandler = handler;
    }

    /**
     * Called with the answer to the billing support check.
     */
    public abstract void onBillingSupported(boolean supported);

    /**
     * Called for each order whose purchase state has changed.
     */
    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
            int quantity, long purchaseTime, String developerPayload);

    /**
     * Called with the service's response code to a purchase request.
     */
    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    /**
     * Called with the service's response code to a restore transactions request.
     */
    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);
}
