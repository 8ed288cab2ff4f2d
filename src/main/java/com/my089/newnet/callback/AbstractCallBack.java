/*
 * Turns an Apache HttpResponse into a T for ICallBack. It reads the status and turns a
 * session-expiry code or any code other than 200 or 201 into an AppException. For 200 or 201 it
 * hands the body text to parseBody, or, when downloadPath is set, the raw response to
 * parseResponseToFile. Both hooks return null here, so subclasses supply the real parsing, guided
 * by returnClass or returnType as set through the chaining setters.
 */
package com.my089.newnet.callback;

import com.my089.newnet.netutil.AppException;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * json、string等回调的基类
 *
 * @param <T>
 */
public abstract class AbstractCallBack<T> implements ICallBack<T> {
    private final String tag = "AbstractCallBack";
    private Logger logger = Logger.getInstance();

    public AbstractCallBack() {
    }

    /**
     * 用于跟服务器交互时类型绑定
     */
    public Class<T> returnClass;

    /**
     * 用于跟服务器交互时类型绑定,普通方法
     */
    public Type returnType;

    /**
     * An empty path means a text answer; any other value makes parseResponse skip reading the body
     * as text and go to parseResponseToFile.
     */
    public String downloadPath = "";

    public AbstractCallBack<T> setReturnClass(Class<T> returnClass) {
        this.returnClass = returnClass;
        return this;
    }

    public AbstractCallBack<T> setReturnClassAndPath(Class<T> returnClass, String path) {
        this.returnClass = returnClass;
        this.downloadPath = path;
        return this;
    }

    /**
     * session过期返回自定义代码
     */
    private final int sessionExpiredCode = 180010;

    /**
     * 找不到对应方法返回自定义代码
     */
    private final int methodNotAllowedCode = 405;

    /**
     * The body is read as UTF-8 text before the status is checked, so an error exception carries
     * it as its message. With downloadPath set the text stays "" and the stream is left for the
     * file hook. The code 180010 is tested first and raises SessionExpired. Example: status 404 on
     * a text request throws StatusCodeException with the body text, and an IOException while
     * reading becomes an AppException of kind IOException.
     */
    @Override
    public T parseResponse(HttpResponse response) {
        try {
            String content = "";
            try {
                HttpEntity httpEntity = response.getEntity();//获取储存信息的实体
                int code = response.getStatusLine().getStatusCode();//获取请求状态属性
                logger.warn(tag, "statusCode" + code);

                if (StringUtils.isEmpty(downloadPath)) {
                    content = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                }

                if (code == sessionExpiredCode) {
                    throw new AppException(AppException.EnumException.SessionExpired, content);
                }
                switch (code) {
                    case (HttpStatus.SC_OK)://200
                    case (HttpStatus.SC_CREATED)://201
                        if (!StringUtils.isEmpty(downloadPath)) {//下载文件流
                            return parseResponseToFile(response, downloadPath);
                        }
                        return parseBody(content);
                    default:
                        throw new AppException(AppException.EnumException.StatusCodeException, content);
                }
            } catch (ParseException e) {
                throw new AppException(AppException.EnumException.ParseException, e.getMessage());
            } catch (IOException e) {
                throw new AppException(AppException.EnumException.IOException, e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows every caught throwable unchanged, including the AppExceptions made above,
            // so any checked one among them needs no throws clause.
            throw sneakyThrow(t);
        }

    }

    /**
     * 下载文件解析流
     *
     * @param response
     * @param path
     * @return
     */
    protected T parseResponseToFile(HttpResponse response, String path) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    /**
     * 文本解析
     *
     * @param content
     * @return
     */
    protected T parseBody(String content) {
        return null;
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure makes the cast to E no check at all, so the throwable leaves as it is. The
        // declared RuntimeException return type only lets callers write throw; the method never
        // returns.
        throw (E) thrown;
    }

}
