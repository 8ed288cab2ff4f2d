package com.lanlato.verifypaysdk.view.component.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the payment SDK's RequestUtils (vendor code, absent from the tree): sengPost posts
 * the form with OkHttp and hands the response body, or "" when the request fails, to
 * setResponseInfo on OkHttp's thread.
 */
public abstract class RequestUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public abstract void setResponseInfo(String response);

    public void sengPost(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            setResponseInfo("");
            return;
        }
        Request request = new Request.Builder().url(httpUrl).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setResponseInfo("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    setResponseInfo(r.isSuccessful() && r.body() != null ? r.body().string() : "");
                }
            }
        });
    }
}
