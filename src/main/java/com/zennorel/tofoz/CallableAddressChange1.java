package com.zennorel.tofoz;

/**
 * Told which address the user picked from a list of geocoded addresses.
 */
public interface CallableAddressChange1 {
    void UserAddress(String address);
}
