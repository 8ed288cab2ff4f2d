/*
 * Shows a draft financing subject for a final check and publishes it after the user enters a trade
 * password. onCreate lays out the screen and calls loadDraftSubject, which fetches the draft,
 * keeps it in draftSubject, fills the labels and enables the confirm button. Tapping confirm runs
 * publishSubject: validatePassword checks the input, and then the draft's subject id and an MD5
 * hash of the password are posted. On success showSuccessDialog closes this screen together with
 * the begin and input screens, and its left button also opens borrowing management.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetDraftSubjectEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;

/**
 * 融资确认
 */
public class FinancingConfirmationActivity extends BaseActivity {
    private ImageView typeImage;                           // 来源
    private TextView subjectTitleText;                     // 标题
    private TextView moneyText;                            // 金额
    private TextView rateText;                             // 利率
    private TextView timeText;                             // 期限
    private TextView repaymentText;                        // 还款方式
    private TextView minAmountText;                        // 融资最低金额
    private TextView limitText;                            // 额度
    private TextView effectiveTimeText;                    // 有效期
    private EditText passwordEdit;                         // 密码输入框
    private Button confirmButton;                          // 确定按钮
    private LinearLayout loanCostLayout;                   // 借款费用

    private final String logTag = FinancingConfirmationActivity.class.getSimpleName();
    
    private TextView loanCostText;                         // 借款费用值
    
    /**
     * Null until the draft loads; while it is null or has no subject id, publishSubject sends an
     * empty subject id.
     */
    private GetDraftSubjectEntity draftSubject = null;
    
    private void loadDraftSubject() {
    	Request request = new Request(Urls.getFinancingGetDraftSubject(), com.my089.newnet.Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<GetDraftSubjectEntity>() {
			@Override
			public void onError(AppException e) {
				// Only server status errors get a dialog, whose left button also closes this
				// screen while the right does nothing; other errors are ignored.
				if(e.getEnumException().equals(AppException.EnumException.StatusCodeException)) {
	                CenterDialog dialog = new CenterDialog(FinancingConfirmationActivity.this, new DialogOnClickListener() {
	                    @Override
	                    public void onLeftClick(Dialog dialog) {
	                        dialog.dismiss();
	                        onBackClick();
	                    }

	                    @Override
	                    public void onRightClick(Dialog dialog) {
	                    }
	                }, null);
	                dialog.setup(dialog, getString(R.string.str_title_tips), e.getExceptionMessage(),
	                        getString(R.string.str_iknow), null);
	                dialog.show();
	            }
			}

			@Override
			public void onSuccess(GetDraftSubjectEntity entity) {
				try {
					draftSubject = entity;
					if (entity != null) {
						// -1 means there is no icon for this category, so the image is hidden
						// instead of given a background.
						int bidingImg = InvestmentUtils.getLimitCategoryIcon(entity.getLimit_category());
						typeImage.setVisibility(bidingImg == -1 ? View.GONE : View.VISIBLE);
						if (bidingImg != -1) {
							typeImage.setBackgroundResource(bidingImg);
						}
						subjectTitleText.setText(entity.getTitle());                                       // 标题
						repaymentText.setText(entity.getFunding());                                        // 还款方式
						effectiveTimeText.setText(entity.getPotent_timer());                               // 有效期
						limitText.setText(entity.getMaxbid());                                             // 额度
						moneyText.setText(entity.getAmount());                                             // 金额
						rateText.setText(entity.getInterest_rate());                                       // 利率
						timeText.setText(entity.getTerm());                                                // 期限
						loanCostText.setText(entity.getLoancost());                                        // 借款费用
						// The loan cost row is only ever made visible here, never hidden, so it
						// stays shown when initData already showed it for type 20.
						if (entity.isIsone_off()) {
							loanCostLayout.setVisibility(View.VISIBLE);
						}
					}
					// Confirm is enabled after any successful response, including a null entity.
					confirmButton.setEnabled(true);
				} catch (Exception e) {
					logger.e(logTag, logger.buildErrorMessage(Urls.getFinancingGetDraftSubject() + " :: onSuccess", e));
				}
			}
		}.setReturnClass(GetDraftSubjectEntity.class));
		request.executeInBackground(this);
    }
    
    private boolean validatePassword() {
		// Spaces are removed before both checks, and publishSubject reads the field the same way,
		// so both see the same value.
		String password = Functions.getTextWithoutSpaces(passwordEdit);

		// An empty password focuses the field and shows the empty-password error as white HTML
		// text.
		if (StringUtils.isEmpty(password)) {                     // 密码为空
			passwordEdit.requestFocus();
			Functions.setEditTextError(this, passwordEdit, Functions.toWhiteHtml(getString(R.string.str_password_trade_error_null)));

			return false;

		} else if (!MatchUtil.isPasswordOld(password, "^[A-Za-z0-9]+$")) {    // 密码只能为字母和数字
			passwordEdit.requestFocus();
			Functions.setEditTextError(this, passwordEdit, Functions.toWhiteHtml(getString(R.string.str_password_trade_error_format)));

			return false;

		} else {
			return true;

		}
	}
    
    /**
     * 发布标的
     */
    private void publishSubject() {
    	// On a validation failure nothing is sent; the error is already shown on the field.
    	if (!validatePassword()) return;
    	
    	String password = Functions.getTextWithoutSpaces(passwordEdit);
    	
    	params.clear();
    	params.put("subject_id", draftSubject!=null&&!StringUtils.isEmpty(draftSubject.getSubject_id())?draftSubject.getSubject_id():"");
    	// The password is sent hashed with MD5, not as typed.
    	params.put("trans_pwd", MD5.md5(password, 32));
    	
    	Request request = new Request(Urls.getFinancingPublishSubject(), com.my089.newnet.Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<PublicEntity>() {
			@Override
			public void onError(AppException e) {}

			@Override
			public void onSuccess(PublicEntity result) {
				showSuccessDialog();
			}
		}.setReturnClass(PublicEntity.class));
		request.executeInBackground(this);
    	
    }
    
    /**
     * 发布成功
     */
    private void showSuccessDialog() {
    	CenterDialog dialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog) {
				// Both buttons first close the begin screen, the input screen and this one; the
				// left button then also opens borrowing management.
				ActivityManager.getInstance().finishActivityByClass(FinancingBeginActivity.class);
				ActivityManager.getInstance().finishActivityByClass(FinancingInputReleaseActivity.class);
				ActivityManager.getInstance().finishActivity(FinancingConfirmationActivity.this);
				Bundle bundle = new Bundle();
				// Flag 2 is handed to BorrowingmanageActivity, which decides what it selects.
				bundle.putInt("bundle_key_borrowManageIndex_flag", 2);
				ActivitySkip.getInstance().skipActivity(FinancingConfirmationActivity.this, BorrowingmanageActivity.class, bundle);
				dialog.dismiss();
			}

			@Override
			public void onRightClick(Dialog dialog) {
				ActivityManager.getInstance().finishActivityByClass(FinancingBeginActivity.class);
				ActivityManager.getInstance().finishActivityByClass(FinancingInputReleaseActivity.class);
				ActivityManager.getInstance().finishActivity(FinancingConfirmationActivity.this);
				dialog.dismiss();
			}
		}, null);
		// The dialog gets a title, a label and texts for both the left and the right button.
		String labelString = getString(R.string.str_financing_success_label);
		dialog.setup(
				dialog,
				getString(R.string.str_financing_success_title),
				labelString, getString(R.string.str_financing_success_left),
				getString(R.string.str_financing_success_right));
		dialog.show();
    }
    
    @Override
	protected void initViews() {
		if(titleText != null) {
			titleText.setText(getString(R.string.str_financing_confirmation));
		}
	}
    
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back closes the screen and returns false; every other key returns true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			return false;
		}
		return true;
	}

    @Override
	protected void initData() {

        typeImage = (ImageView) findViewById(R.id.imgView_financing_biddingType);                    // 来源
        subjectTitleText = (TextView) findViewById(R.id.txt_financing_title);                        // 标题
        moneyText = (TextView) findViewById(R.id.txt_financing_money);                               // 金额
        rateText = (TextView) findViewById(R.id.txt_financing_rate);                                 // 利率
        timeText = (TextView) findViewById(R.id.txt_financing_time);                                 // 期限
        repaymentText = (TextView) findViewById(R.id.txt_financing_way_repayment);                   // 还款方式
        minAmountText = (TextView) findViewById(R.id.txt_financing_min_amount);                      // 融资最低金额
        limitText = (TextView) findViewById(R.id.txt_financing_limit);                               // 额度
        effectiveTimeText = (TextView) findViewById(R.id.txt_financing_effective_time);              // 有效期
        passwordEdit = (EditText) findViewById(R.id.edt_trade_password);                             // 密码
        // The confirm button uses the id btn_financing_begin in this layout as well, which is the
        // id onClickView matches.
        confirmButton = (Button) findViewById(R.id.btn_financing_begin);                             // 确定发布
        loanCostLayout = (LinearLayout) findViewById(R.id.ll_financing_loancost);                    // 借款费用
        loanCostText = (TextView) findViewById(R.id.txt_financing_loancost);                          // 借款费用值

        confirmButton.setOnClickListener(this);

        // Type 20 shows the loan cost row before any data arrives; for other types it only appears
        // when the loaded draft reports isIsone_off.
        if(Functions.getMyApplication().getBundleInt(extras, "bundle_key_financing_type", 0) == 20) {
            loanCostLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
	protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
	protected void onClickView(View v) {
        // Only the confirm button is handled; other ids do nothing.
        switch(v.getId()) {
		case R.id.btn_financing_begin:
			publishSubject();
			break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_financing_confirmation);
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            // The draft is requested after the layout and the base setup calls, because its
            // callback writes into the views.
            loadDraftSubject();

        } catch (Exception e) {
            logger.e(logTag, logger.buildErrorMessage("onCreate", e));
        }

    }
}
