package com.zennorel.tofoz.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's server. The server's address is the setting
 * tofoz.base_url (a system property), https://media.example/ when it is not set.
 */
public class ApiHelperClass {
    public static final String BASE_URL_SETTING = "tofoz.base_url";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, "https://media.example/");
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
