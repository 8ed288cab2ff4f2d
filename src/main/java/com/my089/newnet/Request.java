/*
 * Describes one HTTP call and starts it. Each constructor fixes url, method and body at once. A
 * GET joins the class-wide base URL, the path and a query string built from the map. A POST joins
 * the base URL and path and turns the map into a UTF-8 form body, or into a multipart body in the
 * two multipart constructors. isFullUrl makes path the whole URL and, for GET, drops the map. The
 * execute methods then hand this object to a new HttpRequestTask kept in requestTask, so callback,
 * headers and the loading choice must be set before that call.
 */
package com.my089.newnet;

import android.content.Context;

import com.my089.MyApplication;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.newnet.callback.ICallBack;
import com.my089.url.Urls;
import com.my089.utils.Logger;
import com.my089.utils.NetUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Request {
    /**
     * Post请求
     *
     * @param path  访问路徑
     */
    public Request(String path) {
        configure(false, path, RequestMethod.POST, null);
    }

    /**
     * @param requestMap
     * @param path
     */
    public Request(String path, HashMap<String, Object> requestMap) {
        configure(false, path, RequestMethod.POST, requestMap);
    }

    /**
     * @param path
     * @param method
     * @param requestMap
     */
    public Request(String path, RequestMethod method, HashMap<String, Object> requestMap) {
        configure(false, path, method, requestMap);
    }

    /**
     * @param isFullUrl
     * @param path
     * @param method
     * @param requestMap
     */
    public Request(boolean isFullUrl, String path, RequestMethod method, HashMap<String, Object> requestMap) {
        configure(isFullUrl, path, method, requestMap);
    }

    /**
     * 构造方法
     *
     * @param isFullUrl          是否为全路徑
     * @param path               访问路徑
     * @param method             请求方式
     * @param requestMap         访问参数
     * @param isCancelOtherTasks
     * @param files              文件列表
     */
    public Request(boolean isFullUrl, String path, RequestMethod method, HashMap<String, Object> requestMap,
                   boolean isCancelOtherTasks, List<File> files) {
        // Unlike configure, this path sets postRequest, keeps the file list and builds a multipart
        // body instead of a form body, and it logs nothing. For DELETE and PUT neither branch
        // runs, so url and body stay unset while method is still stored.
        this.path = path;
        if (method == RequestMethod.GET) {
            this.url = isFullUrl ? path : baseUrl + path + buildQueryString(requestMap);
        } else if (method == RequestMethod.POST) {
            this.url = isFullUrl ? path : baseUrl + path;
            postRequest = true;
            this.files = files;
            this.buildMultipartBody(requestMap);
        }
        this.method = method;
    }

    /**
     * 构造方法
     *
     * @param path         访问路徑
     * @param multipartEntity        请求体
     */
    public Request(String path, MultipartEntity multipartEntity) {
        // Takes a ready multipart body as it is and always posts to base URL plus path; there is
        // no full-URL option here.
        this.path = path;
        this.url = baseUrl + path;
        postRequest = true;
        setMultipartEntity(multipartEntity);
        this.method = RequestMethod.POST;
    }

    /**
     * Replaced on each execute call, so cancel reaches only the task started last.
     */
    public HttpRequestTask requestTask;

    public ICallBack callBack;

    /**
     * 如果不调用disableCallback默认为true
     */
    public boolean callbackEnabled = true;
    public String url;

    public RequestMethod method;

    /**
     * Set only by the two multipart constructors; configure leaves it false even for POST.
     */
    public boolean postRequest = false;

    public java.util.List<File> files;

    /**
     * Filled by buildPostBody; it stays null for GET and multipart requests, and after a failed
     * build of a new request.
     */
    public HttpEntity formEntity;


    public MultipartEntity multipartEntity;



    private void setMultipartEntity(MultipartEntity multipartEntity) {
        this.multipartEntity = multipartEntity;
    }

    /**
     * Computed once at class load; later results of Urls.getApiBaseUrl are not seen here, while
     * buildBaseUrl asks afresh.
     */
    private final static String baseUrl = buildBaseUrl();

    private String path;

    /**
     * Asks Urls again on each call, unlike getBaseUrl, which returns the value cached at class
     * load.
     */
    public static String buildBaseUrl() {
        return Urls.getApiBaseUrl(true);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @param isFullUrl
     * @param path
     * @param method
     * @param requestMap
     */
    private void configure(boolean isFullUrl, String path, RequestMethod method, HashMap<String, Object> requestMap) {

        // Shared body of the four short constructors. Example: GET with path "user/info" and map
        // {id=5} gives baseUrl + "user/info?id=5"; POST with the same map gives baseUrl +
        // "user/info" and a form body of id=5. DELETE and PUT fall through both branches, leaving
        // url null and no body.
        this.path = path;
        if (method == RequestMethod.GET) {
            this.url = isFullUrl ? path : baseUrl + path + buildQueryString(requestMap);
        } else if (method == RequestMethod.POST) {
            this.url = isFullUrl ? path : baseUrl + path;
            this.buildPostBody(requestMap);
        }
        this.method = method;
        Logger.getInstance().debug("Request2", method + "---------------url= " + url);
    }

    /**
     * 串联参数
     *
     * @param paramMap
     * @return
     */
    public String buildQueryString(HashMap<String, Object> paramMap) {
        // A null or empty map yields "", so the GET url is just base URL plus path. Example: {q="a
        // b"} gives "?q=a+b", since URLEncoder turns a space into a plus.
        StringBuilder param = new StringBuilder();
        Iterator<Map.Entry<String, Object>> it = paramMap == null ? null : paramMap.entrySet().iterator();
        if (it != null) {
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // The first pair gets "?" and each later one gets "&". Keys and values are
                // appended URL-encoded as UTF-8, a null value becomes the text "null", and order
                // follows HashMap iteration, not insertion.
                param.append(param.length() == 0 ? "?" : "&");
                param.append(encodeQueryPart(entry.getKey())).append("=").append(encodeQueryPart(entry.getValue()));
            }
        }
        Logger.getInstance().trace(path + "~~~~Get~~~~" + param.toString());
        return param.toString();
    }

    private static String encodeQueryPart(Object part) {
        try {
            // String.valueOf turns a null key or value into "null" before encoding; if UTF-8 were
            // rejected, the catch would return that text unencoded.
            return URLEncoder.encode(String.valueOf(part), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(part);
        }
    }

    public enum RequestMethod {
        GET, POST,DELETE,PUT
    }

    /**
     * 执行访问
     *
     * @param context ,cxt==null 时后台访问
     */
    public void execute(Context context) {
        // Loading defaults to off here unless showProgress or disableLoading was called first.
        requestTask = new HttpRequestTask(this, context, showLoading(false));
        requestTask.execute();
    }

    public void send(Context context, boolean isShowProgress) {
        executeWithOption(context, isShowProgress);
    }

    public void executeWithDialog(Context context) {
        executeWithOption(context, true);
    }

    /**
     * Set by showProgress and disableLoading; null leaves execute and executeInBackground to
     * their own choice.
     */
    private Boolean loadingShown;

    /**
     * Example: with neither setter called, execute passes false and executeInBackground passes
     * true; after disableLoading both pass false.
     */
    private boolean showLoading(boolean byDefault) {
        return loadingShown == null ? byDefault : loadingShown;
    }

    public void showProgress() {
        loadingShown = true;
    }

    public void disableLoading() {
        loadingShown = false;
    }

    /**
     * The flag given here wins, and loadingShown is ignored on this path, which send and
     * executeWithDialog also take.
     */
    public void executeWithOption(Context context, boolean isShowProgress) {
        requestTask = new HttpRequestTask(this, context, isShowProgress);
        requestTask.execute();
    }

    /**
     * 设置 CallBack
     *
     * @param callBack
     */
    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    public void setCallback(ICallBack callBack) {
        setCallBack(callBack);
    }

    /**
     * 链式 直接请求数据
     *
     * @param callBack
     * @return
     */
    public Request withCallBack(ICallBack callBack) {
        // Same as setCallBack but returns this, so a call can be chained straight into an execute
        // method.
        this.callBack = callBack;
        return this;
    }

    /**
     * 请求头信息
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Returns the map itself, not a copy, so callers can add entries to it.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 在后台执行访问
     *
     * @param context
     */
    public void executeInBackground(Context context) {
        // Loading defaults to on here, the opposite of execute, unless a setter chose otherwise.
        requestTask = new HttpRequestTask(this, context, showLoading(true));
        requestTask.execute();
    }

    /**
     * 将RequestMap 赘述把你到FormEntity中
     *
     * @param paramMap
     */
    public void buildPostBody(HashMap<String, Object> paramMap) {

        // A null value is sent as the text "null", which is what entry.getValue() + "" gives. Any
        // failure is printed and reported to the crash helper, not rethrown, so formEntity keeps
        // its earlier value, which is null for a new request.
        if (paramMap != null)
            Logger.getInstance().debug("HTTPRequst", "----requestMap-----------" + paramMap.toString());
        try {
            java.util.List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
            if (paramMap != null) {
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() + "";
                    NameValuePair nameValuePair = new BasicNameValuePair(key, value);
                    params.add(nameValuePair);
                }
            }
            Logger.getInstance().debug("HTTPRequst", path + "----Post-----------" + params.toString());

            this.formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }
    }

    /**
     * 构建头信息
     */
    public void addDeviceHeaders() {
        // Each call puts both entries again, replacing earlier values. IsWifi is "1" on Wi-Fi and
        // "0" otherwise, checked against the application instance rather than the request's
        // context.
        String isWifi = NetUtils.isWifi(MyApplication.getInstance()) ? "1" : "0";
        headers.put("IsWifi", isWifi);
        headers.put("SdkVersion", android.os.Build.VERSION.SDK);
    }

    /**
     * 将RequestMap 赘述把你到MultipartEntity中
     *
     * @param paramMap
     */
    public void buildMultipartBody(HashMap<String, Object> paramMap) {
        try {
            // Uses boundary "*****" and a null charset; each map value goes in as a UTF-8 text
            // part, with null becoming "null". The files list is not added here. The entity is
            // assigned before parts are added, so a failure leaves the parts added so far; the
            // error is reported, not rethrown.
            multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);
            if (paramMap != null) {
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() + "";
                    StringBody entry2 = new StringBody(value, Charset.forName("UTF-8"));
                    multipartEntity.addPart(key, entry2);
                    Logger.getInstance().warn("HTTPRequst", key + "::::" + entry.getValue() + ";");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }
    }

    public void cancel() {
        // Does nothing before an execute call; afterwards it acts only on the task started last.
        if (requestTask != null) {
            requestTask.setShowLoading();
            requestTask.cancel(true);
        }
    }

    public void disableCallback() {
        // Nothing in this class sets the flag back to true.
        callbackEnabled = false;
    }

}
