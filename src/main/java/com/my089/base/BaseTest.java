/*
 * Holds one static OkHttp client with a Stetho interceptor added, built once when the class loads.
 */
package com.my089.base;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;

/**
 * Description: 用于测试的基本类
 */
public class BaseTest {

    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new StethoInterceptor())
            .build();

}
