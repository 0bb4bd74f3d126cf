/*
 * Wraps one name set at construction; no getter reads it.
 */
package com.zennorel.tofoz.Model;

public class ProductModel {
    private String name;

    public ProductModel(String name) {
        this.name = name;
    }
}
