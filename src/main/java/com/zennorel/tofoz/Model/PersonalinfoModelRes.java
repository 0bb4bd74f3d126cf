package com.zennorel.tofoz.Model;

/**
 * The customer the server stored at sign-up, or the one it already had with that number.
 */
public class PersonalinfoModelRes {
    private Integer id;
    private String mobileno;

    public Integer getId() {
        return id;
    }

    public String getMobileno() {
        return mobileno;
    }
}
