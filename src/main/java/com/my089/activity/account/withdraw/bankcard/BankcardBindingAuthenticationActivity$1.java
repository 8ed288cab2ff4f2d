package com.my089.activity.account.withdraw.bankcard;

import android.os.Handler;
import android.os.Message;

import com.my089.R;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BankcardBindingArtificialAuthenticationBankcardResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

class BankcardBindingAuthenticationActivity$1 extends JsonCallBack<BankcardBindingArtificialAuthenticationBankcardResult>
{
	BankcardBindingAuthenticationActivity activity;

	@Override
	public void onError(AppException exception)
	{
	}

	@Override
	public void onSuccess(BankcardBindingArtificialAuthenticationBankcardResult result)
	{
		try
		{
			String warnString = StringUtils.isEmpty(result.getErrorMsg()) ? activity.getString(R.string.str_account_bankcard_binding_authentication_artificial_success) : result
					.getErrorMsg();
			Functions.getApplication().showToast(warnString);

			// 延迟1s跳转
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					// 绑定银行卡页面
					ActivityManager.getInstance().finishActivityByClass(BankcardBindingActivity.class);
					activity.onBackClick();
				}
			};
			h.sendEmptyMessageDelayed(0, 1000);
		}
		catch (Exception ex)
		{
			activity.logger.e(activity.logTag, activity.logger.formatException(Urls.getBankcardBindingArtificialAuthenticationBankcard() + " :: onSuccess", ex));
		}
	}
}
