/*
 * A mutable row filled setter by setter. The boxed fields (quantity, discount, count, amount)
 * start as null, while the primitive price and total fields start as 0.0. Nothing here computes
 * one value from another; whoever fills a row keeps the prices, quantity and totals consistent.
 */
package com.zennorel.tofoz.Model;

/**
 * One cart row: a menu item with its quantity and prices, as the cart tables store it.
 */
public class RestaurantManuListModelRes {
    private String id;
    private String name;
    /**
     * The three prices are primitives, so a row whose prices were never set reads them as 0.0
     * rather than null.
     */
    private double oldprice;
    private double newprice;
    private double saveprice;
    private String desc;
    private String vegtype;
    /**
     * Boxed and null until set; unboxing it before a setProductQtyAmount call throws a
     * NullPointerException.
     */
    private Double productQtyAmount;
    private String promocode;
    private String storeid;
    /**
     * A whole-number Integer like the store list's discount, and null until set.
     */
    private Integer discount;
    private String img;
    /**
     * Neither this field nor totalamount is derived from the quantity or the prices here; both
     * hold exactly what was last set.
     */
    private double perproductpayableamt;
    private double totalamount;
    private String status;
    private Double amount;
    private Integer count;
    /**
     * Packaging charges are text here, unlike the store list's Double packagingCharges, so they
     * need parsing before any arithmetic.
     */
    private String packgingcharges;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public double getNewprice() {
        return newprice;
    }

    public void setNewprice(double newprice) {
        this.newprice = newprice;
    }

    public double getSaveprice() {
        return saveprice;
    }

    public void setSaveprice(double saveprice) {
        this.saveprice = saveprice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVegtype() {
        return vegtype;
    }

    public void setVegtype(String vegtype) {
        this.vegtype = vegtype;
    }

    public Double getProductQtyAmount() {
        return productQtyAmount;
    }

    public void setProductQtyAmount(Double productQtyAmount) {
        this.productQtyAmount = productQtyAmount;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getPerproductpayableamt() {
        return perproductpayableamt;
    }

    public void setPerproductpayableamt(double perproductpayableamt) {
        this.perproductpayableamt = perproductpayableamt;
    }

    public double getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(double totalamount) {
        this.totalamount = totalamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getPackgingcharges() {
        return packgingcharges;
    }

    public void setPackgingcharges(String packgingcharges) {
        this.packgingcharges = packgingcharges;
    }
}
