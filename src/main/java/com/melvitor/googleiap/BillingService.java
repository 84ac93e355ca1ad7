/*
 * Sends billing requests to a bound service and routes the response codes to ResponseHandler. Each
 * public method wraps a request in a BillingRequest subclass and calls runRequest. runRequest
 * sends at once when mService is set; otherwise it queues the request and binds, and
 * onServiceConnected then sends the queue in order. setContext must be called before any request,
 * since binding and the package name both use mContext. A RemoteException clears mService, so the
 * next request binds again.
 */
package com.melvitor.googleiap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.LinkedList;

/**
 * Sends requests to Google Play's billing service (in-app billing API version 2), a bound
 * service. Requests wait until the service is connected; each response code goes to
 * {@link ResponseHandler}.
 */
public class BillingService implements ServiceConnection {
    private static final String TAG = "BillingService";
    private static final int API_VERSION = 2;

    private Context mContext;
    private IMarketBillingService mService;
    /**
     * Requests waiting for the connection, sent first in, first out by onServiceConnected.
     */
    private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

    /**
     * A request to the service.
     */
    abstract class BillingRequest {
        /**
         * Sends the request through the connected service.
         */
        abstract void run() throws RemoteException;

        /**
         * Sends the request now if the service is connected, else keeps it until it is. Returns
         * false when the service cannot be bound.
         */
        boolean runRequest() {
            if (mService != null) {
                send();
                return true;
            }
            // Queued before bindService and taken back out if binding fails, so a request that
            // returned false is never sent later.
            mPendingRequests.add(this);
            if (bindToMarketBillingService()) {
                return true;
            }
            mPendingRequests.remove(this);
            return false;
        }

        void send() {
            try {
                run();
            } catch (RemoteException e) {
                Log.w(TAG, "billing service is gone", e);
                // Clearing mService makes the next runRequest bind again instead of calling the
                // dead binder; the failed request itself is not retried.
                mService = null;
            }
        }

        Bundle makeRequestBundle(String method) {
            Bundle request = new Bundle();
            request.putString(Consts.BILLING_REQUEST_METHOD, method);
            request.putInt(Consts.BILLING_REQUEST_API_VERSION, API_VERSION);
            request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
            return request;
        }

        Consts.ResponseCode sendBillingRequest(Bundle request) throws RemoteException {
            Bundle response = mService.sendBillingRequest(request);
            // A response without RESPONSE_CODE counts as RESULT_ERROR, and ResponseCode.valueOf
            // maps an out-of-range number to RESULT_ERROR as well.
            return Consts.ResponseCode.valueOf(response.getInt(
                    Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal()));
        }
    }

    class CheckBillingSupported extends BillingRequest {
        @Override
        void run() throws RemoteException {
            Consts.ResponseCode responseCode =
                    sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
            // Only RESULT_OK counts as supported; any other code, such as
            // RESULT_BILLING_UNAVAILABLE, gives false.
            ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
        }
    }

    public class RequestPurchase extends BillingRequest {
        public final String mProductId;
        public final String mDeveloperPayload;

        RequestPurchase(String productId, String developerPayload) {
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        void run() throws RemoteException {
            Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
            request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
            // The request itself is passed along, so the observer can tell which product and
            // payload the code answers.
            ResponseHandler.responseCodeReceived(this, sendBillingRequest(request));
        }
    }

    public class RestoreTransactions extends BillingRequest {
        @Override
        void run() throws RemoteException {
            ResponseHandler.responseCodeReceived(this,
                    sendBillingRequest(makeRequestBundle("RESTORE_TRANSACTIONS")));
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean checkBillingSupported() {
        return new CheckBillingSupported().runRequest();
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        return new RequestPurchase(productId, developerPayload).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    private boolean bindToMarketBillingService() {
        Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
        intent.setPackage(Consts.MARKET_PACKAGE);
        // True only means the bind has started; the service arrives later, in onServiceConnected.
        return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "billing service connected");
        // mService is set before the queue drains, because each send reaches the service through
        // it.
        mService = IMarketBillingService.Stub.asInterface(service);
        while (!mPendingRequests.isEmpty()) {
            mPendingRequests.removeFirst().send();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "billing service disconnected");
        // Clearing it makes later requests queue and bind again rather than use the old binder.
        mService = null;
    }
}
