/*
 * Holds one message string from a reply, read only by its getter.
 */
package com.zennorel.tofoz.Model;

public class FeedBackModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
