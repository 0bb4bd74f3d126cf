/*
 * One ordered product's name and quantity; the quantity is a Double, so it can be fractional.
 */
package com.zennorel.tofoz.Model;

public class ProductOrderListModelRes {
    private String productname;
    private Double qty;

    public String getProductname() {
        return productname;
    }

    public Double getQty() {
        return qty;
    }
}
