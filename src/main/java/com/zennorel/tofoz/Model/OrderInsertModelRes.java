/*
 * Every field has only a getter, so the values come from parsing a reply. The order id and
 * customer id are boxed integers, while the store id and the delivery boy's id are text. The test
 * compares placedate, as returned here, with the date that a history row shows.
 */
package com.zennorel.tofoz.Model;

/**
 * An order as the server answers it, both when it is placed and when its status is asked.
 */
public class OrderInsertModelRes {
    private Integer id;
    private String placedate;
    private String storeid;
    private String storename;
    private Integer customerid;
    private String orderstatus;
    private String deliveryboyid;
    private String deliveryboyname;
    private String message;

    public Integer getId() {
        return id;
    }

    public String getPlacedate() {
        return placedate;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public int getCustomerid() {
        return customerid;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getDeliveryboyid() {
        return deliveryboyid;
    }

    public String getDeliveryboyname() {
        return deliveryboyname;
    }

    public String getMessage() {
        return message;
    }
}
