package com.zennorel.tofoz.Model;

/**
 * One menu item of a store. discountamount is a percentage and is null for an item without a
 * discount. The old, new and saving prices are not sent by the server: the menu adapter sets them.
 */
public class HoteldetailsModelRes {
    private String id;
    private String name;
    private Double amount;
    private Double discountamount;
    private String foodtype;
    private String description;
    private String img;
    private String status;
    private transient double oldpirce;
    private transient double newprice;
    private transient double savingprice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getDiscountamount() {
        return discountamount;
    }

    public String getFoodtype() {
        return foodtype;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public double getOldpirce() {
        return oldpirce;
    }

    public void setOldpirce(double oldpirce) {
        this.oldpirce = oldpirce;
    }

    public double getNewprice() {
        return newprice;
    }

    public void setNewprice(double newprice) {
        this.newprice = newprice;
    }

    public double getSavingprice() {
        return savingprice;
    }

    public void setSavingprice(double savingprice) {
        this.savingprice = savingprice;
    }
}
