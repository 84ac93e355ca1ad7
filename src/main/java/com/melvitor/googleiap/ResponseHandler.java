package com.melvitor.googleiap;

import android.content.Context;

/**
 * Hands the billing service's answers to the registered observer. Each answer is posted to the
 * observer's Handler, so it reaches the observer on that thread after the call that caused it has
 * returned. Without a registered observer, answers are dropped; purchases are still recorded.
 */
public class ResponseHandler {
    /**
     * One observer for the whole process; register replaces the previous one.
     */
    private static PurchaseObserver sPurchaseObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    /**
     * Posts the answer to the registered observer's Handler. Observers are only ever replaced, so
     * sPurchaseObserver is set when the answer runs.
     */
    private static void post(Runnable answer) {
        // Read once, so the null check and the post use the same observer. Each answer reads
        // sPurchaseObserver again when it runs, so an observer registered in between gets it.
        PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.mHandler.post(answer);
        }
    }

    static void checkBillingSupportedResponse(final boolean supported) {
        post(new Runnable() {
            public void run() {
                sPurchaseObserver.onBillingSupported(supported);
            }
        });
    }

    static void responseCodeReceived(final BillingService.RequestPurchase request,
            final Consts.ResponseCode responseCode) {
        post(new Runnable() {
            public void run() {
                sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
            }
        });
    }

    static void responseCodeReceived(final BillingService.RestoreTransactions request,
            final Consts.ResponseCode responseCode) {
        post(new Runnable() {
            public void run() {
                sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
            }
        });
    }

    /**
     * Records a purchased product in the database, then hands the state change on. Each order is
     * for one item.
     */
    static void purchaseResponse(Context context, final Consts.PurchaseState purchaseState,
            final String productId, final long purchaseTime, final String developerPayload) {
        // Only PURCHASED orders are recorded; CANCELED and REFUNDED leave existing rows in place.
        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            // Written on the calling thread before posting, so the row exists before the observer
            // hears of it, with or without an observer.
            PurchaseDatabase db = new PurchaseDatabase(context);
            db.recordPurchase(productId);
            db.close();
        }
        post(new Runnable() {
            public void run() {
                sPurchaseObserver.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime,
                        developerPayload);
            }
        });
    }
}
