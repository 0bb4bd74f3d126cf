package com.zennorel.tofoz.Model;

/**
 * A store that serves a given cuisine. The server answers it with the same fields as any listed
 * store.
 */
public class RestaurantListbyCuisineIdModelRes extends HotelListModelRes {
}
