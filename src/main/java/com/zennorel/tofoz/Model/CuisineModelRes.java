/*
 * A cuisine's id and name, through getters only; the id may be null.
 */
package com.zennorel.tofoz.Model;

public class CuisineModelRes {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
