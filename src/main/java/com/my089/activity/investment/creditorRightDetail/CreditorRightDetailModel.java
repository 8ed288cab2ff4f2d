/*
 * ViewModel that posts the given parameters to the creditor-right details URL and publishes the
 * parsed ZhaiquanDetailsInfoEntity through detailLiveData. getDetailLiveData must be called before
 * requestDetail, because the success callback writes to the field that getter creates.
 */
package com.my089.activity.investment.creditorRightDetail;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ZhaiquanDetailsInfoEntity;
import com.my089.url.Urls;

import java.util.HashMap;

/**
 * 债权详情
 */
public class CreditorRightDetailModel extends ViewModel {

    private final String tag = "CreditorRightDetailModel";
    private MutableLiveData<ZhaiquanDetailsInfoEntity> detailLiveData;

    /**
     * Created lazily on the first call and reused afterwards, so every observer shares one holder.
     */
    LiveData<ZhaiquanDetailsInfoEntity> getDetailLiveData() {
        if (detailLiveData == null) {
            detailLiveData = new MutableLiveData<>();
        }
        return detailLiveData;
    }

    public void requestDetail(HashMap<String, Object> requestParams, Activity activity) {
        Request request = new Request(Urls.getZhaiquanDetails(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<ZhaiquanDetailsInfoEntity>() {
            @Override
            public void onSuccess(ZhaiquanDetailsInfoEntity entity) {
                if (entity == null) {
                    detailLiveData.setValue(null);
                    return;
                }
                detailLiveData.setValue(entity);
            }

            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(ZhaiquanDetailsInfoEntity.class));
        request.execute(activity);
    }
}
