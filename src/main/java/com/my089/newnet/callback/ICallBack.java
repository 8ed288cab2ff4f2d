package com.my089.newnet.callback;

import com.my089.newnet.netutil.AppException;

import org.apache.http.HttpResponse;

/**
 * 远程数据访问接口
 */
public interface ICallBack<T> {


    /**
     * 导入http流,使其转变为String/JsonObject/文件流
     *
     * @param response
     * @return
     */
    public T parseResponse(HttpResponse response);

    /**
     * 通信错误事件
     *
     * @param e
     */
    public default void onError(AppException e) {
    }

    /**
     * What HttpRequestTask calls on a failure. A callback overrides this or onError, which it
     * hands the failure on to.
     */
    public default void onFailure(AppException e) {
        onError(e);
    }

    /**
     * 通讯完成事件
     *
     * @param data
     */
    public void onSuccess(T data);


}
