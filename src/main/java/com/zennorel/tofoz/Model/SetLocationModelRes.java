/*
 * Models a reply that carries a single message string.
 */
package com.zennorel.tofoz.Model;

public class SetLocationModelRes {
    private String message;
}
