/*
 * A BaseBean JSON callback whose success and error handlers both do nothing, so a request that
 * uses it has no visible outcome.
 */
package com.my089.activity.gxloan.presenter;

import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

class EmptyBaseCallBack extends JsonCallBack<BaseBean> {
    @Override
    public void onSuccess(BaseBean response) {

    }

    @Override
    public void onError(AppException e) {

    }
}
