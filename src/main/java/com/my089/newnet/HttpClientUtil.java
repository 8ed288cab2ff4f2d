/*
 * Sends the app's HTTP GET and POST requests through the Apache client supplied by
 * SocketFactoryUtils and keeps the login session cookies between calls. execute picks get or post
 * by the request's method. Both build the request and attach each cookie saved under the
 * preference key https_client_cookie as its own Cookie header. They then add the caller's headers
 * and fixed device headers, run the request, and pass the response to handleResponse before
 * returning it. On a 200 or 201 reply from a login, registration or gesture-password URL,
 * handleResponse replaces the saved cookie set, taking cookies from Set-Cookie headers first and
 * from the client's cookie store otherwise. Transport failures become AppException values carrying
 * a localized message.
 */
package com.my089.newnet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.netutil.AppException.EnumException;
import com.my089.newnet.netutil.SocketFactoryUtils;
import com.my089.url.Urls;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.Setting;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientUtil
{
    /**
     * Only GET and POST are handled; any other method falls out of the switch and is reported as a
     * NormalException naming the method.
     */
    public static HttpResponse execute(Request request, Context mContext)
            throws AppException
    {
        switch (request.method)
        {
            case GET:
                return get(request, mContext);
            case POST:
                return post(request, mContext);
        }
        throw new AppException(EnumException.NormalException, "the method " + request.method.name() + " is not supported");
    }


    /**
     * Runs after every executed request, with the client that sent it. A null response or status
     * line is ignored, as is any status other than 200 or 201, so failed calls never touch the
     * saved cookies or the timeout.
     */
    private static void handleResponse(Context mContext, Request request, DefaultHttpClient client, HttpResponse response)
    {
        if (response == null)
        {
            return;
        }
        if (response.getStatusLine() == null)
        {
            return;
        }

        int statuscode = response.getStatusLine().getStatusCode();
        String url = request.url;
        if ((statuscode == HttpStatus.SC_OK || statuscode == HttpStatus.SC_CREATED))
        {
            // A successful reply sets the shared Setting.timeout back to 10000 if it holds any
            // other value.
            if (Setting.timeout != 10000)
            {
                Setting.timeout = 10000;

            }

            // Cookies are saved only for these session-creating endpoints. Matching is by
            // substring, so any URL containing one of these paths counts. Every other successful
            // call leaves the stored set unchanged.
            if (url.contains(Urls.getLogin()) || url.contains(Urls.getUserRegister()) || url.contains(Urls.getUserSetUsername()) || url.contains(Urls.getUserGesturePasswordLogin()) ||
                    url.contains(Urls.getUserSaveGesturePassword()) || url.contains(Urls.getUserDeleteGesturePassword()) ) {
                // True only when at least one Set-Cookie header is present. saveHeaderCookie then
                // runs, and it falls back to the cookie store itself when none of the headers pass
                // the filters.
                boolean isCookieFromHeader = response.containsHeader("Set-Cookie") && response.getHeaders("Set-Cookie") != null && response.getHeaders("Set-Cookie").length > 0;
                // header获取不到cookie,则从cookieStore获取
                Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "Header ::: isCookieFromHeader=  " + isCookieFromHeader);
                if (isCookieFromHeader)
                {

                    saveHeaderCookie(mContext, request,client,response);
                }
                else
                {
                    // 保存cookieSessionid;
                    boolean isFromHeader = false;
                    saveCookieStore(mContext, isFromHeader, request, client);
                }
            }
        }


    }

    //从cookieStore获取
    private static void saveCookieStore(Context mContext,boolean isFromHeader , Request request , DefaultHttpClient client) {
        // Rebuilds each cookie held by the client as a string of the form
        // name=value;Domain=d;Expires=t;Path=p. A cookie is kept only if it names a session cookie
        // and passes isFilteredCookie, and the kept set replaces the saved one. isFromHeader marks
        // the fallback call from saveHeaderCookie and changes only what gets reported.
        if (client != null
                && client.getCookieStore() != null && client.getCookieStore().getCookies() != null)
        {
            Set<String> cookies = new HashSet<String>();
            for (Cookie cookie : client.getCookieStore().getCookies())
            {
                String cookieName = cookie.getName();

                String cookieValue = cookie.getValue();
                String Domain = cookie.getDomain();
                String Path = cookie.getPath();
                String time;
                // A cookie with no expiry date gets an empty Expires part, as in Expires=;Path=/.
                // Otherwise the date's toString text is reformatted by TimeFormatUtil.
                if (cookie.getExpiryDate() == null)
                {
                    time = "";
                }
                else
                {
                    time = cookie.getExpiryDate().toString();
                    time = TimeFormatUtil.toHttpDateFormat(time);
                }

                String strCookie = cookieName + "=" + cookieValue + ";"+"Domain=" + Domain +";"+"Expires=" + time+";"+ "Path=" + Path;

                Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                        " ::::::::::;; sever store cookie = " +  cookieName + "     ================time= "+time);
                //过滤登陆后接口 系统返回过来的无用cookie
                if (isSessionCookie(strCookie)) {
                    if (!isFilteredCookie(strCookie)) {
                        cookies.add(strCookie);
                    }
                }
            }
            String url = request.url;
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "saveCookieStore ::: store cookie url :: " + url);
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "saveCookieStore ::: cookie count :: " + cookies.size());
            // The old set is removed before the new one is written, so saved cookies are replaced,
            // not merged. An empty result keeps the old set and files a crash report instead.
            if(cookies != null && cookies.size() > 0){
                MyApplication.getInstance().removeStringSet(mContext, "https_client_cookie");
                MyApplication.getInstance().saveStringSetPref(mContext, cookies, "https_client_cookie");
            } else{
                CrashExceptionHelper.getInstance().saveCrashReport(MyApplication.getInstance() , "cookie is null" ,"saveCookieStore ###### isFromHeader[ "+isFromHeader+" ] ::: No COOKIE was found !!!  "+ Functions.getUserAgent(mContext) + " ###### " + url);
            }
        }else{
            // When the store or its list is missing, a report is sent only on the direct path; the
            // header fallback stays silent here.
            if(!isFromHeader){
                CrashExceptionHelper.getInstance().reportCrash("cookie","saveCookieStore ====== isFromHeader[ "+isFromHeader+" ] ::: (client.getCookieStore() is NULL || client.getCookieStore().getCookies() is NULL).::::: "+Functions.getUserAgent(mContext));
            }
        }
    }

    /**
     * Appends each entry of request.files to request.multipartEntity as a part named adFile with
     * type image/jpeg; a null or empty list adds nothing. The parts go onto the request's own
     * entity, so each call adds them again.
     */
    private static void addImageParts(Request request)
    {
        Logger.getInstance().warn(HttpClientUtil.class.getSimpleName(), ":HttpClientUtil:  setPostFormImage");

        List<File> files = request.files;

        if (files == null)
        {
            return;
        }
        if (files.size() == 0)
        {
            return;
        }

        for (File file : files)
        {
            Logger.getInstance().warn(HttpClientUtil.class.getSimpleName(), ":HttpClientUtil:  adFile adFile");

            FileBody bin = new FileBody(file, "image/jpeg");
            request.multipartEntity.addPart("adFile", bin);
        }
    }


    /**
     * A string counts as a session cookie when it contains app_cookies_name, sso_token or
     * JSESSIONID anywhere. A null or empty string never counts.
     */
    private static boolean isSessionCookie(String cookie){
        return !StringUtils.isEmpty(cookie) &&
                (cookie.contains("app_cookies_name") || cookie.contains("sso_token") || cookie.contains("JSESSIONID") );
    }



    private static HttpResponse get(Request request, Context mContext) throws AppException
    {
        try
        {
            DefaultHttpClient client = SocketFactoryUtils.getInstance().getHttpClient(mContext);


            HttpGet httpGet = new HttpGet(request.url);

            // Each saved string goes out as a separate Cookie header, including the Domain,
            // Expires and Path parts it was saved with.
            Set<String> cookies = MyApplication.getInstance().getSharedStringSet(mContext,"https_client_cookie");
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName()," :: post :: cookies===  "+cookies.size());
            for (String cookie : cookies)
            {
                httpGet.addHeader("Cookie", cookie);
            }

            // Caller headers are added before the fixed ones. addHeader appends rather than
            // replaces, so a caller header named FROM, VERSION_NAME, BRAND or FINGERPRINT is sent
            // twice.
            Map<String, String> headers = request.getHeaders();
            if (headers != null) { // 添加Header请求头
                for (Map.Entry<String, String> headermap : headers.entrySet()) {
                    httpGet.addHeader( headermap.getKey(), headermap.getValue());
                }
            }

            httpGet.addHeader("FROM", "ANDROID_APP");
            if (!TextUtils.isEmpty("2.7.5")) {
                httpGet.addHeader("VERSION_NAME", "2.7.5");
            }
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                httpGet.addHeader("BRAND", brand);
            }
            String fingerprint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerprint)) {
                httpGet.addHeader("FINGERPRINT", fingerprint);
            }

            // handleResponse runs before the response is returned, so cookies from a login reply
            // are stored before the caller reads the body.
            HttpResponse response = client.execute(httpGet);
            handleResponse(mContext, request, client, response);

            return response;
        }
        catch (ConnectTimeoutException e)
        {
            // Both timeout types are IOException subclasses, so these catches must stay ahead of
            // the IOException catch. Timeouts map to the timeout message, while protocol and other
            // I/O errors map to the generic failure message.
            throw new AppException(EnumException.ConnectTimeoutException, mContext.getString(R.string.str_https_error_timeout));
        }
        catch (SocketTimeoutException e)
        {
            throw new AppException(EnumException.SocketTimeoutException, mContext.getString(R.string.str_https_error_timeout));
        }
        catch (ClientProtocolException e)
        {
            throw new AppException(EnumException.ClientProtocolException, mContext.getString(R.string.str_https_error_fail));
        }
        catch (IOException e)
        {
            throw new AppException(EnumException.IOException, mContext.getString(R.string.str_https_error_fail));
        }
        catch (Exception e)
        {
            // Any other exception, including one thrown while reading saved cookies or building
            // the request, goes to the crash helper and is rethrown as EXCEPTION with its raw
            // message.
            CrashExceptionHelper.getInstance().reportCrashException(e);
            throw new AppException(EnumException.EXCEPTION, e.getMessage());
        }
    }

    /**
     * Collects every Set-Cookie header value that names a session cookie and passes
     * isFilteredCookie, kept exactly as sent with its attributes. The result replaces the saved
     * set. If nothing survives, saveCookieStore is tried with isFromHeader set to true.
     */
    private static void saveHeaderCookie(Context mContext, Request request, DefaultHttpClient client, HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        Set<String> cookies = new HashSet<String>();
        for (Header header : headers)
        {
            String cookies_value = header.getValue();

            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                    " ::::::::::;; sever header cookie received");

            if (isSessionCookie(cookies_value)) {
                if (!isFilteredCookie(cookies_value)) {

                    Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                            " ::::::::::;; add header cookie");
                    cookies.add(cookies_value);
                }else {
                    Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                            " isFilter::::::::::;;cookie filtered");
                }

            }
            else
            {
                Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                        " isFilter: isContainsKey:::::::::;;cookie filtered");
            }

        }

        String url = request.url;
        Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "saveCookieStore ::: store header url :: " + url);
        Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "saveHeaderCookie ::: cookie count :: " + cookies.size());

        if (cookies != null && cookies.size() > 0)
        {
            MyApplication.getInstance().removeStringSet(mContext, "https_client_cookie");
            MyApplication.getInstance().saveStringSetPref(mContext, cookies, "https_client_cookie");
        }else{
            boolean isFromHeader = true;
            saveCookieStore(mContext, isFromHeader, request, client);
        }
    }

    /**
     * Returns true for session cookies that must not be stored. The first three checks drop a
     * cookie whose app_cookies_name, sso_token or JSESSIONID value is empty or one or two spaces,
     * as in JSESSIONID=;Path=/ or sso_token= ;. These are plain substring tests, so the pattern
     * may appear anywhere in the string.
     */
    private static boolean isFilteredCookie(String cookie) {
        boolean isFilter = false;

        if (cookie.contains("app_cookies_name=" +";") || cookie.contains("sso_token=" +";") || cookie.contains("JSESSIONID=" +";") ) {
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "1 isFilter::::::::::;;cookie filtered");
            isFilter = true;
        }

        else if (cookie.contains("app_cookies_name=" + " ;") || cookie.contains("sso_token=" + " ;") || cookie.contains("JSESSIONID=" + " ;") ) {
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "2 isFilter::::::::::;;cookie filtered");
            isFilter = true;
        }

        else if (cookie.contains("app_cookies_name=" + "  ;") || cookie.contains("sso_token=" + "  ;") || cookie.contains("JSESSIONID=" + "  ;") ) {
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "3 isFilter::::::::::;;cookie filtered");
            isFilter = true;
        }

        else if (cookie.contains("1970") && !cookie.contains("sso_token")) {

            int start = cookie.indexOf("app_cookies_name=");
            if (start == -1) {
                isFilter = true;
            }
            else {
                // indexOf is case-sensitive, so a string whose domain attribute is written in
                // lower case gets e equal to -1 and is filtered.
                int e = cookie.indexOf("Domain=");
                if (e == -1) {
                    isFilter = true;
                }
                else{
                    if (start > e) {
                        isFilter = true;
                    }
                    else {
                        // The slice runs from just after app_cookies_name= up to Domain=, so it
                        // includes the separating semicolon. For app_cookies_name=abcde;Domain=x
                        // it yields abcde; with length 6, which is filtered. A 10-character value
                        // yields length 11 and is kept.
                        String cookieValue = cookie.substring(start + "app_cookies_name=".length(), e);

                        if (!TextUtils.isEmpty(cookieValue) && cookieValue.length() > 10) {
                            isFilter = false;
                        }
                        else {
                            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(),
                                    "4 isFilter::::::::::result;;cookie length = " + cookieValue.length());
                            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName(), "4 isFilter::::::::::;;cookie filtered");
                            isFilter = true;
                        }
                    }
                }
            }
        }
        return isFilter;

    }

    /**
     * Follows the same flow as get, with a body added. The body is the multipart entity when
     * request.postRequest is true, after addImageParts has added the files, and the form entity
     * otherwise.
     */
    private static HttpResponse post(Request request, Context mContext) throws AppException
    {
        try
        {
            DefaultHttpClient client = SocketFactoryUtils.getInstance().getHttpClient(mContext);

            HttpPost httpPost = new HttpPost(request.url);

            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName()," :: post :: cookies-------------------statr----------------"+request.url+"-----------------------------------");

            Set<String> cookies = MyApplication.getInstance().getSharedStringSet(mContext,"https_client_cookie");
            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName()," :: post :: cookies===  "+cookies.size());
            for (String cookie : cookies)
            {
                httpPost.addHeader("Cookie", cookie);
            }

            Logger.getInstance().debug(HttpClientUtil.class.getSimpleName()," :: post :: cookies--------------------end---------------"+request.url+"-----------------------------------");

            Map<String, String> headers = request.getHeaders();
            if (headers != null) { // 添加Header请求头
                for (Map.Entry<String, String> headermap : headers.entrySet()) {
                    httpPost.addHeader( headermap.getKey(), headermap.getValue());
                }
            }

            httpPost.addHeader("FROM", "ANDROID_APP");
            if (!TextUtils.isEmpty("2.7.5")) {
                httpPost.addHeader("VERSION_NAME", "2.7.5");
            }
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                httpPost.addHeader("BRAND", brand);
            }
            String fingerprint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerprint)) {
                httpPost.addHeader("FINGERPRINT", fingerprint);
            }



            HttpEntity httpEntity;
            if (request.postRequest)
            {
                addImageParts(request);
                httpEntity = request.multipartEntity;
            }
            else
            {
                httpEntity = request.formEntity;
            }

            httpPost.setEntity(httpEntity);
            HttpResponse response = client.execute(httpPost);
            handleResponse(mContext, request, client, response);



            return response;
        }
        catch (ConnectTimeoutException e)
        {
            throw new AppException(EnumException.ConnectTimeoutException, mContext.getString(R.string.str_https_error_timeout));
        }
        catch (SocketTimeoutException e)
        {
            throw new AppException(EnumException.SocketTimeoutException, mContext.getString(R.string.str_https_error_timeout));
        }
        catch (ClientProtocolException e)
        {
            Logger.getInstance().warn(HttpClientUtil.class.getSimpleName(), ":HttpClientUtil:  post throw ClientProtocolException");

            throw new AppException(EnumException.ClientProtocolException, mContext.getString(R.string.str_https_error_fail));
        }
        catch (IOException e)
        {
            Logger.getInstance().warn(HttpClientUtil.class.getSimpleName(), e.getLocalizedMessage());

            throw new AppException(EnumException.IOException, mContext.getString(R.string.str_https_error_fail));
        }
        catch (Exception e)
        {
            CrashExceptionHelper.getInstance().reportCrashException(e);
            throw new AppException(EnumException.EXCEPTION, e.getMessage());
        }
    }

}
