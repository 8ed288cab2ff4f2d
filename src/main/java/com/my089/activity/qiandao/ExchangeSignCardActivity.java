/*
 * Lets the user trade for a repair-sign card. On start, loadSignCardStatus fetches whether an
 * exchange is allowed. If it is not, the button and card are greyed out, and the remaining count
 * and a tip message are stored either way. Tapping the button while logged in opens a confirmation
 * dialog that quotes exchangeCount. Confirming calls exchangeSignCard; on success it reloads the
 * status quietly and offers a jump to SignActivity.
 */
package com.my089.activity.qiandao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.qiandao.bean.CanExchangeSignCard;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.base.BaseBean;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;

public class ExchangeSignCardActivity extends BaseAppCompatActivity {

    private Button exchangeButton;
    private TextView tipsText;
    private GiftCardView giftCardView;
    /**
     * Starts empty, so a confirmation shown before the first status response quotes no number.
     */
    private String exchangeCount = "";

    /**
     * showWaiting goes straight to executeWithOption: true for the first load from initData, false
     * for the refresh after an exchange.
     */
    private void loadSignCardStatus(boolean showWaiting) {
        new Request("/home/isCanExchangeSignCard/")
                .withCallBack(new JsonCallBack<CanExchangeSignCard>() {
                    @Override
                    public void onSuccess(CanExchangeSignCard canExchangeSignCard) {
                        // When parseFlag rejects the flag, the button is disabled and the text and
                        // card are recoloured grey. No branch enables them again, so they stay
                        // disabled for the life of this screen.
                        if (!parseFlag(canExchangeSignCard.getIsCanExchangeSignCard())) {
                            exchangeButton.setEnabled(false);
                            ((TextView) findViewById(R.id.exchange_tv_text)).setTextColor(getResources().getColor(R.color.text_gray));
                            giftCardView.setBackgroundResource(R.color.color_edittext_hint);
                            ((TextView) findViewById(R.id.exchange_tv_hongbi)).setTextColor(getResources().getColor(R.color.text_gray));
                        }
                        // Count and message are stored whether or not exchange is allowed;
                        // updateTitle reads the count later.
                        exchangeCount = canExchangeSignCard.getCanExchangeSignCardCount();
                        tipsText.setText(canExchangeSignCard.getCanNotExchangeSignCardMsg());
                    }

                    // Failures are ignored: the views keep their layout state and exchangeCount
                    // keeps its previous value.
                    @Override
                    public void onError(AppException e) {

                    }
                }
                        .setReturnClass(CanExchangeSignCard.class))
                .executeWithOption(this, showWaiting);
    }

    /**
     * Builds the confirmation dialog; only the right-hand "确认" button goes on to the exchange
     * request.
     */
    private void updateTitle() {
        CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                exchangeSignCard();
            }
        }, null);
        // Outside taps are disabled, so the user must choose cancel or confirm.
        centerDialog.setOutsideCancelable(false);
        centerDialog.setTitleText("补签卡兑换");
        centerDialog.setup(centerDialog, getString(R.string.str_title_tips), "您本月还能兑换" + exchangeCount + "次，补签卡一经兑换，不可退还，兑换请谨慎", "取消", "确认");
        centerDialog.show();
    }

    private void showExchangeSuccess() {
        CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                // ActivityManager is told to finish everything it tracks before SignActivity
                // opens; the welfare list and repair-card screens are then finished by class.
                ActivityManager.getInstance().finishAll();
                Intent intent = new Intent(ExchangeSignCardActivity.this, SignActivity.class);
                startActivity(intent);
                ActivityManager.getInstance().finishActivity(FuliCenterListActivity.class);
                ActivityManager.getInstance().finishActivity(RepairSignCardActivity.class);
            }
        }, null);
        centerDialog.setOutsideCancelable(false);
        centerDialog.setup(centerDialog, getString(R.string.str_title_tips), "兑换成功，补签卡已经发放至您的账户中", "确认", "去补签");
        centerDialog.show();
    }

    private void exchangeSignCard() {
        new Request("/home/exchangeSignCard/")
                .withCallBack(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onError(AppException e) {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // A result of 1 counts as success; any other value shows the server
                        // message and changes nothing on screen.
                        if (baseBean.getResult() == 1) {
                            // Reloads without a waiting indicator, so the new count shows and the
                            // button greys out if the limit is now reached.
                            loadSignCardStatus(false);
                            showExchangeSuccess();
                        } else {
                            showTips(baseBean.getMessage());
                        }
                    }
                }.setReturnClass(BaseBean.class))
                .executeInBackground(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_sign_card;
    }

    @Override
    protected int getTitleResId() {
        return R.string.sign_str_exchange;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        exchangeButton = (Button) findViewById(R.id.exchange_btn_post);
        exchangeButton.setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.exchange_tv_tips);
        giftCardView = (GiftCardView) findViewById(R.id.exchange_gift_cardview);
        loadSignCardStatus(true);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn_post:
                // Logged-out users get a message and are sent to login instead of seeing the
                // dialog.
                if (userSession.isLoggedIn()) {
                    updateTitle();
                } else {
                    Functions.getMyApplication().showMessage(getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, ExchangeSignCardActivity.this);
                }
                break;
        }
    }
}
