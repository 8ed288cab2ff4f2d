/*
 * Loads personal-information data from editPersonalInformation and keeps its marital status and
 * education option lists, each with a matching list of display texts. It then publishes the
 * response through LiveData. It also sends a multipart personal-information form to
 * savePersonalInformation. It extends ViewModel directly, so it lacks the image upload support
 * that the other presenters inherit. getUserInfoLiveData must be called before a load completes,
 * because the success callback uses that field without creating it. Save results reach only
 * callers who fetched getSaveResultLiveData first. Errors are ignored.
 */
package com.my089.activity.gxloan.presenter;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.my089.activity.gxloan.bean.GxUserInfoBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;

public class GxUserInfoPresenter extends ViewModel {


    private MutableLiveData<GxUserInfoBean> userInfoLiveData;
    private List<GxUserInfoBean.MaritalStatusListBean> maritalStatusList;
    private List<GxUserInfoBean.EducationListBean> educationList;
    /**
     * Built from each option's keyText in list order, so a text index selects the option at the
     * same index.
     */
    private List<String> maritalStatusTexts;
    private List<String> educationTexts;
    private MutableLiveData<BaseBean> saveResultLiveData;

    public MutableLiveData<GxUserInfoBean> getUserInfoLiveData() {
        if (userInfoLiveData==null) {
            userInfoLiveData=new MutableLiveData<>();
        }
        return userInfoLiveData;
    }

    public void loadUserInfo(Activity activity){
        Request request = new Request("/paidLoan/editPersonalInformation");
        request.withCallBack(new JsonCallBack<GxUserInfoBean>() {
            @Override
            public void onSuccess(GxUserInfoBean response) {
                // A null response returns before any state changes, leaving the previous lists and
                // observers untouched.
                if (response == null) {
                    return;
                }
                List<GxUserInfoBean.MaritalStatusListBean> maritalStatusList1 = response.getMaritalStatusList();
                // A missing list keeps whatever the last response supplied. Only a non-null list
                // replaces both the options and their texts.
                if (maritalStatusList1!=null) {
                    maritalStatusList = maritalStatusList1;
                    maritalStatusTexts = new ArrayList<>();
                    for (GxUserInfoBean.MaritalStatusListBean maritalStatusListBean : maritalStatusList) {
                        maritalStatusTexts.add(maritalStatusListBean.getKeyText());
                    }
                }
                List<GxUserInfoBean.EducationListBean> educationList1 = response.getEducationList();
                if (educationList1!=null) {
                    educationList = educationList1;
                    educationTexts = new ArrayList<>();
                    for (GxUserInfoBean.EducationListBean educationListBean : educationList) {
                        educationTexts.add(educationListBean.getKeyText());
                    }
                }
                // Posted after both text lists are rebuilt, so observers that read the getters see
                // this response's options.
                userInfoLiveData.setValue(response);
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(GxUserInfoBean.class)).executeWithOption(activity,true);

    }

    /**
     * The caller builds the multipart body. Unlike the other save methods, no HashMap is used
     * here.
     */
    public void saveUserInfo(Activity activity,MultipartEntity multipartEntity){
        Request request = new Request("/paidLoan/savePersonalInformation",multipartEntity);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Without a prior getSaveResultLiveData call the result is dropped, though the
                // save still runs.
                if (saveResultLiveData!=null){
                    saveResultLiveData.setValue(response);
                }
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(activity,true);
    }

    public List<GxUserInfoBean.MaritalStatusListBean> getMaritalStatusList() {
        return maritalStatusList;
    }

    public List<GxUserInfoBean.EducationListBean> getEducationList() {
        return educationList;
    }

    public List<String> getMaritalStatusTexts() {
        return maritalStatusTexts;
    }

    public List<String> getEducationTexts() {
        return educationTexts;
    }

    public MutableLiveData<BaseBean> getSaveResultLiveData() {
        if (saveResultLiveData==null) {
            saveResultLiveData=new MutableLiveData<>();
        }
        return saveResultLiveData;
    }
}
