/*
 * A list row built in code, not parsed: all ten fields are set by the constructor, and no getter
 * exposes them. img is an int, while every other field is text.
 */
package com.zennorel.tofoz.Model;

public class RestaurantListModelRes {
    private int img;
    private String name;
    private String rating;
    private String time;
    private String minorder;
    private String offer;
    private String opennow;
    private String name1;
    private String name2;
    private String name3;

    /**
     * Arguments map one to one onto fields in declaration order; since nine of them are String,
     * swapping two still compiles.
     */
    public RestaurantListModelRes(int img, String name, String rating, String time, String minorder, String offer,
                                  String opennow, String name1, String name2, String name3) {
        this.img = img;
        this.name = name;
        this.rating = rating;
        this.time = time;
        this.minorder = minorder;
        this.offer = offer;
        this.opennow = opennow;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
    }
}
