/*
 * Shows the user's automatic-bid rules in a list and keeps their on/off state in step with the
 * server. Each resume or returning result calls loadAutoBidList, whose response rebuilds the
 * adapter, sets the master switch and prompt, and fills the agreement tips. The master switch and
 * each row switch post their state at once. Failed posts share one error path: a trading-password
 * error opens a password dialog that retries the same call. An electronic-signature error on the
 * master switch opens a signing dialog whose agreement turns the switch back on. The inherited
 * params map is cleared and refilled by every update request.
 */
package com.my089.activity.account.autobid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AutoBidInfoEntity;
import com.my089.newnet.result.AutoBidListEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.switchbutton.SwitchButton;

import java.util.List;

public class AutoBidListActivity extends BaseActivity {

    /**
     * Tag passed to logger.error for every exception caught in this screen.
     */
    private final String TAG = AutoBidListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each successful list load, so row listeners always capture the latest list and
     * positions.
     */
    CommonRecycleViewAdapter<AutoBidInfoEntity> adapter;
    List<AutoBidInfoEntity> autoBidList;
    private TextView promptText;
    /**
     * Request code for editing an existing rule from a row click; a RESULT_OK reply reloads the
     * list.
     */
    private  int itemRequestCode =1003;
    /**
     * Request code for adding a rule from the top-right button; a RESULT_OK reply reloads the
     * list.
     */
    private  int setRequestCode =1004;
    /**
     * Created on the first trading-password error and reused by all three error handlers.
     */
    private TrandePwdUtil trandePwdUtil = null;
    private MyApplication app = MyApplication.getInstance();

    private SwitchButton allSwitch;
    private TipsDialog tipsDialog;
    /**
     * True only while onError puts the master switch back, so the switch listener does not post
     * that change to the server.
     */
    private boolean revertingAllSwitch = false;

    /**
     * The prompt is formatted with 3 minus count, the number of rules still allowed: count 1 gives
     * "2" and count 2 gives "1". The add button is hidden only at 3. Any other count leaves the
     * text empty and the button's visibility unchanged.
     */
    private void updatePrompt(int count){
        String text="";
        switch(count){
            case 0:
                text=  getString(R.string.str_autobid_set_prompt1);
                addButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                text=  String.format( getString(R.string.str_autobid_set_prompt2),"2");
                addButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                text=  String.format( getString(R.string.str_autobid_set_prompt2),"1");
                addButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                text=  String.format( getString(R.string.str_autobid_set_prompt2),"0");
                addButton.setVisibility(View.GONE);
                break;

        }
        promptText.setText(text);
    }

    /**
     * 显示协议列表
     * @param body
     */
    private void showAgreementTips(AutoBidListEntity body) {

        // Becomes visible on each successful load, even when the tip list is null and no tips are
        // added.
        AutoBidTipsLayout tipsLayout= findViewById(R.id.autoAutoTipsLayout);
        tipsLayout.setVisibility(View.VISIBLE) ;
        // The handler receives only tips whose clickOr is "1", because AutoBidTipsLayout attaches
        // click listeners to those tips alone. Each opens its link in the web activity without a
        // token and with zoom buttons.
        tipsLayout.setTipsClick(bean -> {
            if(bean==null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", bean.getTipLink());
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            ActivitySkip.getInstance().startActivity(AutoBidListActivity.this, CordovaWebViewActivity.class, bundle);
        });
        tipsLayout.setAdapter(body.getAutoBidAgreementTipList());
    }

    /**
     * Only "0" turns the master switch off; any other value turns it on. The switch listener set
     * in initData then posts that state.
     */
    private void setAllSwitchChecked(String allis_active) {
        if(allis_active.equals("0")) {
            allSwitch.setChecked(false);
        }else{
            allSwitch.setChecked(true);
        }
    }

    /**
     * Posts allis_active "1" or "0". Success changes nothing locally, because the switch already
     * shows the new state.
     */
    private void updateAllSwitchState(boolean isActive){
        params.clear();
        params.put("allis_active", isActive ? "1" : "0");

        Request request = new Request(Urls.getAutoBidAllSwitchState(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onSuccess(PublicReturnEntity body) {

            }

            @Override
            public void onError(AppException exception) {
                try {
                    // The switch is reset to !isActive inside the flag. The finally block clears
                    // the flag even if setChecked throws, so later user changes are still sent.
                    revertingAllSwitch = true;
                    try {
                        allSwitch.setChecked(!isActive);
                    } finally {
                        revertingAllSwitch = false;
                    }
                    // Only status-code errors get a dialog or toast. Any other failure just
                    // reverts the switch silently.
                    if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
                        if (exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {

                            if (null == trandePwdUtil) {
                                trandePwdUtil = new TrandePwdUtil(AutoBidListActivity.this);
                            }
                            trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Retries with the state the user asked for. The switch was
                                    // already reset above and is not changed here.
                                    updateAllSwitchState(isActive);
                                }
                                @Override
                                public void onFailure() {

                                }
                            });

                            app.showToastMessage(exception.getExceptionMessage());

                        }else {
                            // This message fragment means the server needs the
                            // electronic-signature agreement first. Agreeing in that dialog turns
                            // the switch back on.
                            if(exception.getExceptionMessage().contains("已上线电子签名功能")){
                                showElectronSignDialog();
                            }else{
                                app.showToastMessage(exception.getExceptionMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(TAG, logger.formatStackTrace(Urls.getAutoBidAllSwitchState() + " :: onFailure", e));
                }
            }

        }.setReturnClass(PublicReturnEntity.class));

        request.disableCallback();
        request.execute(this);
    }


    /**
     * The position is the adapter index captured when the row was bound. It is used to update
     * autoBidList and to rebind only that row.
     */
    private void updateSingleSwitchState(boolean isActive,String autobidrule_id,int position){
        params.clear();
        params.put("is_active", isActive ? "1" : "0");
        params.put("autobidrule_id", autobidrule_id);

        Request request = new Request(Urls.getAutoBidSingleSwitchState(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onSuccess(PublicReturnEntity body) {
                if(autoBidList!=null) {
                    // The local model changes only after the server accepts, so the rebind below
                    // recolours the row and keeps the switch on the new state.
                    autoBidList.get(position).setIs_active(isActive ? "1" : "0");
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(AppException exception) {
                try {

                    if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
                        if (exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {

                            if (null == trandePwdUtil) {
                                trandePwdUtil = new TrandePwdUtil(AutoBidListActivity.this);
                            }
                            trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The retry repeats the same state, rule id and position.
                                    updateSingleSwitchState(isActive,autobidrule_id,position);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                        } else {
                            // Rebinding from the unchanged model puts the row's switch back to its
                            // previous state.
                            adapter.notifyItemChanged(position);
                        }

                    }
                    // A toast is shown for every error, including password errors. The not-open
                    // rule message is swapped for a tip string, and other messages are shown
                    // as-is.
                    if (exception.getExceptionMessage().contains(getString(R.string.str_vip_autoBidding_not_open_dingyingbao_rule))) {
                        Functions.getInstance().showToast(getString(R.string.str_vip_autoBidding_not_open_dingyingbao_rule_tip));
                    }else{
                       Functions.getInstance().showToast(exception.getExceptionMessage());
                    }

                } catch (Exception e) {
                    logger.error(TAG, logger.formatStackTrace(Urls.getAutoBidSingleSwitchState() + " :: onFailure", e));
                }
            }

        }.setReturnClass(PublicReturnEntity.class));

        request.disableCallback();
        request.execute(this);
    }

    /**
     * 签署电子协议--- 电子签名
     * */
    private void showElectronSignDialog(){
        View mView = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);

        final CheckBox cb_isAgree = mView.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView lookContract = mView.findViewById(R.id.textView_ruler);
        lookContract.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
        lookContract.setOnClickListener(view -> {

            // Opens the signature protocol page from the HTTP base URL, with no token, cookie sync
            // or SSL flag, and with text size -1.
            String url = HttpUtil.getBaseUrl()+"/home/electronicSignatureProtocol/";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(AutoBidListActivity.this, CordovaWebViewActivity.class, bundle);
        });

        Button btn_submit=mView.findViewById(R.id.button_submit);
        btn_submit.setOnClickListener(view -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            agreeElectronSignature();
        });

        Button btn_cancel=mView.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(view -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            // Turning the switch off here fires its listener, which posts the inactive state.
            allSwitch.setChecked(false);
        });

        cb_isAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btn_submit.setClickable(isChecked);
            btn_submit.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });

        tipsDialog = new TipsDialog.Builder(AutoBidListActivity.this)
                .setCustomView(mView)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    /**
     * Posts the agreement with no parameters. Success turns the master switch on and posts the
     * active state; failure leaves it off.
     */
    private void agreeElectronSignature(){
        Request request = new Request("/home/agreeElectronicSignature/",Request.RequestMethod.POST,null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity body) {
                allSwitch.setChecked(true);
                updateAllSwitchState(true);
            }
            @Override
            public void onError(AppException exception) {
                allSwitch.setChecked(false);
            }
        }.setReturnClass(PublicEntity.class));
        request.execute(this);
    }


    /**
     * Expects autoBidList to be set first, because both the adapter and the prompt count read it.
     */
    private void initRecyclerView(String allis_active){
        recyclerView = (RecyclerView) findViewById(R.id.auto_bid_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecycleViewAdapter<AutoBidInfoEntity>(autoBidList, R.layout.item_autobid) {
            @Override
            public void convert(CombinationViewHolder holder, final AutoBidInfoEntity item, int position) {
                // Titles are chosen by position: 0 uses title1, 1 uses title2, and every later row
                // uses title3.
                holder.setText(R.id.txt_autobid_item_title, getString(  position==0 ? R.string.str_autobid_item_title1 : (position==1 ? R.string.str_autobid_item_title2 : R.string.str_autobid_item_title3 )));

                boolean isActive=parseFlag(item.getIs_active());
                Logger.getInstance().debug("button", "isActive:" + isActive);
                // Active rules are drawn in the main style colour and inactive ones in grey, on
                // all five text fields.
                int colorId = isActive? getResources().getColor(R.color.color_style_main) : getResources().getColor(R.color.text_gray);

                holder.setText(R.id.txt_autobid_item_total, item.getDefaultbid_category()).setTextColor(colorId);
                holder.setText(R.id.txt_autobid_item_rate, item.getRate()).setTextColor(colorId);
                holder.setText(R.id.txt_autobid_item_term, item.getTerm()).setTextColor(colorId);
                holder.setText(R.id.txt_autobid_item_type, item.getLimit_category()).setTextColor(colorId);
                holder.setText(R.id.txt_autobid_item_quota_rate, item.getQuotaRate()).setTextColor(colorId);

                SwitchButton switchButton = (SwitchButton) holder.getView(R.id.txt_autobid_item_switchbutton);
                switchButton.setChecked(isActive);
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The new checked state is posted for this row's rule id and bound
                        // position. onSuccess or onError then rebinds the row.
                        updateSingleSwitchState(isChecked,item.getAutobidrule_id(),position);
                    }
                });

                // 设置监听事件
                holder.getView(R.id.auto_bid_ll).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("bundle_key_autobid_id", item.getAutobidrule_id()); //自动投标id
                        // Type 1002 opens the settings screen in edit mode for this rule id;
                        // adding uses 1001 in onClickView.
                        bundle.putInt("bundle_key_autobidset_activity_type", 1002);
                        ActivitySkip.getInstance().startActivityForResult(AutoBidListActivity.this, AutoBidSetInfoActivity.class,bundle, itemRequestCode);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // The master switch and prompt are set after the adapter, so they reflect the list just
        // loaded.
        setAllSwitchChecked(allis_active);
        updatePrompt( autoBidList.size());
    }


    /**
     * Posts with no parameters and returns the rule list, the master flag and the agreement tips
     * together.
     */
    private void loadAutoBidList(){
        Request request = new Request(Urls.getAutoBidList(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AutoBidListEntity>() {
            @Override
            public void onSuccess(AutoBidListEntity body) {
                // A null body leaves the screen as it was, including any loading page.
                if (body == null) return;
                try {
                    autoBidList=body.getUser_AutoBidRule();
                    initRecyclerView(body.getAllis_active());
                    showAgreementTips(body);
                    hideLoadingPage();

                } catch (Exception e) {
                    // An exception here is only logged, so hideLoadingPage may not run and the
                    // loading page stays up.
                    logger.error(TAG, logger.formatStackTrace(Urls.getAutoBidList() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
                        if (exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {
                            if (null == trandePwdUtil) {
                                trandePwdUtil = new TrandePwdUtil(AutoBidListActivity.this);
                            }
                            trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
                                @Override
                                public void onSuccess() {
                                    // After the password is entered, the whole list is requested
                                    // again.
                                    loadAutoBidList();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                        }
                    }
                    // The loading error view is shown for every failure, even while the password
                    // dialog is open.
                    showLoadingError((exception.getExceptionMessage()));
                } catch (Exception e) {
                    logger.error(TAG, logger.formatStackTrace(Urls.getAutoBidList() + " :: onFailure", e));
                }
            }
        }.setReturnClass(AutoBidListEntity.class));
        request.disableCallback();
        request.execute(this);
    }


    @Override
    protected void initViews() {
        if (titleTextView != null) {
            titleTextView.setText(getResources().getString(R.string.str_autobid_list_title));
        }
        if (addButton != null) {
            addButton.setBackgroundResource(R.mipmap.img_add_icon);
            // Hidden until updatePrompt runs after the first load and decides whether another rule
            // may be added.
            addButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key finishes the screen through onBackClick. All other keys return true.
            onBackClick();
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void initData() {
        allSwitch = (SwitchButton) findViewById(R.id.switchbutton1);
        promptText = (TextView)findViewById(R.id.txt_prompt);
        // A tap on the error image goes to onClickView, which retries the load.
        errorImageView.setOnClickListener(this);
        // Every change of the master switch, whether by the user or by code, is sent to the
        // server, except the revert made after a failed request.
        allSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (revertingAllSwitch) {
                return;
            }
            Logger.getInstance().debug("mytest", "isChecked:" + isChecked);
            updateAllSwitchState(isChecked);
        });
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Both request codes trigger the same reload. Android calls this before onResume,
            // which also calls loadAutoBidList.
            if (resultCode == Activity.RESULT_OK && requestCode == setRequestCode) {
                                showLoadingPage();
                                loadAutoBidList();
            }

            if (resultCode == Activity.RESULT_OK && requestCode == itemRequestCode) {
                                showLoadingPage();
                                loadAutoBidList();
            }
        } catch (Exception e) {
            logger.error(TAG, logger.formatStackTrace("onActivityResult", e));
        }

    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.imgBtn_top_menu_right_other: //自动投标设置
                    Bundle bundle=new Bundle();
                    bundle.putInt("bundle_key_autobidset_activity_type", 1001); //添加自动投标设置界面
                    // Type 1001 opens the settings screen for adding a new rule. A RESULT_OK reply
                    // reloads the list.
                    ActivitySkip.getInstance().startActivityForResult(AutoBidListActivity.this, AutoBidSetInfoActivity.class,bundle, setRequestCode);
                    break;

                case R.id.image_error:
                    showLoadingPage();
                    loadAutoBidList();
                    break;
                default:break;
            }
        } catch (Exception e) {
            logger.error(TAG, logger.formatStackTrace("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The activity is registered with ActivityManager so onBackClick can finish it there.
            // The layout is set before the loading, data and top-menu setup so their view lookups
            // work.
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_autobid_list);
            super.initLoadingView();
            super.initDataFor(this);

            super.initTopMenu(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.error(TAG, logger.formatStackTrace("onCreate", e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads every time the screen becomes visible, including the first time and after
        // returning from the settings screen.
        loadAutoBidList();

    }
}
