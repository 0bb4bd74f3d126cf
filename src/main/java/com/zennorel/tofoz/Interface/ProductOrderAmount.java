package com.zennorel.tofoz.Interface;

/**
 * Told after every change of a cart quantity, so the screen can show the new count and totals.
 */
public interface ProductOrderAmount {
    void TotalQty();
}
