/*
 * Opens the detail screen that fits a subject's category: skipToProject asks the server for the
 * category of the given subject id and starts GxdProjectDetailActivity for three categories or
 * TouziPageDetailActivity for any other, passing the id under "BundleKey_subjectIdName" in both
 * cases. A failed request falls back to TouziPageDetailActivity, so the user still reaches a
 * detail page.
 */
package com.my089.activity.gongxindai.gxd_project_detail;

import android.content.Context;
import android.os.Bundle;

import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.LoanGetSubjectCategoryBean;
import com.my089.utils.ActivitySkip;
import com.my089.utils.InvestmentUtils;

import java.util.HashMap;

/**
 * 根据标的类别跳转到对应的项目详情页
 */

public class SkipToGxdProject {

    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile SkipToGxdProject instance=null;
    /**
     * Shared across calls of the singleton; each call overwrites the single subjectId key.
     */
    private HashMap<String,Object> params=new HashMap<>();

    private SkipToGxdProject(){}

    public static SkipToGxdProject getInstance(){
        if (instance == null) {
            synchronized (SkipToGxdProject.class) {
                if (instance == null) {
                    instance = new SkipToGxdProject();
                }
            }
        }
        return instance;
    }

    public void skipToProject(final String subjectId, final Context context){
        params.put("subjectId",subjectId);
            Request request=new Request("/loan/getSubjectCategory", Request.RequestMethod.POST,params);
            request.setCallBack(new JsonCallBack<LoanGetSubjectCategoryBean>() {
                @Override
                public void onError(AppException arg0) {
                    Bundle bundle=new Bundle();
                    bundle.putString("BundleKey_subjectIdName",subjectId);
                    ActivitySkip.getInstance().startActivity(context,TouziPageDetailActivity.class,bundle);
                }

                @Override
                public void onSuccess(LoanGetSubjectCategoryBean loanGetSubjectCategoryBean) {
                    Bundle bundle=new Bundle();
                    bundle.putString("BundleKey_subjectIdName",subjectId);
                    // Matches either of two literal category codes or the code of the JIAN limit
                    // category enum entry; any other category value goes to
                    // TouziPageDetailActivity.
                    if (loanGetSubjectCategoryBean.getSubjectCategory().equals("210")
                            || loanGetSubjectCategoryBean.getSubjectCategory().equals("220")
                            || loanGetSubjectCategoryBean.getSubjectCategory().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())){
                        ActivitySkip.getInstance().startActivity(context,GxdProjectDetailActivity.class,bundle);
                    }else {
                        ActivitySkip.getInstance().startActivity(context,TouziPageDetailActivity.class,bundle);
                    }
                }
            }.setReturnClass(LoanGetSubjectCategoryBean.class));
        request.disableCallback();
        request.execute(context);
    }

}
