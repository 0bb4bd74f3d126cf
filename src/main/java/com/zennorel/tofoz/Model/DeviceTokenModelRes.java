/*
 * Holds one message string from a reply, with no setter.
 */
package com.zennorel.tofoz.Model;

public class DeviceTokenModelRes {
    private String message;

    public String getMessage() {
        return message;
    }
}
