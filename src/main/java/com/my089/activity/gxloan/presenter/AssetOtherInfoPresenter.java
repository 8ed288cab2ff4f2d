/*
 * Fetches other-asset data from editOtherAsset and posts an other-asset form to saveOtherAsset,
 * reporting each result through its own LiveData. loadOtherInfo creates its LiveData on first use
 * and returns it right away, before the response arrives. The save result goes through
 * getSaveResultLiveData, which must be called before saveOtherInfo completes, because the success
 * callback writes that field directly.
 */
package com.my089.activity.gxloan.presenter;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.my089.activity.gxloan.bean.AssetOtherInfoBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.util.HashMap;

public class AssetOtherInfoPresenter extends BasePresenter {
    private MutableLiveData<AssetOtherInfoBean> otherInfoLiveData;
    private MutableLiveData<BaseBean> saveResultLiveData;

    public MutableLiveData<BaseBean> getSaveResultLiveData() {
        if (saveResultLiveData==null) {
            saveResultLiveData=new MutableLiveData<>();
        }
        return saveResultLiveData;
    }

    public MutableLiveData<AssetOtherInfoBean> loadOtherInfo(Activity activity) {
        if (otherInfoLiveData==null) {
            otherInfoLiveData=new MutableLiveData<>();
        }
        Request request = new Request("/paidLoan/editOtherAsset");
        request.withCallBack(new JsonCallBack<AssetOtherInfoBean>() {
            @Override
            public void onSuccess(AssetOtherInfoBean response) {
                // Unlike the other loaders, this one posts a null response as it is, so observers
                // must handle a null value.
                otherInfoLiveData.setValue(response);
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(AssetOtherInfoBean.class)).executeWithOption(activity,true);


        // Returns the same instance on every call, so repeated loads update one observable instead
        // of creating new ones.
        return otherInfoLiveData;
    }



    public void saveOtherInfo(Activity activity,HashMap<String,Object> paramMap){
        Request request = new Request("/paidLoan/saveOtherAsset",paramMap);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                saveResultLiveData.setValue(response);
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(activity,true);
    }
}
