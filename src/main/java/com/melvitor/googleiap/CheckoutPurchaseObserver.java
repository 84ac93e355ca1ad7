package com.melvitor.googleiap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * An extension of {@link PurchaseObserver} that tracks the billing state and
 * the kions to deliver after a purchase.
 */
public class CheckoutPurchaseObserver extends PurchaseObserver {
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    private static final String LOG_TEXT_KEY = "LOG_TEXT";

    private static final String TAG = "InAppBilling";
    private PurchaseDatabase mPurchaseDatabase;
    /**
     * Static, so each new observer replaces the handler that every instance posts to.
     */
    private static Handler mHandler;

    private Cursor mOwnedItemsCursor;
    private Set<String> mOwnedItems = new HashSet<String>();
    private BillingService mBillingService;

    private static final String DB_INITIALIZED = "db_initialized";

    private Context context;
    public boolean iapIsReady = false;
    public boolean iapIsBusy = false;
    public int iapWhich = 0;
    /**
     * Keeps -666 until a PURCHASED state arrives for one of the iapsy products; purchases of any
     * other product never change it.
     */
    public int kionsIncoming = -666;
    /**
     * Index i here pairs with kionz[i] in onPurchaseStateChange, so the two arrays must be
     * reordered or extended together.
     */
    static String iapsy[] = {
            "sgn0kions",
            "sgn1kions",
            "sgn2kions",
            "sgn3kions"
    };

    public CheckoutPurchaseObserver(Activity newActivity, Handler newHandler) {
        super(newActivity, newHandler);
        context = newActivity.getApplicationContext();
        mHandler = newHandler;

        mPurchaseDatabase = new PurchaseDatabase(context);
        initializeOwnedItems();
        mBillingService = new BillingService();
        mBillingService.setContext(context);
        // Registered before the support check is sent, so this observer is already in place when
        // that request goes out.
        ResponseHandler.register(this);
        mBillingService.checkBillingSupported();
    }

    public void sendCheckoutRequest(String iapid, String payload) {
        Log.d(TAG, "Sending Request id " + iapid);
        iapIsBusy = true;
        if (!mBillingService.requestPurchase(iapid, payload)) {
            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        }
    }

    /**
     * Returns null for any id other than the two constants. The dialog is only built here and is
     * not shown.
     */
    protected Dialog showDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_CANNOT_CONNECT_ID:
                dialog = createDialog(R.string.cannot_connect_title,
                        R.string.cannot_connect_message);
                break;
            case DIALOG_BILLING_NOT_SUPPORTED_ID:
                dialog = createDialog(R.string.billing_not_supported_title,
                        R.string.billing_not_supported_message);
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Replaces all occurrences of %lang% and %region% in the provided
     * string with the actual language and region.
     */
    private String replaceLanguageAndRegion(String str) {
        // Both parts are lowercased. With a default locale of en_US, "%lang%" becomes "en" and
        // "%region%" becomes "us".
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }

    /**
     * Creates a dialog with the given title and message and a button that
     * opens the help page.
     */
    private Dialog createDialog(int titleId, int messageId) {
        String helpUrl = replaceLanguageAndRegion(
                context.getString(R.string.help_url));
        Log.i(TAG, helpUrl);
        final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder aldi = new AlertDialog.Builder(context);
        aldi.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                                context.startActivity(intent);
                            }
                        });
        return aldi.create();
    }

    /**
     * If the database has not been initialized, requests the user's
     * transactions to be restored.
     */
    private void restoreDatabase() {
        // This preferences name and key must match the ones written in
        // onRestoreTransactionsResponse, or the restore repeats on every call.
        boolean initialized = context.getSharedPreferences(
                "inappbilling",
                Context.MODE_PRIVATE)
                .getBoolean(DB_INITIALIZED, false);
        // The flag is set only after a RESULT_OK restore response, so a failed restore is
        // requested again on the next call.
        if (!initialized) {
            mBillingService.restoreTransactions();
            Toast.makeText(context, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a log entry for the given product.
     */
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The bold span lives only in the builder; prependLogEntry flattens it to plain text
        // through toString.
        sb.append(Html.fromHtml("<b>" + product + "</b>: "));
        sb.append(activity);
        prependLogEntry(sb);
    }

    /**
     * Initializes the owned items list from the purchases stored in the
     * database, on a background thread.
     */
    private void initializeOwnedItems() {
        // The database query runs off the caller's thread. Results come back through mHandler.
        new Thread(new Runnable() {
            public void run() {
                doInitializeOwnedItems();
            }
        }).start();
    }

    private void doInitializeOwnedItems() {
        Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
        // With no cursor, the owned set is left as it was.
        if (cursor == null) {
            return;
        }

        final Set<String> ownedItems = new HashSet<String>();
        try {
            // Throws if the "_id" column is missing; the finally block still closes the cursor.
            int productIdCol = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        } finally {
            cursor.close();
        }

        // Add the owned items on the handler's thread in a single task.
        mHandler.post(new Runnable() {
            public void run() {
                // mOwnedItems is a plain HashSet and is changed only inside this handler task. Ids
                // already present are merged, not duplicated.
                mOwnedItems.addAll(ownedItems);
            }
        });
    }

    /**
     * Writes the entry to the debug log.
     */
    private void prependLogEntry(CharSequence cs) {
        SpannableStringBuilder contents = new SpannableStringBuilder(cs);
        contents.append('\n');
        Log.d(TAG, contents.toString());
    }

    /**
     * Called with the result of the billing support check.
     */
    @Override
    public void onBillingSupported(boolean supported) {
        Log.i(TAG, "supported: " + supported);
        if (supported) {
            // This class never sets the flag back to false.
            iapIsReady = true;
            Log.i("IAP", "billing is supported!");
            restoreDatabase();
        } else {
            Log.i("IAP", "billing is NOT supported!!!");
        }
    }

    /**
     * This is called when we receive a purchase state change. The result is
     * logged, and for a successful purchase of a known item the matching
     * amount of kions is set to be delivered.
     *
     * @param purchaseState state of the purchase order
     * @param productId     productId of the purchase
     * @param quantity      quantity of the purchase
     * @param purchaseTime  time of the purchase
     * @param developerPayload developer payload of the purchase
     */
    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
            int quantity, long purchaseTime, String developerPayload) {
        // The amount for iapsy[i] is kionz[i]; for example, a purchase of iapsy[2] sets
        // kionsIncoming to 200000.
        int kionz[] = {
                15000,
                50000,
                200000,
                500000
        };
        // Cleared on every state change, including cancelled or refunded ones, not only on
        // success.
        iapIsBusy = false;
        Log.i("IAP", "onPurchaseStateChange() itemId: " + productId + " " + purchaseState);

        if (developerPayload == null) {
            logProductActivity(productId, purchaseState.toString());
        } else {
            logProductActivity(productId, purchaseState + "\n\t" + developerPayload);
        }

        // Other states are only logged. productId must be non-null here, or the equals calls below
        // throw.
        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            Log.i("IAP", "will deliver KIONS now!!");
            if (productId.equals(iapsy[0])) {

                Log.i("IAP", "SHOULD DELIVER 15k KIONS!!");
                // Assigns rather than adds, so two matching purchases that arrive before the value
                // is read leave only the later amount.
                kionsIncoming = kionz[0];

            }
            if (productId.equals(iapsy[1])) {

                Log.i("IAP", "SHOULD DELIVER 50k KIONS!!");
                kionsIncoming = kionz[1];

            }
            if (productId.equals(iapsy[2])) {

                Log.i("IAP", "SHOULD DELIVER 200k KIONS!!");
                kionsIncoming = kionz[2];

            }
            if (productId.equals(iapsy[3])) {

                Log.i("IAP", "SHOULD DELIVER 500k KIONS!!");
                kionsIncoming = kionz[3];

            }
        }
    }

    /**
     * This is called when we receive a response code to a purchase request
     * that we made. This is used for reporting various errors.
     */
    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode) {
        // Cleared for every response code, whatever the outcome.
        iapIsBusy = false;
        Log.d("IAP", "product id : " + request.mProductId + ": " + responseCode);
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.i("IAP", "purchase was successfully sent to server");
            logProductActivity(request.mProductId, "sending purchase request");
        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            Log.i("IAP", "user canceled purchase");
            iapIsBusy = false;
            logProductActivity(request.mProductId, "dismissed purchase dialog");
        } else {
            iapIsBusy = false;
            Log.i("IAP", "purchase failed");
            logProductActivity(request.mProductId, "request purchase returned " + responseCode);
        }
    }

    /**
     * Called when the results from a RestoreTransactions request are available.
     * The initialized flag is set only if the request succeeded.
     */
    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode) {
        // Any other code leaves DB_INITIALIZED unset, so restoreDatabase asks for a restore again.
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.d(TAG, "completed RestoreTransactions request");

            // Update the shared preferences so that we don't perform
            // a RestoreTransactions again.
            SharedPreferences prefs = context.getSharedPreferences("inappbilling", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(DB_INITIALIZED, true);
            // commit writes synchronously, so the flag is stored before this method returns.
            edit.commit();
        } else {
            Log.d(TAG, "RestoreTransactions error: " + responseCode);
        }
    }
}
