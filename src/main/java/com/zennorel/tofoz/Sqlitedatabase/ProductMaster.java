/*
 * Stores cart items in a local SQLite table whose rows are keyed by product id, with prices,
 * quantity and totals kept as text. addItemToCart and insertProd write rows, updateData and
 * deleteData change or remove one row by product id, and getAllData reads back only rows whose
 * customer id matches the "Regid" value in shared preferences, parsing the numeric columns into
 * doubles. Because the product id alone is the primary key, a product can have only one row across
 * all customers. The helper opens the database lazily; addItemToCart and getAllData close it when
 * done, and the next getWritableDatabase or getReadableDatabase call reopens it.
 */
package com.zennorel.tofoz.Sqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ProductMaster extends SQLiteOpenHelper {

    /**
     * Log tag for the debug lines written by insertProd and updateData.
     */
    private static final String TAG = "TAG";

    public static final String DATABASE_NAME = "DataBaseAddProducts.db";
    public static final String TABLE_NAME = "TableAddProductsLists";
    /**
     * Source of the "Regid" customer id that addItemToCart writes into CUSTOMERID and getAllData
     * filters on.
     */
    MySharedPreferences mySharedPreference;


    /**
     * Column names exactly as stored in the file, spellings included. Renaming one changes the SQL
     * but not a database that already exists, and since the version stays 1 onUpgrade never
     * rebuilds it, so queries would then name a column the old table lacks.
     */
    public static final String CUSTOMERID = "CUSTOMERID";
    public static final String PRODDUCTID = "PRODDUCTID";
    public static final String PRODUCTNAME = "PRODUCTNAME";
    public static final String PRODUCTOLDPRICE = "PRODUCTOLDPRICE";

    public static final String PRODUCTNEWPRICE = "PRODUCTNEWPRICE";
    public static final String PRODUCTSAVEPRICE = "PRODUCTSAVEPRICE";
    public static final String PRODUCTDESC = "PRODUCTDESC";
    public static final String VEGTYPE = "VEGTYPE";
    public static final String QUNTITY = "QUNTITY";
    public static final String PROMOCODE = "PROMOCODE";
    public static final String STOREDID = "STOREDID";
    public static final String DISCOUNT = "DISCOUNT";
    public static final String TOTALAMOUNT = "TOTALAMOUNT";
    public static final String PACKINGCHARGES = "PACKINGCHARGES";
    public static final String PRODUCRIMG = "PRODUCRIMG";
    public static final String STATUS = "STATUS";
    Context mContext;
    SQLiteDatabase database;
    SQLiteOpenHelper dbhandler;




    /**
     * All sixteen columns, in the order the CREATE TABLE statement declares them.
     */
    private static final String[] allColumns = {CUSTOMERID, PRODDUCTID, PRODUCTNAME,
            PRODUCTOLDPRICE, PRODUCTNEWPRICE, PRODUCTSAVEPRICE, PRODUCTDESC, VEGTYPE,
            QUNTITY, PROMOCODE, STOREDID, DISCOUNT, TOTALAMOUNT, PACKINGCHARGES,PRODUCRIMG,STATUS};


    /**
     * Version 1 is the schema version; raising it makes the helper run onUpgrade on the next open.
     * The preferences helper is ready from construction, so the cart methods can read "Regid"
     * without further setup.
     */
    public ProductMaster(Context context) {
        super(context, DATABASE_NAME, null, 1);
        mySharedPreference = new MySharedPreferences(context);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file is first created. Every column except CUSTOMERID is TEXT, so
        // prices and quantities come back as strings that getAllData must parse. PRODDUCTID is the
        // primary key, so a second plain insert with the same id is rejected.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        CUSTOMERID + " INTEGER , " +
                        PRODDUCTID + " TEXT PRIMARY KEY  ," +
                        PRODUCTNAME + " TEXT, " +
                        PRODUCTOLDPRICE + " TEXT, " +
                        PRODUCTNEWPRICE + " TEXT, " +
                        PRODUCTSAVEPRICE + " TEXT, " +
                        PRODUCTDESC + " TEXT, " +
                        VEGTYPE + " TEXT, " +
                        QUNTITY + " TEXT, " +
                        PROMOCODE + " TEXT, " +
                        STOREDID + " TEXT, " +
                        DISCOUNT + " TEXT, " +
                        TOTALAMOUNT + " TEXT ," +
                        PACKINGCHARGES + " TEXT ," +
                        PRODUCRIMG + " TEXT," +
                        STATUS + " TEXT"
                        + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards every stored cart row on a version change; nothing
        // is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Plain insert of one row from raw strings, with STATUS left null. It does no upsert, so it
     * returns false when the insert fails, for example when a row with this product id already
     * exists. The database is left open.
     */
    public boolean insertProd(String cusid, String product_id, String product_name, String oldprice, String newprice, String saveprice, String pro_desc, String vegtype, String product_qty, String promocode, String stored_is, String discount, String totalamount, String packingcharges, String imgurl) {


        Log.d(TAG, "insertProd: prod_name " + product_name);
        Log.d(TAG, "insertProd: prod_brand " + product_id);
        Log.d(TAG, "insertProd: prod_qty " + totalamount);
        Log.d(TAG, "insertProd: prod_qty " + product_qty);
        Log.d(TAG, "insertProd: prod_qty " + stored_is);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CUSTOMERID, cusid);
        contentValues.put(PRODDUCTID, product_id);
        contentValues.put(PRODUCTNAME, product_name);
        contentValues.put(PRODUCTOLDPRICE, oldprice);
        contentValues.put(PRODUCTNEWPRICE, newprice);
        contentValues.put(PRODUCTSAVEPRICE, saveprice);
        contentValues.put(PRODUCTDESC, pro_desc);
        contentValues.put(VEGTYPE, vegtype);
        contentValues.put(QUNTITY, product_qty);
        contentValues.put(PROMOCODE, promocode);
        contentValues.put(STOREDID, stored_is);
        contentValues.put(DISCOUNT, discount);
        contentValues.put(TOTALAMOUNT, totalamount);
        contentValues.put(PACKINGCHARGES, packingcharges);
        contentValues.put(PRODUCRIMG, imgurl);


        // SQLiteDatabase.insert reports failure as -1 instead of throwing; otherwise it returns
        // the new row id.
        long result = db.insert(TABLE_NAME, null, contentValues);
        Log.d(TAG, "insertProd:  " + result);
        if (result == -1)
            return false;
        else
            return true;
    }


    /**
     * Upserts by product id. The item is inserted when no row has its id; otherwise the listed
     * columns of that row are overwritten. CUSTOMERID is the customer stored under "Regid". STATUS
     * is never written here, so a freshly inserted row has it null.
     */
    public void addItemToCart(RestaurantManuListModelRes cart) {
        // With PRODDUCTID as primary key this finds zero or one row; only how many rows came back
        // matters, not the value read from column 0, which is CUSTOMERID as the first column of
        // SELECT *.
        String query = "SELECT  * FROM " + TABLE_NAME + " WHERE " + PRODDUCTID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cart.getId())});
        List<String> itemids = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                itemids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (itemids.size() < 1) {//If the item is not in the table so add it
            ContentValues values = new ContentValues();
            values.put(CUSTOMERID, mySharedPreference.getMyString("Regid"));
            values.put(PRODDUCTID, cart.getId());
            values.put(PRODUCTNAME, cart.getName());
            values.put(PRODUCTOLDPRICE, cart.getOldprice());
            values.put(PRODUCTNEWPRICE, cart.getNewprice());
            values.put(PRODUCTSAVEPRICE, cart.getSaveprice());
            values.put(PRODUCTDESC, cart.getDesc());
            values.put(VEGTYPE, cart.getVegtype());
            values.put(QUNTITY, cart.getProductQtyAmount());
            values.put(PROMOCODE, cart.getPromocode());
            values.put(STOREDID, cart.getStoreid());
            values.put(DISCOUNT, cart.getDiscount());
            values.put(TOTALAMOUNT, cart.getTotalamount());
            values.put(PACKINGCHARGES, cart.getPackgingcharges());
            values.put(PRODUCRIMG, cart.getImg());
            db.insert(TABLE_NAME, null, values);
            Log.e("itemAdded", cart.getId() + "::" + cart.getProductQtyAmount());
        } else {//If the item exists so update it
            ContentValues values = new ContentValues();
            // The current "Regid" is written on update too, so an existing row moves to whichever
            // customer is stored now, and getAllData then returns it only for that customer.
            values.put(CUSTOMERID, mySharedPreference.getMyString("Regid"));
            values.put(PRODDUCTID, cart.getId());
            values.put(PRODUCTNAME, cart.getName());
            values.put(PRODUCTOLDPRICE, cart.getOldprice());
            values.put(PRODUCTNEWPRICE, cart.getNewprice());
            values.put(PRODUCTSAVEPRICE, cart.getSaveprice());
            values.put(PRODUCTDESC, cart.getDesc());
            values.put(VEGTYPE, cart.getVegtype());
            values.put(QUNTITY, cart.getProductQtyAmount());
            values.put(PROMOCODE, cart.getPromocode());
            values.put(STOREDID, cart.getStoreid());
            values.put(DISCOUNT, cart.getDiscount());
            values.put(TOTALAMOUNT, cart.getTotalamount());
            values.put(PACKINGCHARGES, cart.getPackgingcharges());
            values.put(PRODUCRIMG, cart.getImg());

            // STATUS is absent from these values, so an existing row keeps the STATUS it already
            // had.
            db.update(TABLE_NAME, values, PRODDUCTID + " = ?", new String[]{cart.getId()});
            Log.e("itemUpdated", cart.getId() + "::" + cart.getProductQtyAmount());
        }
        db.close();
    }


    /**
     * Overwrites name, quantity, new price and total of the row whose product id is row_id. The
     * count of changed rows is ignored, so it returns true even when no row has that id and
     * nothing changed.
     */
    public boolean updateData(String row_id, String name, String qty, String price, String amount) {
        Log.d(TAG, "updateData: id " + row_id);
        Log.d(TAG, "updateData: prod_name " + name);
        Log.d(TAG, "updateData: prod_qty " + qty);
        Log.d(TAG, "updateData: prod_qty " + price);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRODUCTNAME, name);
        contentValues.put(TOTALAMOUNT, amount);
        contentValues.put(QUNTITY, qty);
        contentValues.put(PRODUCTNEWPRICE, price);
        db.update(TABLE_NAME, contentValues, PRODDUCTID + "=?", new String[]{String.valueOf(row_id)});
        return true;
    }


    /**
     * True only when a row was removed; with the id as primary key at most one row matches, so an
     * unknown id gives false.
     */
    public boolean deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, PRODDUCTID + "=?", new String[]{String.valueOf(id)}) > 0;
    }


    /**
     * Builds one model per row of the current customer, in the order SQLite returns them since
     * there is no ORDER BY; an empty table or no match gives an empty list. New price, old price,
     * save price, total and quantity must hold numeric text: Double.valueOf throws on null or
     * other text, so one such row stops the whole read.
     */
    public List<RestaurantManuListModelRes> getAllData() {

        String query = "SELECT * FROM " + TABLE_NAME+" WHERE "+ CUSTOMERID+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The customer id is bound as a selection argument rather than joined into the SQL; the
        // third argument is the cancellation signal, here none.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mySharedPreference.getMyString("Regid"))}, null);
        List<RestaurantManuListModelRes> prod = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                RestaurantManuListModelRes cartModel = new RestaurantManuListModelRes();
                cartModel.setId(String.valueOf(cursor.getString(cursor.getColumnIndex(PRODDUCTID))));
                cartModel.setName(String.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCTNAME))));
                // The new price becomes the model's amount, so callers read the current price from
                // there.
                cartModel.setAmount(Double.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCTNEWPRICE))));
                cartModel.setOldprice(Double.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCTOLDPRICE))));
                cartModel.setSaveprice(Double.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCTSAVEPRICE))));
                cartModel.setVegtype(cursor.getString(cursor.getColumnIndex(VEGTYPE)));
                cartModel.setDesc(cursor.getString(cursor.getColumnIndex(PRODUCTDESC)));
                cartModel.setTotalamount(Double.valueOf(cursor.getString(cursor.getColumnIndex(TOTALAMOUNT))));
                cartModel.setProductQtyAmount(Double.valueOf(cursor.getString(cursor.getColumnIndex(QUNTITY))));
                // QUNTITY may hold "2" or "2.0" (addItemToCart stores a double), so it is parsed as
                // a double and the count is its whole part.
                cartModel.setCount(Double.valueOf(cursor.getString(cursor.getColumnIndex(QUNTITY))).intValue());
                cartModel.setPackgingcharges(cursor.getString(cursor.getColumnIndex(PACKINGCHARGES)));
                cartModel.setImg(cursor.getString(cursor.getColumnIndex(PRODUCRIMG)));
                // Rows written through insertProd or addItemToCart never set STATUS, so for them
                // this is null.
                cartModel.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
                prod.add(cartModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return prod;
    }


}
