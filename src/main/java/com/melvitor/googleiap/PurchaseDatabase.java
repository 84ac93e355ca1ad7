package com.melvitor.googleiap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchased products, in SQLite: one table that holds each product id once, in column _id.
 */
public class PurchaseDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "purchase.db";
    private static final int DATABASE_VERSION = 1;
    private static final String PURCHASED_ITEMS_TABLE = "purchased";
    private static final String PRODUCT_ID_COL = "_id";

    public PurchaseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet. PRIMARY KEY keeps each product id once,
        // which recordPurchase relies on.
        db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + " (" + PRODUCT_ID_COL
                + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns a cursor over the purchased product ids; the caller closes it.
     */
    public Cursor queryAllPurchasedItems() {
        // No ordering is given, so rows come in no set order.
        return getReadableDatabase().query(PURCHASED_ITEMS_TABLE, new String[] {PRODUCT_ID_COL},
                null, null, null, null, null);
    }

    /**
     * Adds the product id, unless it is there already.
     */
    void recordPurchase(String productId) {
        ContentValues values = new ContentValues();
        values.put(PRODUCT_ID_COL, productId);
        // A product already there is left as it is, so recording the same purchase twice keeps one
        // row.
        getWritableDatabase().insertWithOnConflict(PURCHASED_ITEMS_TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }
}
