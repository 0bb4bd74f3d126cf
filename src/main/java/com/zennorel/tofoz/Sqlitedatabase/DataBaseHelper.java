/*
 * Keeps a cart in a one-table SQLite database, PICUserOfflineDB. onCreate builds cartData the
 * first time the database is opened, addData inserts one row per product id, and getProductList
 * reads every row back into RestaurantManuListModelRes objects. getProductList reads columns by
 * position, so it depends on the column order written in onCreate.
 */
package com.zennorel.tofoz.Sqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.zennorel.tofoz.Model.RestaurantManuListModelRes;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number rises above the version stored in the
     * database. onCreate runs only for a database file that does not exist yet.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "PICUserOfflineDB";
    private static final String TABLE_CART = "cartData";
    public static final String PRODDUCTID = "PRODDUCTID";
    public static final String PRODUCTNAME = "PRODUCTNAME";
    public static final String PRODUCTPRICE = "PRODUCTPRICE";
    public static final String QUNTITY = "QUNTITY";
    public static final String PROMOCODE = "PROMOCODE";
    public static final String STOREDID = "STOREDID";
    public static final String DISCOUNT = "DISCOUNT";
    public static final String CUSTOMERID = "CUSTOMERID";
    public static final String TOTALAMOUNT = "TOTALAMOUNT";
    public static final String DELIVERYADDRESS = "DELIVERYADDRESS";
    public static final String PAYMENTSTATUS = "PAYMENTSTATUS";
    public static final String PAYMENTTYPE = "PAYMENTTYPE";
    public static final String ORDERSTATUS = "ORDERSTATUS";

    /**
     * Needed to show the Toast in addData.
     */
    Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // PRODDUCTID is the primary key, so the table holds at most one row per product. The
            // column order here, from CUSTOMERID at index 0 to TOTALAMOUNT at index 8, is the
            // order getProductList reads by position.
            String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CART + "("
                    + CUSTOMERID + " TEXT," + PRODDUCTID + " TEXT PRIMARY KEY," + PRODUCTNAME + " TEXT," + PRODUCTPRICE + " FLOAT," + QUNTITY + " INT," + PROMOCODE + " TEXT," + STOREDID + " TEXT," + DISCOUNT + " INT," + TOTALAMOUNT + " DOUBLE" + ")";
            sqLiteDatabase.execSQL(CREATE_CATEGORIES_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * discount and totalamt arrive as Strings and are stored in INT and DOUBLE columns. SQLite's
     * type affinity stores numeric-looking text there as numbers.
     */
    public void addData(String customerid, String proddutid, String productname, Double productprice, int qun, String promocode, String storeid,
                        String discount, String totalamt) {
        // Create a new map of values, where column names are the keys
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CUSTOMERID, customerid);
        values.put(PRODDUCTID, proddutid);
        values.put(PRODUCTNAME, productname);
        values.put(QUNTITY, qun);
        values.put(PRODUCTPRICE, productprice);
        values.put(PROMOCODE, promocode);
        values.put(STOREDID, storeid);
        values.put(DISCOUNT, discount);
        values.put(TOTALAMOUNT, totalamt);

        // A duplicate PRODDUCTID makes insert return -1 instead of throwing. The toast shows only
        // when the row was added.
        if (db.insert(TABLE_CART, null, values) != -1) {
            Toast.makeText(mContext, "add data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index 0 (CUSTOMERID) is never read. Index 4 (QUNTITY) fills both ProductQtyAmount as a
     * double and Count as an int, so a stored 3 gives 3.0 and 3.
     */
    public ArrayList<RestaurantManuListModelRes> getProductList() {
        ArrayList<RestaurantManuListModelRes> moduleList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM cartData", null);
        try {
            // An empty table yields an empty list, never null.
            if (!cursor.moveToFirst()) {
                moduleList = new ArrayList<>();
            } else {
                do {
                    RestaurantManuListModelRes product = new RestaurantManuListModelRes();
                    product.setId(cursor.getString(1));
                    product.setName(cursor.getString(2));
                    product.setNewprice(cursor.getDouble(3));
                    product.setProductQtyAmount(cursor.getDouble(4));
                    product.setCount(cursor.getInt(4));
                    product.setPromocode(cursor.getString(5));
                    product.setStoreid(cursor.getString(6));
                    product.setDiscount(cursor.getInt(7));
                    product.setTotalamount(cursor.getDouble(8));
                    moduleList.add(product);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor and the database even if a getter throws. The
            // helper's next getWritableDatabase call then opens a fresh connection.
            cursor.close();
            db.close();
        }
        return moduleList;

    }


}
