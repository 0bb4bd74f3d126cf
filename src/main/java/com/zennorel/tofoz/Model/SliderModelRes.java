package com.zennorel.tofoz.Model;

/**
 * One slider image; name is the image's path on the media host.
 */
public class SliderModelRes {
    private String name;

    public String getName() {
        return name;
    }
}
