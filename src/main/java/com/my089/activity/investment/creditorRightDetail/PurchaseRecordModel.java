/*
 * ViewModel that posts paging parameters to /loan/purchaseRecord/ and reports the outcome through
 * two LiveData holders: parsed PurchaseRecordEntity results go to recordLiveData and AppException
 * failures go to errorLiveData. Both getters create their holder lazily, and each must be called
 * before requestRecords, because the callbacks write to those fields directly. setValue is used,
 * so the callbacks must arrive on the main thread.
 */
package com.my089.activity.investment.creditorRightDetail;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PurchaseRecordEntity;

import java.util.HashMap;

/**
 * 购买记录
 */
public class PurchaseRecordModel extends ViewModel {

    private MutableLiveData<PurchaseRecordEntity> recordLiveData;
    private MutableLiveData<AppException> errorLiveData;
    private PurchaseRecordEntity purchaseRecord = new PurchaseRecordEntity();

    LiveData<AppException> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public void requestRecords(HashMap<String, Object> requestParams, Activity activity) {
        Request request = new Request("/loan/purchaseRecord/", Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<PurchaseRecordEntity>() {
            @Override
            public void onSuccess(PurchaseRecordEntity entity) {
                // A null result is still published, so record observers receive null and must
                // handle it.
                if (entity == null) {
                    recordLiveData.setValue(null);
                    return;
                }
                recordLiveData.setValue(entity);
            }

            @Override
            public void onError(AppException exception) {
                // A failure is published even without an exception object, so the error observer
                // fires on every failure.
                if (exception == null) {
                    errorLiveData.setValue(null);
                    return;
                }
                errorLiveData.setValue(exception);
            }
        }.setReturnClass(PurchaseRecordEntity.class));
        request.execute(activity);
    }

    LiveData<PurchaseRecordEntity> getRecordLiveData() {
        if (recordLiveData == null) {
            recordLiveData = new MutableLiveData<>();
        }
        return recordLiveData;
    }
}
