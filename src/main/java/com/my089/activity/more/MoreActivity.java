/*
 * Builds the screen of extra options and routes its row taps. initData fills one push row and two
 * RowViewGroups from lists of RowViewEntity. Each entity carries an icon, a label, a RowViewAction
 * and this activity as listener, so every row tap arrives in onRowViewClick. That method either
 * picks an activity class to open, opens an app market page, or shows one of three CenterDialog
 * prompts: dial customer service, copy the weixin account and open WeChat, or log out. The version
 * row is handled apart from these in onClickView, which starts an update check.
 */
package com.my089.activity.more;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.more.affiche.AfficheActivity;
import com.my089.activity.more.help.HelpCenterActivity;
import com.my089.activity.more.pushmessage.PushMessageActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.update.UpdateAppHelper;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.RowView;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;
import com.my089.widgets.rowview.RowViewGroup;

import java.util.ArrayList;
import java.util.Set;

/**
 * 更多选项页面
 */
public class MoreActivity extends BaseActivity implements OnRowViewClickListener
{
    
    private final String logTag = MoreActivity.class.getSimpleName();
    
    /**
     * Number that the customer service dialog dials, while the dialog's text shows
     * str_aboutUs_tel2, so both must name the same number.
     */
    private final String customerServicePhone = "5550100";
    
    /**
     * Rows of the first group, filled by initData; neither list is ever cleared, so a second
     * initData call would append every row again.
     */
    private ArrayList<RowViewEntity> topEntities = new ArrayList<RowViewEntity>();
    
    private ArrayList<RowViewEntity> bottomEntities = new ArrayList<RowViewEntity>();
    
    final static void logEvent(boolean login, String eventId, String shareNote)
    {
        
    }
    
    /**
     * The callbacks split the work: the left button only dismisses, and the right one dismisses
     * and opens the dialer with customerServicePhone. setup passes no title, the number as the
     * message and the two button captions.
     */
    private void showCustomerServiceDialog()
    {
        CenterDialog customerServiceDialog =
            new CenterDialog(this, new DialogOnClickListener()
            {
                @Override
                public void onClickLeftBtn(Dialog dialog)
                {
                    dialog.dismiss();
                }
                
                @Override
                public void onClickRightBtn(Dialog dialog)
                {
                    // Dismissed first, so the dialog is gone even when no dialer exists and the
                    // toast below appears instead.
                    dialog.dismiss();
                    try
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + customerServicePhone));
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Functions.getInstance().showToast("拨打电话失败，请您手动拨打...");
                        logger.e(logTag, logger
                            .formatException("openCustomer :: onClickRightBtn", e));
                    }
                }
            }, null);
        customerServiceDialog.setup(customerServiceDialog, null, "电话号码："
            + getString(R.string.str_aboutUs_tel2), "取消", "通话");
        customerServiceDialog.show();
    }
    
    /**
     * Copies the account name to the clipboard before asking, so it is ready to paste whether or
     * not the user goes on to open WeChat.
     */
    private void showWeixinDialog()
    {
        try
        {
            ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE))
                .setText("exampleaccount");
            CenterDialog weixinDialog =
                new CenterDialog(this, new DialogOnClickListener()
                {
                    @Override
                    public void onClickLeftBtn(Dialog dialog)
                    {
                        dialog.dismiss();
                        try
                        {
                            Intent intent = new Intent();
                            // Targets the WeChat launcher activity by explicit component; when
                            // that app is absent startActivityForResult throws, and the catch
                            // turns that into a toast.
                            ComponentName comp =
                                new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(comp);
                            startActivityForResult(intent, 0);
                        }
                        catch (Exception e)
                        {
                            Functions.getInstance().showToast("抱歉，您未安装微信客户端，无法打开微信");
                            logger.e(logTag,
                                logger.formatException("openWeixin :: onClickLeftBtn", e));
                        }
                    }
                    
                    @Override
                    public void onClickRightBtn(Dialog dialog)
                    {
                        dialog.dismiss();
                    }
                }, null);
            weixinDialog.setup(weixinDialog, null, "公众号已经复制到剪贴板,是否打开微信进行关注?",
                "打开微信", "留在示例应用");
            weixinDialog.show();
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("openWeixin", e));
        }
    }
    
    @Override
    protected void initViews()
    {
        if (titleText != null)
        {
            titleText.setText(getString(R.string.str_more_title));
        }
    }
    
    /**
     * Dispatches a row action. Cases that finish their own work return at once; the others set
     * activityClazz and fall through to the single skipTo call at the end. Actions without a case
     * leave activityClazz null, so the tap does nothing.
     */
    @Override
    public void onRowViewClick(RowViewAction action)
    {
        try
        {
            Class<? extends BaseActivity> activityClazz = null;
            switch (action)
            {
                case push:
                    // Push messages need a session; a logged-out user gets a toast and is sent to
                    // the login screen instead.
                    if (!Functions.getInstance().isLogin())
                    {
                        Functions.getInstance().showToast(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, MoreActivity.this);
                        return;
                    }
                    activityClazz = PushMessageActivity.class;
                    break;
                case affiche:
                    activityClazz = AfficheActivity.class;
                    break;
                
                case rateUs:
                    //跳到marcket中去评分
                    Intent gotoAppMarcket = new Intent(Intent.ACTION_VIEW);
                    // Tries an installed market app first, since resolveActivity returns null when
                    // nothing can handle the intent. In that case the same package id is opened as
                    // a web store page, and if even that has no handler, a toast is shown and
                    // nothing starts.
                    gotoAppMarcket.setData(Uri.parse("market://details?id="
                        + getPackageName()));
                    if (gotoAppMarcket.resolveActivity(getPackageManager()) == null)
                    {
                        gotoAppMarcket.setData(Uri.parse("http://zhushou.360.cn/details?id=" + getPackageName()));
                        if(gotoAppMarcket.resolveActivity(getPackageManager())==null){
                            Toast.makeText(MoreActivity.this, "您没有安装任何应用市场也没有安装浏览器", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startActivity(gotoAppMarcket);
                    break;
                case customerservice:
                    showCustomerServiceDialog();
                    return;
                case aboutUs:
                    activityClazz = AboutUsActivity.class;
                    break;
                case weixin:
                    showWeixinDialog();
                    return;
                case help:
                    activityClazz = HelpCenterActivity.class;
                    break;
                case loginout:
                    showLogoutDialog();
                    return;
               
                // Sends the user to login through the same helper the push case uses.
                case login:
                    ExitUtils.logoutToLogin(null, MoreActivity.this);
                    return;
            }
            
            if (activityClazz != null)
            {
                ActivitySkip.getInstance().skipTo(this, activityClazz);
            }
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("onRowViewClick", e));
        }
    }
    
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        // Back closes the screen through onBackClick and returns false; any other key returns
        // true.
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            consume = false;
            onBackClick();
        }
        return consume;
    }
    
    /**
     * Login state is read while the rows are built, and nothing shown here rebuilds them, so the
     * customer service row follows the state at that moment only.
     */
    @Override
    protected void initData()
    {
        try
        {
            RowViewGroup groupView1 =
                (RowViewGroup)findViewById(R.id.rowviewgroup_more1);
            RowViewGroup groupView2 =
                (RowViewGroup)findViewById(R.id.rowviewgroup_more2);
            
            // The push row sits outside the two groups and is bound on its own, then refreshed
            // with notifyDataChange.
            RowView pushRowView = (RowView)findViewById(R.id.pushrowview);
            pushRowView.initData(new RowViewEntity(R.mipmap.img_more_msgpush,
                R.string.str_more_push2, RowViewAction.push, MoreActivity.this));
            pushRowView.notifyDataChange();
            
            
            topEntities
                .add(new RowViewEntity(R.mipmap.img_home_icon,
                    R.string.str_more_affiche, RowViewAction.affiche,
                    MoreActivity.this));
            topEntities.add(new RowViewEntity(R.mipmap.img_more_rateus,
                R.string.str_more_rateUs, RowViewAction.rateUs,
                MoreActivity.this));
            topEntities.add(new RowViewEntity(R.mipmap.img_more_help,
                R.string.str_more_help, RowViewAction.help,
                MoreActivity.this));
            bottomEntities.add(new RowViewEntity(R.mipmap.img_more_phone,
                R.string.str_more_aboutUs, RowViewAction.aboutUs,
                MoreActivity.this));
            // With a session the bottom group holds aboutUs, customerservice and weixin; without
            // one it holds only aboutUs and weixin.
            if (Functions.getInstance().isLogin())
            {
                bottomEntities.add(new RowViewEntity(R.mipmap.img_more_customerservice,
                    R.string.str_more_customerservice, RowViewAction.customerservice,
                    MoreActivity.this));
            }
            bottomEntities.add(new RowViewEntity(
                R.mipmap.img_more_weixin,
                R.string.str_more_weixin, RowViewAction.weixin, MoreActivity.this));
                
            Functions.getInstance().isLogin();
            
            // Each group receives its list, then notityDataChange makes it render those rows.
            groupView1.initData(topEntities);
            groupView1.notityDataChange();
            groupView2.initData(bottomEntities);
            groupView2.notityDataChange();
            ((TextView)findViewById(R.id.more_tv_version)).setText("版本 V2.7.5");
            // Taps on the version row go to onClickView, which starts the upgrade check.
            findViewById(R.id.more_ll_newversion).setOnClickListener(
                MoreActivity.this);
            // The new-version tip is only ever made visible here; when no upgrade is available it
            // keeps the visibility set in the layout.
            if (UpdateAppHelper.getInstance().isUpgradeAvailable())
            {
                findViewById(R.id.more_tv_newtips).setVisibility(
                    View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("getOtherWidgets", e));
        }
    }
    
    @Override
    protected void onBackClick()
    {
        ActivityManager.getInstance().finishActivity(MoreActivity.this);
    }
    
    /**
     * Asks for confirmation before logging out. The left button, captioned by str_logout, performs
     * the logout, and the right one, captioned by str_cancel, only dismisses.
     */
    public void showLogoutDialog()
    {
        try
        {
            CenterDialog logoutDialog =
                new CenterDialog(MoreActivity.this, new DialogOnClickListener()
                {
                    @Override
                    public void onClickLeftBtn(Dialog dialog)
                    {
                        try
                        {
                            // Nested try, so a failure in the push SDK call is logged on its own
                            // and the local logout steps below still run.
                            try
                            {
                                // Resets the push alias for this device through the JPush SDK; the
                                // result callback does nothing with what the SDK reports.
                                JPushInterface.setAlias(getApplicationContext(),
                                    "",
                                    new TagAliasCallback()
                                {
                                    
                                    @Override
                                    public void gotResult(int arg0,
                                        String arg1, Set<String> arg2)
                                    {
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                logger.e(
                                    logTag,
                                    logger
                                        .formatException("showLogoutDialog :: onClickLeftBtn :: JPushInterface",
                                            e));
                            }
                            
                            // Resets per-user state: the money visibility flag goes back to true
                            // and the stored push entity is set to null, before ExitUtils clears
                            // the alias and sends the user to login.
                            Functions.getInstance().putBoolean("shared_pre_money_visiable", true);
                            Functions.getInstance().putObject("shared_pre_key_push_entity", null);
                            ExitUtils.clearJpushAlias(MoreActivity.this);
                            ExitUtils.exitToLogin(MoreActivity.this, true);
                            // The dialog is dismissed and this screen is finished only after the
                            // exit helpers have run; if one of them throws, both steps are skipped
                            // and the exception is logged below.
                            dialog.dismiss();
                            onBackClick();
                        }
                        catch (Exception e)
                        {
                            logger
                                .e(
                                    logTag,
                                    logger
                                        .formatException("showLogoutDialog :: onClickLeftBtn",
                                            e));
                        }
                    }
                    
                    @Override
                    public void onClickRightBtn(Dialog dialog)
                    {
                        dialog.dismiss();
                    }
                }, null);
            
            logoutDialog.setup(logoutDialog,
                getResources().getString(R.string.str_title_tips),
                getResources().getString(R.string.str_logout_tips),
                getResources().getString(R.string.str_logout),
                getResources().getString(R.string.str_cancel));
            logoutDialog.show();
            
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("showLogoutDialog", e));
        }
    }
    
    @Override
    protected void onClickView(View v)
    {
        // Only the version row is handled here; row taps go through onRowViewClick instead.
        switch (v.getId())
        {
            case R.id.more_ll_newversion:
                UpdateAppHelper.getInstance().checkUpgrade(MoreActivity.this);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Registers with the shared ActivityManager, which onBackClick asks to finish this
            // instance.
            ActivityManager.getInstance().addActivity(MoreActivity.this);
            setContentView(R.layout.layout_more_activity);
            super.initDataFor(MoreActivity.this);
            super.initTopMenu(MoreActivity.this);
            // 设置状态栏颜色
            super.setStatusBarColor();
        
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }
    
}
