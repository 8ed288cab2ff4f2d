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
    public void onError(AppException e);

    /**
     * 通讯完成事件
     *
     * @param data
     */
    public void onSuccess(T data);


}
