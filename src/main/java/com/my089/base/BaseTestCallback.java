/*
 * OkHttp callback that logs under the "mytest" tag either the failure's localized message or the
 * whole response body, read as a string.
 */
package com.my089.base;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description: 返回结果处理
 */
final class BaseTestCallback implements Callback {


    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("mytest", "e:" + e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d("mytest", response.body().string());
    }
}
