/*
 * Shows the financing limit summary for one financing type and lets the user go on to the
 * release-input screen. onCreate reads the type from the extras, then either asks the server
 * whether a limit is bound, with checkBindLimit deciding whether to continue, or goes straight to
 * requestLimitInfo, which fills the amount fields and enables the start button. Only type 110
 * builds the list adapter in initData, so only that type gets a limit list, and picking a row
 * there sets selectedLimitId through onItemSelected. beginFinancing copies that id into the shared
 * extras and opens the next screen, showing a notice dialog first for type 20.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BindLimitEntity;
import com.my089.newnet.result.LimitInfoByCateEntity;
import com.my089.newnet.result.LimitInfoByCateLimitsEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

import java.util.ArrayList;

/**
 * 开始融资
 */
public class FinancingBeginActivity extends BaseActivity implements FinancingListAdapter.OnListSelectCheckListener {

	private final String logTag = FinancingBeginActivity.class.getSimpleName();
    private TextView categoryNameText;          // 项目类别
    private TextView totalAmountText;           // 总额度
    private TextView usedAmountText;            // 已用额度
    private TextView enabledAmountText;         // 停用额度
    private TextView canUseAmountText;          // 剩余额度
    private Button beginButton;                 // 开始发布融资底部按钮
    private TextView beginPointText;            // 底部提示
    private ListView listView;
    
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps working on the same list object.
     */
    private ArrayList<LimitInfoByCateLimitsEntity> limitList = new ArrayList<>();
    /**
     * Stays empty unless a limit list arrives or a row is picked; this is the value beginFinancing
     * passes on as the limit id.
     */
    private String selectedLimitId = "";
    private FinancingListAdapter adapter;
    /**
     * Read from the extras in onCreate with 0 as default; 110, 20 and 90 are the types handled in
     * checkBindLimit.
     */
    private int financingType = 0;

    /**
	 * 判断是否绑定额度
	 */
	private void checkBindLimit(BindLimitEntity bindLimitEntity) {
		boolean isLimit = false;

		// Reads the type straight from the extras rather than from financingType; any type other
		// than 110, 20 or 90 returns with no request and no message, leaving the screen as it is.
		switch (extras.getInt("bundle_key_financing_type")) {
		case 110:               // 流转通
			isLimit = bindLimitEntity.isIsassetslimit();
			break;
		case 20:                // 秒二次付款
			isLimit = bindLimitEntity.isIssecondspay();
			break;
		case 90:                // 净值贷
			isLimit = bindLimitEntity.isIsnetvalue();
			break;
		default:
			return;
		}
		if(isLimit) {      // 已绑定额度，请求额度信息
			requestLimitInfo();
		} else {
			// Without a bound limit the user gets an error message and the screen is closed.
			Functions.getMyApplication().showMessage(getString(R.string.str_financing_error));
			onBackClick();
		}
	}

    /**
     * 列表
     */
    private void initListAdapter() {
        // This activity is passed in as the selection listener, so row taps come back through
        // onItemSelected.
        adapter = new FinancingListAdapter(this, this, limitList);
        listView.setAdapter(adapter);
    }
	
    private void beginFinancing() {
        if(financingType == 20) {
            // Type 20 must acknowledge a notice first; only the left button continues, while the
            // right one only dismisses, and setup is given no right-button text.
            CenterDialog dialog = new CenterDialog(FinancingBeginActivity.this, new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();

                    // The chosen limit id is added to the same extras bundle this screen received,
                    // so the next screen also gets the financing type and the other keys.
                    extras.putString("bundle_key_financing_limit_id", selectedLimitId);
                    ActivitySkip.getInstance().skipActivity(FinancingBeginActivity.this, FinancingInputReleaseActivity.class, extras);
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            dialog.setup(dialog, getString(R.string.str_financing_miao_title), getString(R.string.str_financing_miao_content),
                    getString(R.string.str_iknow), null);
            dialog.show();
        } else {
            extras.putString("bundle_key_financing_limit_id", selectedLimitId);
            ActivitySkip.getInstance().skipActivity(this, FinancingInputReleaseActivity.class, extras);
        }
    }

    /**
	 * 请求额度绑定状态
	 */
	private void requestBindLimit() {
		Request request = new Request(Urls.getFinancingBindLimit(), com.my089.newnet.Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<BindLimitEntity>() {
			@Override
			public void onError(AppException e) {
				// Only server status errors are shown to the user; other failures end silently
				// with nothing loaded.
				if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
					showTipsDialog(e.getExceptionMessage());
				}
			}

			@Override
			public void onSuccess(BindLimitEntity result) {
				checkBindLimit(result);
			}
		}.setReturnClass(BindLimitEntity.class));
		request.disableCallback();
		request.executeInBackground(this);
	}
	
    private void requestLimitInfo() {
        // params is shared with the base class, so it is cleared to drop keys left over from any
        // earlier request.
        params.clear();
        // The type is sent as text, for example 110 becomes "110".
        params.put("limit_category", financingType + "");

       final Request request = new Request(Urls.getFinancingLimitInfoByCate(), com.my089.newnet.Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<LimitInfoByCateEntity>() {
            @Override
            public void onSuccess(LimitInfoByCateEntity result) {
                try {
                    categoryNameText.setText(result.getCategory_name());                                             // 类别
                    totalAmountText.setText(result.getAmount());                                                     // 总金额
                    usedAmountText.setText(result.getTotaluse_amount());                                             // 已用金额
                    canUseAmountText.setText(result.getCanuse_amount());                                             // 可用金额
                    enabledAmountText.setText(result.getEnabled_amount());                                           // 停用金额
                    // The start button is turned on here, once the limit data has loaded.
                    beginButton.setEnabled(true);

                    // adapter is only built for type 110, so for other types the returned list is
                    // ignored.
                    if(result.getBORROW_Listlimit() != null && adapter != null) {
                    	limitList.clear();
                    	limitList.addAll(result.getBORROW_Listlimit());
                    	adapter.notifyDataSetChanged();
                    	
                    	// The first limit is preselected so that starting without tapping a row
                    	// still sends an id.
                    	if (limitList.size() > 0) {
                    		selectedLimitId = limitList.get(0).getLimit_id();
						}
                    }

                } catch (Exception e) {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getFinancingLimitInfoByCate() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
                try {
                    if(e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        showTipsDialog(e.getExceptionMessage());
                    }

                } catch (Exception e1) {
                    logger.e(logTag, logger.buildErrorMessage(Urls.getFinancingLimitInfoByCate() + " :: onFailure", e1));
                }
            }
        }.setReturnClass(LimitInfoByCateEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if(titleText != null) {
            titleText.setText(getString(R.string.str_financing));
        }
    }

    @Override
	public void onItemSelected(int position) {
		// position indexes limitList directly; the adapter is refreshed so the rows can redraw the
		// new selection.
		selectedLimitId = limitList.get(position).getLimit_id();
		adapter.notifyDataSetChanged();
	}
    
	@Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back closes the screen and returns false; every other key returns true.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        try {
        	listView = (ListView) findViewById(R.id.listview_financing);
            categoryNameText = (TextView) findViewById(R.id.txt_financing_type);                            // 项目类别
            totalAmountText = (TextView) findViewById(R.id.txt_financing_totalmoney);                       // 额度
            usedAmountText = (TextView) findViewById(R.id.txt_financing_usedmoney);                         // 已用金额
            enabledAmountText = (TextView) findViewById(R.id.txt_financing_stopmoney);                      // 停用金额
            canUseAmountText = (TextView) findViewById(R.id.txt_financing_useablemoeny);                    // 可用额度
            beginButton = (Button) findViewById(R.id.btn_financing_begin);                                  // 开始发布融资
            beginPointText = (TextView) findViewById(R.id.txt_begin_financing_begin_point);
            // The hint text is wrapped in a grey font tag and rendered as HTML.
            beginPointText.setText(Html.fromHtml("<font color='#8D8D8D'>" + getString(R.string.str_financing_begin_point) + "</font>"));

            beginButton.setOnClickListener(this);
            
            // Only type 110 shows the list and builds its adapter.
            if(financingType == 110) {
            	listView.setVisibility(View.VISIBLE);
            	initListAdapter();
            }

        } catch (Exception e) {
            logger.e(logTag, logger.buildErrorMessage("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
    	
        try {
            switch(v.getId()) {
                case R.id.btn_financing_begin:
                	beginFinancing();
                    break;
            }

        } catch (Exception e) {
            logger.e(logTag, logger.buildErrorMessage("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_financing_begin);
            
            // financingType is set here, before the base setup calls and the requests below that
            // use it.
            financingType = Functions.getMyApplication().getBundleInt(extras, "bundle_key_financing_type", 0);
            
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            
            // When this flag is set, the bind check runs first; otherwise the limit info is
            // requested directly.
            if (extras.getBoolean("bundle_key_neet_to_request")) {
            	requestBindLimit();
			} else {
				requestLimitInfo();
			}

        } catch (Exception e) {
            logger.e(logTag, logger.buildErrorMessage("onCreate", e));
        }

    }


}
