package com.my089.net;

import com.my089.newnet.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's address for pages and links built in code, and the Retrofit client (Gson answers)
 * that the crash reports go through. Both use the same base URL as Request.
 */
public class HttpUtil {
    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return Request.getBaseUrl();
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Retrofit wants a base URL that ends in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
