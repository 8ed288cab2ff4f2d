/*
 * Parses a 200 or 201 text answer as JSON into T with the shared Gson in JsonParser, or, for a
 * download, hands back the response's content stream as T. Parse failures are reported to the
 * crash helper together with the raw text. They become a null result, not an exception.
 */
package com.my089.newnet.callback;

import com.my089.app.crash.CrashExceptionHelper;
import com.my089.newnet.netutil.JsonParser;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public abstract class JsonCallBack<T> extends AbstractCallBack<T> {
    private final String tag = "JsonCallBack";

    private Logger logger = Logger.getInstance();

    /**
     * The class the JSON answer is parsed into. The other names below set the same.
     */
    @Override
    public JsonCallBack<T> setReturnClass(Class<T> returnClass) {
        // Overridden only to narrow the return type, so chained calls keep JsonCallBack.
        super.setReturnClass(returnClass);
        return this;
    }

    public JsonCallBack<T> setResultClass(Class<T> resultClass) {
        return setReturnClass(resultClass);
    }

    public JsonCallBack<T> setEntityClass(Class<T> entityClass) {
        return setReturnClass(entityClass);
    }

    /**
     * Json下载文件流
     *
     * @param response
     * @param path
     * @return
     */
    @Override
    protected T parseResponseToFile(HttpResponse response, String path) {
        try {
            logger.debug(tag, "bindDownloadData--------------- path= " + path);
            if (!StringUtils.isEmpty(path)) {
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity == null) {
                    return null;
                }
                InputStream instream = httpEntity.getContent();// 开始读取流
                // Unchecked cast: T is erased, so a T that is not an InputStream type fails only
                // where the caller uses the result. The stream is returned unread; if reading the
                // entity fails, the error is reported and null is returned.
                return (T) instream;
            }

        } catch (Exception e1) {
            CrashExceptionHelper.getInstance().reportCrashException(e1);
        }
        return null;
    }

    /**
     * Json解析
     *
     * @param content
     * @return
     */
    @Override
    protected T parseBody(String content) {
        try {
            // returnClass wins when both are set; with neither, a warning is logged and null is
            // returned. Empty content also gives null, through JsonParser.
            if (returnClass == null) {
                logger.warn(tag, "-------------mReturnClass is null。 -------------");
            }
            logger.debug(tag, "bindData--------------- content= " + content);
            if (returnClass != null) {
                return JsonParser.fromJsonClass(content, returnClass);
            } else if (returnType != null) {
                return (T) JsonParser.fromJsonType(content, returnType);
            }
        } catch (Exception e) {
            CrashExceptionHelper.getInstance().reportCrashMessage(e + "\n" + content);
            logger.debug(tag, "解析JSON数据 Exception ---" + e.getMessage());
        }
        return null;
    }
}
