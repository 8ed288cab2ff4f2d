/*
 * Posts a form-encoded map to a URL and returns the response body as a string, or null on any
 * failure. getRequestData builds the body and sendHttpPost sends it. On HTTP 200,
 * dealResponseResult reads the stream and one character is cut from each end before returning.
 */
package com.pellavio.sdk.device.net;

import com.pellavio.sdk.device.utils.LogF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    /**
     * In milliseconds, applied separately to connecting and to reading.
     */
    public static final int TIMEOUT = 50000;

    /**
     * Reads 1024-byte chunks until end of stream and decodes with the platform default charset.
     * Returns null if a read fails.
     */
    private static String dealResponseResult(InputStream inputStream) {
        String resultData = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    /**
     * Joins entries as key=value pairs with "&", in the map's iteration order, and drops the
     * trailing "&". Values are URL-encoded and null becomes empty, but keys are appended as they
     * are. For example {a:"x y"} gives "a=x+y", and an empty map gives "". Returns null if
     * encoding throws.
     */
    private static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encode))
                        .append("&");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return stringBuffer;
    }

    public static String sendHttpPost(String httpUrl, Map<String, String> param) {
        LogF.i("上传url:" + httpUrl);
        LogF.i("上传入参:" + param);
        // A null map sends an empty body with no Content-Length header.
        byte[] data = new byte[0];
        if (param != null) {
            StringBuffer params = getRequestData(param, "utf-8");
            if (params == null) {
                return null;
            }
            data = params.toString().getBytes();
        }
        InputStream inputStream = null;
        URL url = null;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(httpUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(TIMEOUT);
            httpURLConnection.setReadTimeout(TIMEOUT);
            // 设置是否从HttpURLConnection输入，默认值为true
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);

            // 设置请求属性
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            if (data.length > 0) {
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            }
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.close();
            // Reading the response message is what sends the request and waits for the reply.
            String msg = httpURLConnection.getResponseMessage();
            LogF.i("网络请求返回信息:" + msg);
            int responseCode = httpURLConnection.getResponseCode();

            // Any status other than 200 is treated as failure and returns null.
            if (responseCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                String result = dealResponseResult(inputStream);
                // Drops the first and last character, so a 4-character body "\"ok\"" becomes "ok".
                // Bodies of length 0 or 1 are returned unchanged.
                if (result != null && result.length()>1){
                    result = result.substring(1, result.length()-1);
                }
                return result;
            }else {
                LogF.i("网络请求失败返回:" + httpURLConnection.getResponseMessage());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            LogF.i("IO异常:" + message);
        } finally {
            // Runs on every path, including the early returns inside the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }
}
