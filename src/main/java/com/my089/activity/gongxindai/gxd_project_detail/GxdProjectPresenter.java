/*
 * Holds a LiveData flag saying whether any red packet can be used, and fills it from the
 * /loan/redPacketList/ request. Observers should obtain the flag through getRedPacketAvailable
 * before calling queryRedPackets, because both callbacks drop the result while the LiveData has
 * not been created.
 */
package com.my089.activity.gongxindai.gxd_project_detail;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.my089.activity.investment.redpacket.RedRacketSelectBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.util.HashMap;

public class GxdProjectPresenter extends ViewModel {

    private MutableLiveData<Boolean> redPacketAvailable;

    public MutableLiveData<Boolean> getRedPacketAvailable(){
        // Created lazily on first call and the same instance returned afterwards, so observers
        // attached to it see every later result.
        if (redPacketAvailable == null){
            redPacketAvailable = new MutableLiveData<>();
        }
        return redPacketAvailable;
    }

    public void queryRedPackets(HashMap<String,Object> params,Activity activity) {
         String url = "/loan/redPacketList/";
         Request request = new Request(url,params);
         JsonCallBack<RedRacketSelectBean> callBack = new JsonCallBack<RedRacketSelectBean>() {
             @Override
             public void onSuccess(RedRacketSelectBean responseEntity) {
                 if (redPacketAvailable == null) return;

                 // True only when the response has a non-empty usable red packet list; a null
                 // response, a null or empty list, or a request error all set false.
                 if (responseEntity == null)
                 {
                     redPacketAvailable.setValue(false);
                 }else{
                     boolean ava = false;
                     if (responseEntity.getCanUseRedPacketList() != null && !responseEntity.getCanUseRedPacketList().isEmpty()){
                         ava = true;
                     }
                     redPacketAvailable.setValue(ava);
                 }
             }

             @Override
             public void onError(AppException error) {
                 if (redPacketAvailable == null) return;
                 redPacketAvailable.setValue(false);
             }
         }.setReturnClass(RedRacketSelectBean.class);
         request.withCallBack(callBack).executeInBackground(activity);
    }



}
