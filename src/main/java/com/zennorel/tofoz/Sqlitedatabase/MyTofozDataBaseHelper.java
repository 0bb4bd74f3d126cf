/*
 * Keeps the shopping cart in its own SQLite database, tofozOfflineDB, with one cartData row per
 * product id. addItemToCart inserts or overwrites a product's row from a
 * RestaurantManuListModelRes, and getCartItemsList rebuilds those objects by column name. The
 * getCart methods sum or look up a single column for totals, quantities and prices.
 * removeProductFromCart drops one product, and deleteOrderList empties the cart. Each cart method
 * opens the database through getWritableDatabase and closes it before returning, so no connection
 * stays open between calls.
 */
package com.zennorel.tofoz.Sqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zennorel.tofoz.Model.RestaurantManuListModelRes;

import java.util.ArrayList;

public class MyTofozDataBaseHelper extends SQLiteOpenHelper {

    private Context ctx;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tofozOfflineDB";
    /**
     * The table name matches the one in PICUserOfflineDB, but it lives in a different database
     * file, so the two carts share no rows.
     */
    private static final String TABLE_CART = "cartData";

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
    public static final String PRODUCRIMG = "PRODUCRIMG";
    /**
     * These two columns use lower-case names and private constants, unlike the other column names.
     */
    private static final String PRODUCT_TOTAL = "productTotal";
    private static final String PRODUCT_PAYABLE_AMT = "productPayableAmt";

    public static final String TOTALAMOUNT = "TOTALAMOUNT";
    public static final String PACKINGCHARGES = "PACKINGCHARGES";
    public static final String STATUS = "STATUS";

    public MyTofozDataBaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // PRODDUCTID is the first column, at index 0, which addItemToCart relies on. Prices,
            // quantity and discount are TEXT columns, so values are stored as text and converted
            // back to numbers by the getDouble and getInt reads.
            String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CART + "("
                    + PRODDUCTID + " TEXT PRIMARY KEY  ," + PRODUCTNAME + " TEXT, " + PRODUCTOLDPRICE + " TEXT, " + PRODUCTNEWPRICE + " TEXT, " + PRODUCTSAVEPRICE + " TEXT, " + PRODUCTDESC + " TEXT, "
                    + VEGTYPE + " TEXT, " + QUNTITY + " TEXT, " + PROMOCODE + " TEXT, " + STOREDID + " TEXT, " + DISCOUNT + " TEXT, " + PRODUCRIMG + " TEXT," + PRODUCT_TOTAL + " DOUBLE," + PRODUCT_PAYABLE_AMT + " DOUBLE," + STATUS + " TEXT" +
                    ")";
            sqLiteDatabase.execSQL(CREATE_CATEGORIES_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void addItemToCart(RestaurantManuListModelRes restaurantManuListModelRes) {

        // Looks up any existing row for this id to choose between insert and update. Because
        // PRODDUCTID is the primary key, the list ends up with zero or one entries.
        String countQuery = "SELECT  * FROM " + TABLE_CART + " WHERE "
                + PRODDUCTID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(restaurantManuListModelRes.getId())});
        ArrayList<String> proddutidList = new ArrayList<String>();

        if (cursor.moveToFirst()) {
            do {
                proddutidList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no row, a new one is inserted. Otherwise every column is overwritten, so callers
        // must pass the item's full current state, quantity included, not a change to add.
        if (proddutidList.size() < 1) {
            Log.d("mytag", "addItemToCart: " + proddutidList.size());
            ContentValues values = new ContentValues();
            values.put(PRODDUCTID, restaurantManuListModelRes.getId());
            values.put(PRODUCTNAME, restaurantManuListModelRes.getName());
            values.put(PRODUCTOLDPRICE, restaurantManuListModelRes.getOldprice());
            values.put(PRODUCTNEWPRICE, restaurantManuListModelRes.getNewprice());
            values.put(PRODUCTSAVEPRICE, restaurantManuListModelRes.getSaveprice());
            values.put(PRODUCTDESC, restaurantManuListModelRes.getDesc());
            values.put(VEGTYPE, restaurantManuListModelRes.getVegtype());
            values.put(QUNTITY, restaurantManuListModelRes.getProductQtyAmount());
            values.put(PROMOCODE, restaurantManuListModelRes.getPromocode());
            values.put(STOREDID, restaurantManuListModelRes.getStoreid());
            values.put(DISCOUNT, restaurantManuListModelRes.getDiscount());
            values.put(PRODUCRIMG, restaurantManuListModelRes.getImg());
            // PRODUCT_TOTAL receives the per-product payable amount and PRODUCT_PAYABLE_AMT
            // receives the total amount. getCartItemsList uses the same mapping in reverse, so
            // each value returns to the field it came from.
            values.put(PRODUCT_TOTAL, restaurantManuListModelRes.getPerproductpayableamt());
            values.put(PRODUCT_PAYABLE_AMT, restaurantManuListModelRes.getTotalamount());
            values.put(STATUS, restaurantManuListModelRes.getStatus());
            db.insert(TABLE_CART, null, values);

            Log.e("itemAdded", restaurantManuListModelRes.getId()
                    + "::" + restaurantManuListModelRes.getProductQtyAmount());

        } else {
            ContentValues values = new ContentValues();
            values.put(PRODDUCTID, restaurantManuListModelRes.getId());
            values.put(PRODUCTNAME, restaurantManuListModelRes.getName());
            values.put(PRODUCTOLDPRICE, restaurantManuListModelRes.getOldprice());
            values.put(PRODUCTNEWPRICE, restaurantManuListModelRes.getNewprice());
            values.put(PRODUCTSAVEPRICE, restaurantManuListModelRes.getSaveprice());
            values.put(PRODUCTDESC, restaurantManuListModelRes.getDesc());
            values.put(VEGTYPE, restaurantManuListModelRes.getVegtype());
            values.put(QUNTITY, restaurantManuListModelRes.getProductQtyAmount());
            values.put(PROMOCODE, restaurantManuListModelRes.getPromocode());
            values.put(STOREDID, restaurantManuListModelRes.getStoreid());
            values.put(DISCOUNT, restaurantManuListModelRes.getDiscount());
            values.put(PRODUCRIMG, restaurantManuListModelRes.getImg());
            values.put(PRODUCT_TOTAL, restaurantManuListModelRes.getPerproductpayableamt());
            values.put(PRODUCT_PAYABLE_AMT, restaurantManuListModelRes.getTotalamount());
            values.put(STATUS, restaurantManuListModelRes.getStatus());
            // The update is matched on the product id. The other columns take the new values
            // wholesale.
            db.update(TABLE_CART, values, PRODDUCTID + " = ?",
                    new String[]{restaurantManuListModelRes.getId()});

            Log.e("itemUpdated", restaurantManuListModelRes.getId()
                    + "::" + restaurantManuListModelRes.getProductQtyAmount());
        }
        db.close();
    }

    /**
     * Columns are looked up by name, so this read does not depend on the column order in onCreate.
     * An empty cart returns an empty list.
     */
    public ArrayList<RestaurantManuListModelRes> getCartItemsList() {
        ArrayList<RestaurantManuListModelRes> arrlist = new ArrayList<RestaurantManuListModelRes>();
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_CART;
        Cursor data = db.rawQuery(countQuery, null);
        if (data.moveToFirst()) {
            do {
                RestaurantManuListModelRes rm = new RestaurantManuListModelRes();
                rm.setId(data.getString(data.getColumnIndex(PRODDUCTID)));
                rm.setName(data.getString(data.getColumnIndex(PRODUCTNAME)));
                rm.setOldprice(data.getDouble(data.getColumnIndex(PRODUCTOLDPRICE)));
                rm.setNewprice(data.getDouble(data.getColumnIndex(PRODUCTNEWPRICE)));
                rm.setSaveprice(data.getDouble(data.getColumnIndex(PRODUCTSAVEPRICE)));
                rm.setDesc(data.getString(data.getColumnIndex(PRODUCTDESC)));
                rm.setVegtype(data.getString(data.getColumnIndex(VEGTYPE)));
                rm.setProductQtyAmount(data.getDouble(data.getColumnIndex(QUNTITY)));
                rm.setPromocode(data.getString(data.getColumnIndex(PROMOCODE)));
                rm.setStoreid(data.getString(data.getColumnIndex(STOREDID)));
                rm.setDiscount(data.getInt(data.getColumnIndex(DISCOUNT)));
                rm.setImg(data.getString(data.getColumnIndex(PRODUCRIMG)));
                rm.setPerproductpayableamt(data.getDouble(data.getColumnIndex(PRODUCT_TOTAL)));
                rm.setTotalamount(data.getDouble(data.getColumnIndex(PRODUCT_PAYABLE_AMT)));
                rm.setStatus(data.getString(data.getColumnIndex(STATUS)));
                arrlist.add(rm);
            } while (data.moveToNext());
        }
        data.close();
        db.close();
        return arrlist;
    }

    /**
     * Adds up the per-product payable amounts stored in productTotal. For example, rows holding
     * 120.0 and 80.5 give 200.5, and an empty cart gives 0.0.
     */
    public double getCartTotal() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + PRODUCT_TOTAL + " FROM " + TABLE_CART, null);
        double cartTotal = 0.0;
        if (cursor.moveToFirst()) {
            do
                cartTotal += cursor.getDouble(0);
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cartTotal;
    }

    /**
     * Sums the DISCOUNT column across all rows, reading each value as a double.
     */
    public double getCartTotalDiscount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + DISCOUNT + " FROM " + TABLE_CART, null);
        double cartTotal = 0.0;
        if (cursor.moveToFirst()) {
            do
                cartTotal += cursor.getDouble(0);
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cartTotal;
    }

    /**
     * Sums the quantities, so it counts units rather than distinct products. For example, rows
     * with quantities 2 and 3 give 5.
     */
    public int getCartItemCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + QUNTITY + " FROM " + TABLE_CART, null);
        int cartTotal = 0;
        if (cursor.moveToFirst()) {
            do
                cartTotal += cursor.getInt(0);
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cartTotal;
    }

    /**
     * Deletes every row, then VACUUM rebuilds the file to release the freed pages. SQLite refuses
     * VACUUM inside an open transaction, so this must be called outside one.
     */
    public void deleteOrderList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_CART);
        db.execSQL("vacuum");
        db.close();
    }

    /**
     * Returns 0 when the product has no row, the same result as a stored quantity of 0.
     */
    public int getCartItemQty(String productid) {
        SQLiteDatabase db = this.getWritableDatabase();
        int cartItemQty = 0;
        Cursor cursor = db.rawQuery("SELECT " + QUNTITY + " FROM " + TABLE_CART + " WHERE " + PRODDUCTID + " = ?", new String[]{String.valueOf(productid)});
        if (cursor.moveToFirst()) {
            cartItemQty = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return cartItemQty;
    }

    /**
     * Deleting an id that is not in the cart removes nothing.
     */
    public void removeProductFromCart(String productid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String WhereClause = PRODDUCTID + "=?";
        db.delete(TABLE_CART, WhereClause,
                new String[]{productid});

        db.close();//Now we're closing the connection
    }

    /**
     * Returns the stored PRODUCTNEWPRICE for the product, not its productTotal. It gives 0.0 when
     * the product is absent.
     */
    public double getCartItemPayAmt(String productid) {
        SQLiteDatabase db = this.getWritableDatabase();
        double cartItemPaayAmt = 0.0;
        Cursor cursor = db.rawQuery("SELECT " + PRODUCTNEWPRICE + " FROM " + TABLE_CART + " WHERE " + PRODDUCTID + " = ?", new String[]{String.valueOf(productid)});
        if (cursor.moveToFirst()) {
            cartItemPaayAmt = cursor.getDouble(0);
        }
        cursor.close();
        db.close();
        return cartItemPaayAmt;
    }
}
