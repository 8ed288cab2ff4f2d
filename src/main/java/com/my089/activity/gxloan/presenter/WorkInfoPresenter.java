/*
 * Loads work-information data from editWorkInformation, keeps three option lists with matching
 * display-text lists, and publishes the response. saveWorkInfo posts the work form to
 * saveWorkInformation. Both methods create their LiveData on first use and return it at once,
 * before the network reply, so a caller can observe the returned object straight away. Failed
 * requests leave both LiveData objects unchanged. Image upload support comes from BasePresenter.
 */
package com.my089.activity.gxloan.presenter;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.my089.activity.gxloan.bean.WorkInfoBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkInfoPresenter extends BasePresenter {
    private MutableLiveData<WorkInfoBean> workInfoLiveData;
    /**
     * Option lists from the last response that supplied them. A null list in a later response
     * keeps the old one.
     */
    private List<WorkInfoBean.CareerTypeListBean> careerTypeList;
    private List<WorkInfoBean.CompanyNatureListBean> companyNatureList;
    private List<WorkInfoBean.PositionListBean> positionList;
    /**
     * Each text list is built from keyText in the same order as its option list, so index i in one
     * matches index i in the other.
     */
    private List<String> careerTypeTexts;
    private List<String> companyNatureTexts;
    private List<String> positionTexts;
    private MutableLiveData<BaseBean> saveResultLiveData;

    /**
     * Repeated calls reuse one LiveData, so an observer attached after the first call still
     * receives later loads.
     */
    public MutableLiveData<WorkInfoBean> loadWorkInfo(Activity activity) {
        if (workInfoLiveData == null) {
            workInfoLiveData = new MutableLiveData<>();
        }

        Request request = new Request("/paidLoan/editWorkInformation");
        request.withCallBack(new JsonCallBack<WorkInfoBean>() {
            @Override
            public void onSuccess(WorkInfoBean response) {
                // A null body changes nothing and posts nothing.
                if (response==null) {
                    return;
                }
                List<WorkInfoBean.CareerTypeListBean> careerTypeList1 = response.getCareerTypeList();
                if (careerTypeList1 != null) {
                    careerTypeList = careerTypeList1;
                    // A fresh ArrayList is made per response, so a list handed out earlier keeps
                    // its old contents.
                    careerTypeTexts = new ArrayList<>();
                    for (WorkInfoBean.CareerTypeListBean careerTypeListBean : careerTypeList1) {
                        careerTypeTexts.add(careerTypeListBean.getKeyText());
                    }
                }
                List<WorkInfoBean.CompanyNatureListBean> companyNatureList1 = response.getCompanyNatureList();
                if (companyNatureList1 != null) {
                    companyNatureList = companyNatureList1;
                    companyNatureTexts = new ArrayList<>();
                    for (WorkInfoBean.CompanyNatureListBean companyNatureListBean : companyNatureList1) {
                        companyNatureTexts.add(companyNatureListBean.getKeyText());
                    }
                }
                List<WorkInfoBean.PositionListBean> positionList1 = response.getPositionList();
                if (positionList1 != null) {
                    positionList = positionList1;
                    positionTexts = new ArrayList<>();
                    for (WorkInfoBean.PositionListBean positionListBean : positionList1) {
                        positionTexts.add(positionListBean.getKeyText());
                    }
                }
                // setValue notifies active observers at once, so it comes after the lists are rebuilt.
                workInfoLiveData.setValue(response);

            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(WorkInfoBean.class)).executeWithOption(activity, true);
        return workInfoLiveData;
    }

    /**
     * Returns one LiveData shared across calls. Every save's reply is posted to that same object
     * untagged, so an observer cannot tell which call a result belongs to.
     */
    public MutableLiveData<BaseBean> saveWorkInfo(Activity activity, HashMap<String,Object> paramMap) {
        if (saveResultLiveData==null) {
            saveResultLiveData=new MutableLiveData<>();
        }
        Request request = new Request("/paidLoan/saveWorkInformation", paramMap);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // This check is always true here, since the field is set before the request starts
                // and is never cleared.
                if (saveResultLiveData!=null) {
                    saveResultLiveData.setValue(response);
                }
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(activity, true);
        return saveResultLiveData;
    }

    public List<String> getCompanyNatureTexts() {
        return companyNatureTexts;
    }

    public List<String> getPositionTexts() {
        return positionTexts;
    }

    public List<WorkInfoBean.CompanyNatureListBean> getCompanyNatureList() {
        return companyNatureList;
    }

    public List<WorkInfoBean.PositionListBean> getPositionList() {
        return positionList;
    }
}
