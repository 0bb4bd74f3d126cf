/*
 * One order as a history row reads it: place date, store name and address, delivery address,
 * customer name and amount. The amount is a boxed Double and can therefore be null. No field has a
 * setter.
 */
package com.zennorel.tofoz.Model;

public class OrderHistoryModel {
    private String placedate;
    private String storename;
    private String storeaddress;
    private String deliveryaddress;
    private String customerName;
    private Double amount;

    public String getPlacedate() {
        return placedate;
    }

    public String getStorename() {
        return storename;
    }

    public String getStoreaddress() {
        return storeaddress;
    }

    public String getDeliveryaddress() {
        return deliveryaddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Double getAmount() {
        return amount;
    }
}
