package com.zennorel.tofoz.Model;

/**
 * One store as the server lists it. The discount is a whole number, because the store pages pass
 * it on as text that the menu reads back with Integer.parseInt.
 */
public class HotelListModelRes {
    private String storeid;
    private String storename;
    private String address;
    private String contactno;
    private String status;
    private String storetime;
    private Double orderMinAmount;
    private Double packagingCharges;
    private String promocode;
    private Integer discount;
    private String storeBannerPhoto;

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getAddress() {
        return address;
    }

    public String getContactno() {
        return contactno;
    }

    public String getStatus() {
        return status;
    }

    public String getStoretime() {
        return storetime;
    }

    public Double getOrderMinAmount() {
        return orderMinAmount;
    }

    public Double getPackagingCharges() {
        return packagingCharges;
    }

    public String getPromocode() {
        return promocode;
    }

    public Integer getDiscount() {
        return discount;
    }

    public String getStoreBannerPhoto() {
        return storeBannerPhoto;
    }
}
