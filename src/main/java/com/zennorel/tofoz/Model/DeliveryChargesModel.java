/*
 * Delivery charges are held as text; the getter returns them unparsed.
 */
package com.zennorel.tofoz.Model;

public class DeliveryChargesModel {
    private String deliverycharges;

    public String getDeliverycharges() {
        return deliverycharges;
    }
}
