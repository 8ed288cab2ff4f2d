/*
 * ViewModel that posts the given parameters to /displace/collect and publishes the parsed
 * DisplaceCollectEntity through collectLiveData. getCollectLiveData creates that holder lazily and
 * has to run before requestCollect, whose success callback writes to it.
 */
package com.my089.activity.investment.displacetransfer;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DisplaceCollectEntity;

import java.util.HashMap;

public class DisplaceTransferDetailModel extends ViewModel {

    private MutableLiveData<DisplaceCollectEntity> collectLiveData;

    /**
     * Once the holder exists, every caller gets that same instance.
     */
    LiveData<DisplaceCollectEntity> getCollectLiveData() {

        if (collectLiveData == null) {
            collectLiveData = new MutableLiveData<>();
        }
        return collectLiveData;
    }

    public void requestCollect(Activity activity, HashMap<String, Object> mSubstutionRequestParams) {
        Request request = new Request("/displace/collect", Request.RequestMethod.POST, mSubstutionRequestParams);
        request.setCallBack(new JsonCallBack<DisplaceCollectEntity>() {
            @Override
            public void onSuccess(DisplaceCollectEntity entity) {
                // Null results are dropped, so observers keep the previous value; failures
                // reaching onError are dropped as well.
                if (entity != null) {
                    collectLiveData.setValue(entity);
                }
            }

            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(DisplaceCollectEntity.class));
        request.execute(activity);
    }
}
