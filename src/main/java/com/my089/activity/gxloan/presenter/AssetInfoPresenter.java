/*
 * Loads asset-form data from the editAssetInformation endpoint and keeps its three option lists.
 * For each list it builds a matching list of display texts, then publishes the response. It also
 * posts the asset form to saveAssetInformation. The fetched lists and texts stay in fields so a
 * screen can read them after the LiveData fires, and an index into a text list selects the
 * matching bean in its option list. getAssetInfoLiveData has to be called before a load completes,
 * because the success callback writes to that field without creating it. Failed requests are
 * ignored, so observers see no change.
 */
package com.my089.activity.gxloan.presenter;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.my089.activity.gxloan.bean.AssetInfoBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetInfoPresenter extends BasePresenter {
    /**
     * Option lists from the last response that carried them. A response with a null list leaves
     * the earlier list and its texts in place.
     */
    private List<AssetInfoBean.OrListBean> orList;
    private List<AssetInfoBean.PurchaseMethodListBean> purchaseMethodList;
    private List<AssetInfoBean.HousePropertyStatusListBean> housePropertyStatusList;
    /**
     * Display texts built from the keyText of each option, in the same order, so text index i
     * matches option index i. Each load builds fresh ArrayLists rather than clearing the old ones.
     */
    private List<String> orTexts;
    private List<String> purchaseMethodTexts;
    private List<String> housePropertyStatusTexts;
    private MutableLiveData<AssetInfoBean> assetInfoLiveData;
    private MutableLiveData<BaseBean> saveResultLiveData;

    /**
     * Created lazily so the view can observe it before any load. The same instance is returned on
     * every call.
     */
    public MutableLiveData<AssetInfoBean> getAssetInfoLiveData() {
        if (assetInfoLiveData==null) {
            assetInfoLiveData=new MutableLiveData<>();
        }
        return assetInfoLiveData;
    }

    public void loadAssetInfo(Activity activity) {
        Request request = new Request("/paidLoan/editAssetInformation");
        request.withCallBack(new JsonCallBack<AssetInfoBean>() {
            @Override
            public void onSuccess(AssetInfoBean response) {
                // A null body is dropped before any field changes, so the lists and observers keep
                // their previous state.
                if (response==null) {
                    return;
                }
                List<AssetInfoBean.OrListBean> orList1 = response.getOrList();
                if (orList1 != null) {
                    orList = orList1;
                    orTexts = new ArrayList<>();
                    for (AssetInfoBean.OrListBean orListBean : orList1) {
                        orTexts.add(orListBean.getKeyText());
                    }
                }
                List<AssetInfoBean.PurchaseMethodListBean> purchaseMethodList1 = response.getPurchaseMethodList();
                if (purchaseMethodList1 != null){
                    purchaseMethodList = purchaseMethodList1;
                    purchaseMethodTexts = new ArrayList<>();
                    for (AssetInfoBean.PurchaseMethodListBean purchaseMethodListBean : purchaseMethodList1) {
                        purchaseMethodTexts.add(purchaseMethodListBean.getKeyText());
                    }
                }
                List<AssetInfoBean.HousePropertyStatusListBean> housePropertyStatusList1 = response.getHousePropertyStatusList();
                if (housePropertyStatusList1!=null) {
                    housePropertyStatusList = housePropertyStatusList1;
                    housePropertyStatusTexts = new ArrayList<>();
                    for (AssetInfoBean.HousePropertyStatusListBean housePropertyStatusListBean : housePropertyStatusList1) {
                        housePropertyStatusTexts.add(housePropertyStatusListBean.getKeyText());
                    }
                }
                // Published last, so observers that read getOrTexts and the other getters see the
                // lists from this same response.
                assetInfoLiveData.setValue(response);
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(AssetInfoBean.class)).executeWithOption(activity,true);
    }

    public void saveAssetInfo(Activity activity,HashMap<String,Object> paramMap){
        Request request = new Request("/paidLoan/saveAssetInformation",paramMap);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Posts only if getSaveResultLiveData was called first. Otherwise the save still
                // runs, but its result is dropped.
                if (saveResultLiveData!=null) {
                    saveResultLiveData.setValue(response);
                }
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(activity,true);
    }

    public List<AssetInfoBean.OrListBean> getOrList() {
        return orList;
    }

    public List<AssetInfoBean.PurchaseMethodListBean> getPurchaseMethodList() {
        return purchaseMethodList;
    }

    public List<AssetInfoBean.HousePropertyStatusListBean> getHousePropertyStatusList() {
        return housePropertyStatusList;
    }

    public MutableLiveData<BaseBean> getSaveResultLiveData() {
        if (saveResultLiveData==null) {
            saveResultLiveData=new MutableLiveData<>();
        }
        return saveResultLiveData;
    }

    public List<String> getOrTexts() {
        return orTexts;
    }

    public List<String> getPurchaseMethodTexts() {
        return purchaseMethodTexts;
    }

    public List<String> getHousePropertyStatusTexts() {
        return housePropertyStatusTexts;
    }
}
