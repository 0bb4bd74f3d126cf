package com.zennorel.tofoz.Model;

/**
 * A cuisine of the full list, with the path of its image.
 */
public class CuisinesnewListModelRes extends CuisineModelRes {
    private String img;

    public String getImg() {
        return img;
    }
}
