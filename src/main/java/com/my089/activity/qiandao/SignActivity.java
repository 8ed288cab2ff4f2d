/*
 * Drives the daily sign-in screen. It fetches sign-in state from the server and shows points,
 * streak and repair-card balance above a five-column calendar of day cells. From there the user
 * can sign in today or spend a repair card on a missed day. requestSign is the single network
 * entry for the info, repair and sign calls, and every successful response ends in showSignInfo,
 * which fills the header and rebuilds the calendar through setupSignCalendar. Reward popups come
 * from showSignTips, and a one-time guide bubble is pointed at a repairable cell through
 * guideHandler. onResume issues the info request, so the screen reloads each time it returns to
 * the foreground.
 */
package com.my089.activity.qiandao;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.qiandao.bean.SignCardCountBean;
import com.my089.activity.qiandao.bean.SignInfoList;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.my089.utils.ToastUtil;
import com.my089.widgets.dialog.TipsDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * Class name: SignActivity
 * <p>Description: 签到列表布局</p>
 */
public class SignActivity extends BaseAppCompatActivity {
    /**
     * Tag for the dialog debug log written in createSignTipsDialog.
     */
    private final String logTag = SignActivity.class.getSimpleName();

    private RecyclerView signRecyclerView;
    /**
     * Animated header view, started in onResume, stopped in onStop, and its animator listeners are
     * removed in onDestroy.
     */
    private WaveViewBySinCos waveView;

    /**
     * Built without a Looper, so it runs on the thread that creates the activity. It carries guide
     * messages whose what is the adapter position and whose obj is the cell view, plus the delayed
     * dismiss runnables posted by dismissTipsAfterDelay.
     */
    private Handler guideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cell view travels with the message, and the first handled message clears the
            // pending cell so later queued messages show nothing.
            if (null == pendingRepairView)
                return;
            Logger.getInstance().debug("mytest", "----show---" + msg.what);
            showGuide((View) msg.obj, msg.what);
            pendingRepairView = null;

        }
    };
    /**
     * Set during calendar binding to the latest repairable cell. Non-null means a guide is still
     * wanted.
     */
    private View pendingRepairView;

    /**
     * Returns at once when the isShowTip_Sign preference is already set. Because that preference
     * is saved as soon as a guide appears, the guide is shown at most once until the preference is
     * cleared.
     */
    private void showGuide(View currentView, int index) {
        boolean isTipshow = app.getBooleanPref(getApplicationContext(), "isShowTip_Sign");
        if (isTipshow)
            return;
        OnBaseCallback info2;
        int layoutId;
        // index is the adapter position. In the five-column grid, positions 0, 1, 5 and 6 are the
        // two leftmost columns of the first two rows, so those cells get the right-pointing layout
        // and every other position gets the left one.
        if (index == 0 || index == 1 || index == 5 || index == 6) {
            layoutId = R.layout.guide_sign_right;
            info2 = new OnBaseCallback() {
                @Override
                public void getPosition(float rightMargin,
                                        float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {

                    // Horizontal placement is half the cell's right coordinate plus offset, and
                    // the bubble sits just below the cell. For example, right = 200 with top 260
                    // and height 40 gives leftMargin 100 + offset and topMargin 300 + offset.
                    marginInfo.leftMargin = (rectF.right / 2f) + offset;
                    marginInfo.topMargin = rectF.top + rectF.height() + offset;
                }

            };

        } else {//左侧
            new OnLeftPosCallback();
            layoutId = R.layout.guide_sign_left;
            info2 = new OnBaseCallback() {
                @Override
                public void getPosition(float rightMargin,
                                        float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {

                    // Anchors from the right instead, at half of the space to the right of the
                    // cell, again just below it.
                    marginInfo.rightMargin = (rightMargin / 2f);
                    marginInfo.topMargin = rectF.top + rectF.height() + offset;
                }

            };
        }

        if (!isTipshow) {//是否显示新手指导
            new HighLight(SignActivity.this)
                    .autoRemove(true)
                    .addHighLight(currentView, layoutId, info2, new CircleLightShape())
                    .setOnShowCallback(new HighLightInterface.OnShowCallback() {
                        @Override
                        public void onShow(HightLightView hightLightView) {
                            // Saved when the guide shows rather than when it closes, so leaving
                            // the screen mid-guide still prevents a repeat.
                            app.saveBooleanPref(
                                    getApplicationContext(),
                                    "isShowTip_Sign", true);

                        }
                    }).show();
        }
    }

    /**
     * 签到日历相关内容
     *
     * @param info
     */

    private void setupSignCalendar(final SignInfoList info) {

        // The list held by info is used directly as adapter data, so the two synthetic cells below
        // are appended to that same list after the last real day.
        final List<SignInfoList.DaySignStateListBean> daySignStateListBeanList = info.getDaySignStateList();
        if (daySignStateListBeanList == null)
            return;

        /*分隔线*/
        SignInfoList.DaySignStateListBean repairBean = new SignInfoList.DaySignStateListBean();
        repairBean.setDay("");
        repairBean.setCanSignBack("");
        // State 7 marks a divider cell, which bindItem draws with the line image and no click
        // handler.
        repairBean.setSignState("7");
        daySignStateListBeanList.add(repairBean);

        /*特殊奖励剩余天数*/
        SignInfoList.DaySignStateListBean specialBean = new SignInfoList.DaySignStateListBean();
        // State 8 labels the days left until the special reward and defaults to 0 when the server
        // sends none. For example, an interval of "3" yields 剩余3天.
        specialBean.setDay("剩余" + (StringUtils.isEmpty(info.getSpecialRewardIntervalDays()) ? "0" : info.getSpecialRewardIntervalDays())
                + "天");
        specialBean.setSignState("8");
        specialBean.setCanSignBack("");
        daySignStateListBeanList.add(specialBean);

        CommonRecycleViewAdapter<SignInfoList.DaySignStateListBean> adapter = new CommonRecycleViewAdapter<SignInfoList.DaySignStateListBean>(daySignStateListBeanList
                , R.layout.item_sign) {
            @Override
            public void bindItem(CombinationViewHolder holder, final SignInfoList.DaySignStateListBean bean, final int position) {
                final ImageView imageview = (ImageView) holder.getView(R.id.sign_img);

                // An empty or "0" state means not yet signed. canSignBack then separates
                // repairable days (any value but "0") from the rest.
                if (StringUtils.isEmpty(bean.getSignState())/*未签*/
                        || bean.getSignState().equals("0")) {
                    if (!bean.getCanSignBack().equals("0"))//可补签
                    {
                        // Every repairable cell overwrites the pending view and queues its own
                        // message, so the guide can land on whichever cell's message is handled
                        // first.
                        pendingRepairView = imageview;
                        guideHandler.obtainMessage(position, imageview).sendToTarget();
                        imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_img_repair_focus));
                        imageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!app.isLogin()) {
                                    app.showToast(getString(R.string.str_login_not));
                                    ExitUtils.logoutToLogin(null, SignActivity.this);
                                    return;
                                }
                                // Builds the repair date as the current year, a dot and the day
                                // label, so a label in MM.dd form becomes YYYY.MM.dd.
                                String date = Calendar.getInstance().get(Calendar.YEAR) + "." + bean.getDay();
                                // Type 1 routes the confirmed dialog into the repair request.
                                showRepairConfirmDialog(1, date);
                            }
                        });
                    } else {//不可补签
                        // Formats today as MM-dd and swaps the dashes for dots so it matches the
                        // day labels. The matching cell shows the today marker instead of an icon.
                        String today = TimeFormatUtil.formatCurrentTime("MM-dd").replaceAll("-", ".");
                        if (bean.getDay().equals(today)) {
                            holder.getView(R.id.sign_tv_today).setVisibility(View.VISIBLE);
                            imageview.setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.sign_tv_today).setVisibility(View.GONE);
                            imageview.setVisibility(View.VISIBLE);
                            imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_img_repair_default));
                        }
                    }
                } else if (bean.getSignState().equals/*分隔线*/("7")) {

                    imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_img_line));
                } else/*特定签到奖励*/ if (bean.getSignState().equals("8")) {

                    imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_img_surplus));
                    imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!app.isLogin()) {
                                app.showToast(getString(R.string.str_login_not));
                                ExitUtils.logoutToLogin(null, SignActivity.this);
                                return;
                            } else {
                                // Shows the special-reward rule text from the same response that
                                // built the calendar.
                                showTipsDialog("特殊奖励规则", info.getSpecialRewardRules());
                            }


                        }
                    });
                } else//已签
                {
                    //已签到签到图标
                    imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_img_yes));
                }
                //赋值
                holder.setText(R.id.sign_tv_time, bean.getDay());
            }
        };
        // A new adapter is made for every response, so the whole grid is rebound each time data
        // arrives.
        signRecyclerView.setAdapter(adapter);
    }


    /**
     * 延时2秒关闭提示框
     *
     * @param tipsDialog
     */
    private void dismissTipsAfterDelay(final TipsDialog tipsDialog, final SignInfoList info) {
        // Does nothing for a null dialog or null info. createSignTipsDialog yields null only when
        // info is null.
        if (tipsDialog == null || info == null)
            return;
        // Both flags are read once, before the delay, so the reshow decision uses the values the
        // dialog was built from.
        final boolean isBirthday = isFlagEnabled(info.getIsBirthday());
        final boolean nowSpecialDay = isFlagEnabled(info.getIsSpecialRewardDay());

        guideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms, acts only on a dialog that is still showing and focused. If the
                // user has already closed it, nothing is reshown.
                if (tipsDialog.isShowing() && tipsDialog.isWindowFocused()) {
                    tipsDialog.dismiss();
                    // Traced case: with both flags on, the first dialog shows the sign-in text.
                    // Clearing the special-day flag and calling showSignTips again builds the
                    // birthday-only dialog. That dialog's own delayed check sees special day off
                    // and stops, so at most two dialogs chain.
                    if (isBirthday && nowSpecialDay) {//都是为1,需再次显示------
                        info.setIsSpecialRewardDay("0");
                        showSignTips(info);
                    }
                }

            }
        }, 2000);
    }

    /**
     * 签到/补签访问接口
     *
     * @param type
     */
    private void requestSign(final int type/*0:签到信息 1：普通补签 2：签到 , */, String signDate) {
        // type 0 reads sign info, 1 repairs signDate with a card, and 2 signs today.
        Request request = null;

        if (type == 0) {/*签到信息*/
            request = new Request("/home/signInfo/", Request.RequestMethod.POST, null);
        } else if (type == 1)/*普通补签*/ {
            HashMap<String, Object> params = new HashMap<>();
            params.put("supplementalSignDate", signDate);
            request = new Request("/home/supplementalSign/", Request.RequestMethod.POST, params);
        } else if (type == 2) {/*签到*/
            HashMap<String, Object> params = new HashMap<>();
            request = new Request(Urls.getHomeSign(), Request.RequestMethod.POST, params);
        }
        // Any other type builds no request, and the method returns without a network call.
        if (request == null)
            return;

        request.setCallBack(new JsonCallBack<SignInfoList>() {

            @Override
            public void onSuccess(SignInfoList data) {

                // Only sign-in and repair responses can raise the reward popup. The info response
                // may instead claim the monthly repair card when canReceiveSignCardByMonth is "1".
                if (type == 2) {
                    if (isFlagEnabled(data.getIsSpecialRewardDay() )|| isFlagEnabled(data.getIsBirthday()))
                        showSignTips(data);

                } else if (type == 0 && "1".equals(data.getCanReceiveSignCardByMonth()))
                    receiveMonthlySignCard();
                else if (type == 1 && ( isFlagEnabled(data.getIsSpecialRewardDay())||isFlagEnabled(data.getIsBirthday())))
                        showSignTips(data);
                // Runs for every type after any popup or card claim has been started, so the
                // header and calendar follow the latest response.
                showSignInfo(data);
            }

            @Override
            public void onError(AppException e) {

                // Running out of repair cards is detected by matching the server's message text.
                // In that case the card-exchange dialog replaces the toast.
                if (type == 1 && e.getExceptionMessage().contains("您当前没有可使用的补签卡哦")) {
                    updateTitle();
                } else
                    ToastUtil.showToast(SignActivity.this, e.getExceptionMessage());

            }
        }.setReturnClass(SignInfoList.class));
        request.disableCallback();
        request.executeWithOption(this, false);
    }

    /**
     * 显示签到信息
     */
    private void showSignInfo(SignInfoList info) {

        // 设置是否签到
        try {
            // A null response or result "0" counts as failure and leaves the previously shown
            // content unchanged.
            if (info == null || info.getResult().equals("0")) {
                showTips("操作失败！");
                return;
            }
            // 显示补签卡余额

            findTextView(R.id.sign_tv_cardsum, getString(R.string.sign_card_sum,
                    (StringUtils.isEmpty(info.getSignCardCount())) ? "0" : info.getSignCardCount()));
            // Missing values fall back to "?" for today's score and "0" for the other counters.
            findTextView(R.id.sign_tv_integral_day, StringUtils.isEmpty(info.getSignScore()) ? "?" : info.getSignScore());

            findTextView(R.id.sign_tv_accumulated_day, StringUtils.isEmpty(info.getSignDays()) ? "0" : info.getSignDays());

            findTextView(R.id.sign_tv_accumulated_integer, StringUtils.isEmpty(info.getSignAllScore()) ? "0" : info.getSignAllScore());
            if (info != null)
                updateAccountSignState(info.getIsSign());
            // isSign "0" means today is not signed, so the button stays clickable. Any other value
            // locks the button and relabels it.
            if (info.getIsSign().equals("0")) {
                findButton(R.id.sign_btn_postsign).setEnabled(true);
            } else {
                Button btn_sign = findButton(R.id.sign_btn_postsign);
                btn_sign.setEnabled(false);
                btn_sign.setText("签到成功");
            }
            //创建日历
            setupSignCalendar(info);


        } catch (Exception e) {
            // Any exception while filling the screen is printed and passed to the crash helper
            // instead of propagating.
            e.printStackTrace();
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }


    }

    /**
     * 按类型请求签到接口
     *
     * @param type
     */
    private void requestSignByType(final int type) {
        // Passes an empty date, which only the repair type reads.
        requestSign(type, "");

    }

    /**
     * 确认补签
     */
    private void showRepairConfirmDialog(final int type/*0:签到信息 1：普通补签 2：签到 , */, final String signDate) {

        // The left button only closes the dialog. The right button closes it and then sends the
        // request with the given type and date.
        CenterDialog dialog = new CenterDialog(SignActivity.this, new DialogOnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();

                requestSign(type, signDate);
            }
        }, null);
        // Outside taps do not cancel, so the user must choose explicitly before a card is spent.
        dialog.setOutsideCancelable(false);
        dialog.setup(dialog, getString(R.string.str_title_tips), "确定消耗一张补签卡进行补签？补签成功后恢复连续签到天数", "取消", "确认");
        dialog.show();
    }

    /**
     * 签到提示
     *
     * @param info
     */
    private void showSignTips(SignInfoList info) {
        if (info == null) return;
        // The built dialog goes straight to the delayed auto-dismiss, which may chain a second
        // dialog.
        final TipsDialog tipsDialog = createSignTipsDialog(info);


        dismissTipsAfterDelay(tipsDialog, info);
    }

    /**
     * 签到提示
     *
     * @param info
     * @return
     */
    private TipsDialog createSignTipsDialog(final SignInfoList info) {
        // 更改签到状态
        if (info != null)
            updateAccountSignState(info.getIsSign());

        // The layout is inflated before the null check, so the sign state and view work happen
        // first. Only a null info yields null.
        View view = getLayoutInflater()
                .inflate(R.layout.dialog_sign_tips, null);

        TextView txt_title = (TextView) view.findViewById(R.id.title);
        TextView txt_tips = (TextView) view.findViewById(R.id.tips);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);

        if (info == null)
            return null;

        // A null birthday flag counts as false without consulting isFlagEnabled.
        boolean isBirthday = (info.getIsBirthday() == null) ? false : isFlagEnabled(info.getIsBirthday());
        logger.d(logTag, "showDiglog  ::: info  = " + info.toString());
        Drawable drawable;
        boolean nowSpecialDay = isFlagEnabled(info.getIsSpecialRewardDay());
        // Birthday plus special day, or no birthday at all, shows the sign-in title with the gift
        // image. Only birthday without special day shows the birthday score with the birthday
        // image.
        if (isBirthday && nowSpecialDay) //当天签到,也有生日奖励
        {
            txt_title.setText(String.format("恭喜完成第 %s 天签到", info.getSignDays()));
            // The points line reuses the sign-day count. For example, signDays "5" gives 恭喜完成第 5
            // 天签到 and +5积分.
            txt_tips.setText(String.format("+%s积分", info.getSignDays()));
            drawable = getResources().getDrawable(R.drawable.sign_img_gift);
        } else if (isBirthday)//当天只有生日
        {
            txt_title.setText(String.format("恭喜获得生日奖励"));
            //生日积分
            txt_tips.setText(String.format("+%s积分", info.getBirthdayScore()));
            drawable = getResources().getDrawable(R.drawable.sign_img_birthday);
        } else {
            if (nowSpecialDay) {//特殊天
                txt_title.setText(String.format("恭喜完成第 %s 天签到", info.getSignDays()));
                txt_tips.setText(String.format("+%s积分", info.getSignDays()));
            } else {//普通
                txt_title.setText(String.format("恭喜完成第 %s 天签到", info.getSignDays()));
                txt_tips.setText(String.format("+%s积分", info.getSignDays()));
            }

            drawable = getResources().getDrawable(R.drawable.sign_img_gift);
        }
        img_bg.setImageDrawable(drawable);
        // A transparent background and centre gravity make the inflated view the whole visible
        // popup.
        return new TipsDialog.Builder(this)
                .setCustomView(view)
                .setBackgroundResource(R.color.color_transparent)
                .setGravity(Gravity.CENTER).create();
    }

    /**
     * 更改签到状态
     *
     * @param sign
     */
    private void updateAccountSignState(String sign) {
        // Empty values are ignored, so a response without isSign never overwrites the cached
        // account state.
        if (StringUtils.isEmpty(sign))
            return;
        // Writes the flag into the cached account and stores the account back through the app.
        AccountInfo info = app.getAccountInfo();
        if (info != null)
            info.setIsSign(sign);
        app.setAccountInfo(info);
    }


    /**
     * 补签卡已用完时提示去兑换
     */
    private void updateTitle() {

        CenterDialog dialog = new CenterDialog(SignActivity.this, new DialogOnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                // A negative request code delivers no result, so this is a plain launch of the
                // exchange screen. On return, onResume reloads the info and card balance.
                startActivityForResult(new Intent(SignActivity.this, ExchangeSignCardActivity.class), -1);
                dialog.dismiss();
            }
        }, null);
        dialog.setOutsideCancelable(false);
        dialog.setup(dialog, getString(R.string.str_title_tips), "您的补签卡已用完，可通过红币进行兑换", "取消", "去兑换");
        dialog.show();
    }

    /**
     * 获取签到卡
     */
    private void receiveMonthlySignCard() {
        // Claims the monthly repair card. On success only the balance text is updated, and errors
        // produce no message.
        Request request = new Request("/home/receiveSignCardByMonth/").withCallBack(new JsonCallBack<SignCardCountBean>() {

            @Override
            public void onSuccess(SignCardCountBean info) {
                try {
                    // An empty count leaves the balance set by showSignInfo unchanged.
                    if (info == null || info.getSignCardCount().equals(""))
                        return;

                    findTextView(R.id.sign_tv_cardsum, getString(R.string.sign_card_sum,
                            info.getSignCardCount()));

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashExceptionHelper.getInstance().reportCrashException(e);
                }
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(SignCardCountBean.class));

        request.executeWithOption(this, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topMenuRightText.setVisibility(View.VISIBLE);
        topMenuRightText.setText(R.string.sign_str_exchange);

        // The activity is the listener, so these clicks arrive in onViewClick.
        findViewById(R.id.sign_tv_tips).setOnClickListener(this);
        signRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Five columns, which the position-based left/right choice in showGuide assumes.
        signRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        findViewById(R.id.sign_btn_postsign).setOnClickListener(this);

        waveView = (WaveViewBySinCos) findViewById(R.id.sign_waveview);
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.sign_tv_tips:
                // The rules page opens in the web activity without token, cookie sync or ssl
                // options and with zoom buttons shown.
                String url = HttpUtil.getBaseUrl() + "/home/signRule/";
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", url);
                bundle.putString("BundleKey_web_title", getString(R.string.str_qiandao_tip_signIn_rule));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", false);
                bundle.putBoolean("BundleKey_web_is_ssl", false);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                ActivitySkip.getInstance().startActivityWithBundle(SignActivity.this, CordovaWebViewActivity.class, bundle);
                break;
            case R.id.txt_top_menu_right_cancel:
                // Exchanging cards and signing in both require login. Otherwise the user gets a
                // toast and is sent to the login flow.
                if (app.isLogin())
                    ActivitySkip.getInstance().startActivity(SignActivity.this, ExchangeSignCardActivity.class);
                else {
                    Functions.getInstance().showToast(getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, SignActivity.this);
                    return;
                }

                break;
            case R.id.sign_btn_postsign:/*签到*/
                if (!app.isLogin()) {
                    Functions.getInstance().showToast(getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, SignActivity.this);
                    return;
                } else {
                    // Type 2 posts today's sign-in, and the reply refreshes the screen through
                    // showSignInfo.
                    requestSignByType(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.sign_str_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued guide messages and pending dismiss runnables, so none of them touch the
        // activity after destruction.
        guideHandler.removeCallbacksAndMessages(null);
        // Removing the animator's update listeners stops callbacks into the wave view.
        if (waveView != null)
            waveView.getValueAnimator().removeAllUpdateListeners();
    }

    @Override
    protected void onResume() {
        // Because info is requested on every resume, the balance and calendar refresh after
        // returning from the exchange or login screens.
        super.onResume();

        //访问网络,获取签到信息
        requestSignByType(0);
        waveView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        waveView.stopAnimation();

    }
}
