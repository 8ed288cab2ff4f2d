/*
 * Shows the user's red coin and integral balances and converts an entered integral amount through
 * the server. bindViews calls loadData, which posts a balance request; its success callback stores
 * the result in redCoinsData and fills the views through showData. A click on the exchange button
 * checks redCoinsData and its permission flag, validateAndExchange checks the input against the
 * remaining balance and a minimum of 20, and exchangePoints posts the exchange. On success the
 * input is cleared and the balances are reloaded, and results and errors are reported through
 * showMessageDialog.
 */
package com.my089.activity.integralmanage;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetMyHBEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的红包片段
 */
public class MyRedCoinsFragment extends BaseFragment {
	private final String TAG = MyRedCoinsFragment.class.getSimpleName();

	private TextView coinsTotalText, lockedCoinsText, usableCoinsText,
					 exchangeableIntegralText, exchangedIntegralText,
					 remainingIntegralText, ratioText, cantExchangeText;
	private Button exchangeButton;
	private EditText exchangeInput;
	
	/**
	 * The last balance response. It stays null until the first load succeeds, handleClick refuses
	 * to exchange while it is null, and validateAndExchange reads the remaining balance from it.
	 */
	private GetMyHBEntity redCoinsData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.layout_myredcoins_fragment, container, false);

		// bindViews also starts the first balance load, so the request goes out as soon as the
		// layout is inflated.
		bindViews(layout);

		return layout;
	}
	
	private void showData(GetMyHBEntity hbEntity) {
		try {
			Context context = getActivity();
			// The total coins are shown as received; every other amount is rounded to 2 decimals
			// through formatDecimal.
			coinsTotalText.setText(String.format(context.getString(R.string.str_dian), hbEntity.getTotal_hb()));
			lockedCoinsText.setText(String.format(context.getString(R.string.str_dian), Functions.formatDecimal(hbEntity.getLock_hb(), 2)));
			usableCoinsText.setText(String.format(context.getString(R.string.str_dian), Functions.formatDecimal(hbEntity.getUse_hb(), 2)));
			exchangeableIntegralText.setText(String.format(context.getString(R.string.str_fen), Functions.formatDecimal(hbEntity.getTotal_bonuds(), 2)));
			exchangedIntegralText.setText(String.format(context.getString(R.string.str_fen), Functions.formatDecimal(hbEntity.getUsed_bonuds(), 2)));
			remainingIntegralText.setText(String.format(context.getString(R.string.str_fen), Functions.formatDecimal(hbEntity.getOver_bonuds(), 2)));
			//显示不能兑换的数值
			cantExchangeText.setText(String.format(context.getString(R.string.str_fen), Functions.formatDecimal(hbEntity.getNon_convertible_bonuds(), 2)));
			
			// An empty ratio is shown as blank text.
			ratioText.setText(StringUtils.isEmpty(hbEntity.getRatio()) ? "" : hbEntity.getRatio());
			
			// The hint repeats the remaining integral, so the user sees the upper limit while
			// typing.
			setHintText(String.format(context.getString(R.string.str_myredcoins_hint), Functions.formatDecimal(hbEntity.getOver_bonuds(), 2)), exchangeInput);
			
			// The button is enabled only after a balance has been rendered.
			exchangeButton.setEnabled(true);
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("refreshData", e));
		}
	}
	
	/**
	 * Wraps the hint in a 14 sp AbsoluteSizeSpan over its whole length, so the hint keeps that
	 * size whatever the field's text size is. An empty alert leaves the previous hint in place.
	 */
	@TargetApi(5)
	private void setHintText (String alert, EditText editText) {
		try {
			if (!StringUtils.isEmpty(alert)) {
				SpannableString ss = new SpannableString(alert);//定义hint的值
				AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);//设置字体大小 true表示单位是sp
				ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				editText.setHint(new SpannedString(ss));
			}
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("setEditTextHint", e));
		}
	}
	
	private void validateAndExchange () {
		String integralString = exchangeInput.getText().toString().trim(); 
		try {
			if (!StringUtils.isEmpty(integralString)) {
				
				// Commas are stripped from the server value before parsing, so "1,250.00" becomes
				// 1250.0. An input of 1300 then gets the not-enough message, 15 gets the too-small
				// message, and 100 goes to the exchange. The balance check runs first, so with 10
				// remaining an input of 15 reports not enough.
				if (Double.parseDouble(integralString) > Double.parseDouble(redCoinsData.getOver_bonuds().replace(",", ""))) {
					showMessageDialog(getActivity().getString(R.string.str_input_notEnough));
				} else if (Double.parseDouble(integralString) < 20) {
					showMessageDialog(getActivity().getString(R.string.str_input_tooSmall));
				} else {
					exchangePoints();
				}
			} else {// 假如输入的是空的
				showMessageDialog(getActivity().getString(R.string.str_input_isNull));
			}
		} catch (Exception e) {
			// Any parse failure lands here and shows the generic input error; for example, "abc"
			// throws in parseDouble.
			showMessageDialog(getActivity().getString(R.string.str_input_error));
			logger.e(TAG, logger.buildMessage("onClickView", e));
		}
	}

	private void bindViews(View layout) {
		exchangeButton = (Button) layout.findViewById(R.id.btn_exchange);
		coinsTotalText = (TextView) layout.findViewById(R.id.txt_coinstotal);
		lockedCoinsText = (TextView) layout.findViewById(R.id.txt_uneablecoins);
		usableCoinsText = (TextView) layout.findViewById(R.id.txt_useablecoins);
		exchangeableIntegralText = (TextView) layout.findViewById(R.id.txt_eableExchangeIntegral);
		exchangedIntegralText = (TextView) layout.findViewById(R.id.txt_exchangeIntegral);
		remainingIntegralText = (TextView) layout.findViewById(R.id.txt_surplusExchangeIntegral);
		ratioText = (TextView) layout.findViewById(R.id.txt_exchangeProportion);
		exchangeInput = (EditText) layout.findViewById(R.id.edt_exchangeNumber);
		cantExchangeText = (TextView) layout.findViewById(R.id.txt_cant_exchangeIntegral);

		// The first load shows a progress dialog.
		loadData(true);
		
		exchangeButton.setOnClickListener(this);
	}
	
	private void loadData(boolean isShowDialog) {
		try {
			params.clear();
			params.put("user_id", "");
			Request request = new Request(Urls.getMyHb(), Request.RequestMethod.POST, params);
			request.setCallBack(new JsonCallBack<GetMyHBEntity>() {

				@Override
				public void onSuccess(GetMyHBEntity result) {

					// Stored before showData, so a later click sees the fresh balance even if
					// rendering throws.
					redCoinsData = result;
					showData(result);
				}

				// On error nothing is stored or shown, so redCoinsData keeps its previous value.
				@Override
				public void onError(AppException e) {
					
				}

			}.setReturnClass(GetMyHBEntity.class));
			
			request.executeWithOption(getActivity(), isShowDialog);
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("getData", e));
		}
	}
	
    /**
     * 兑换积分点数
     */
	private void exchangePoints() {

		params.clear();
		// The amount is sent as the trimmed text rather than the parsed number, so an input of
		// "100.0" goes out exactly as typed.
		params.put("bonus", exchangeInput.getText().toString().trim());
		params.put("user_id", "");
		Request request = new Request(Urls.getExchange(), Request.RequestMethod.POST, params);

		request.setCallBack(new JsonCallBack<PublicReturnEntity>() {

			@Override
			public void onSuccess(PublicReturnEntity result) {
				try {
					// The input is cleared and the balances are reloaded without a dialog; the
					// reload replaces redCoinsData, so the next validation uses the new remaining
					// balance.
					exchangeInput.setText("");
					// 兑换完, 直接刷新我的红包数据
					loadData(false);
					
					showMessageDialog(result.getErrorMsg());
									
				} catch (Exception e) {
					logger.e(TAG, logger.buildMessage(Urls.getExchange() + " :: onSuccess", e));
				}
				
			}

			@Override
			public void onError(AppException e) {
				try {
                     // Only status code errors are shown to the user; other failure kinds only
                     // reach the log if the handler throws.
                     if(e.getEnumException() == AppException.EnumException.StatusCodeException) {
                    	 showMessageDialog(e.getExceptionMessage());
                     }
				} catch (Exception ex) {
					logger.e(TAG, logger.buildMessage(Urls.getExchange() + " :: onFailure", ex));
				}
				
			}

		}.setReturnClass(PublicReturnEntity.class));

		request.disableCallback();
		request.executeInBackground(getActivity());
	}

	@Override
	public void fetchData() {
		
	}

	@Override
	protected void handleClick(View view) {

		try {

			int viewId = view.getId();

			switch (viewId) {
			case R.id.btn_exchange:

				// Both checks are separate, so the exchange goes ahead only if data is present at
				// the second check; otherwise this tap just triggers a reload.
				if(redCoinsData == null) {
					loadData(true); //如果用户一进来就点击兑换的按钮,我就刷新数据
				}

				if (redCoinsData != null) {

					// A flag of 0 blocks the exchange before any input is checked.
					if (redCoinsData.getIs_canexchangbonuds() == 0) {
						showMessageDialog(getActivity().getString(R.string.str_input_permission_error));
					} else {
						validateAndExchange();
					}
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("onClickView", e));
		}
	}
	
	/**
	 * 显示提示消息对话框
	 * 
	 * @param errMsg 提示消息
	 */
	public void showMessageDialog(String errMsg) {
		// Only the positive button is configured, and it dismisses the dialog; the negative
		// callback does nothing.
		final Dialog d = new CenterDialog(getActivity(), new DialogOnClickListener() {
			
			@Override
			public void onNegativeClick(Dialog dialog) {
				
			}
			
			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();
			}
		}, null);

		((CenterDialog) d).setup(
				(CenterDialog) d, 
				getString(R.string.str_title_tips), 
				errMsg, 
				getString(R.string.str_ok),
				null);

		d.show();
	}

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts and onPause ends the same Umeng analytics page, named by TAG, so each
        // visible period is recorded as a pair.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
