/*
 * Decides from the app's init data whether to offer an upgrade. It then shows an upgrade dialog,
 * shows a "no new version" toast, or starts the background update service. Each of these paths
 * rests on isUpgradeNeeded, and the init data comes from the caller or else from the application's
 * stored copy.
 */
package com.my089.update;

import android.app.Activity;
import android.content.Intent;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.more.upgrade.UpgradeInfo;
import com.my089.activity.more.upgrade.UpgradeTipDialog;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.newnet.result.InitEntity;
import com.my089.utils.Functions;

public class UpdateAppHelper {
    private static UpdateAppHelper instance;

    /**
     * Creates the helper on the first call; later calls return that same object.
     */
    public static UpdateAppHelper getInstance(){
        if (instance==null){
            instance=new UpdateAppHelper();
        }
        return  instance;
    }

   private final String tag="UpdateAppHelper";

    /**
     * Returns null for null input; otherwise it copies the version, upgrade type, style, loading
     * URL and hint into the dialog's info.
     */
    private UpgradeInfo buildUpgradeInfo(InitEntity data) {
        if (data == null) {
            return null;
        }

        return new UpgradeInfo(data.getVerNo(),
                data.getUpgrade_type(),
                data.getUpgrade_style(),
                data.getLoading_url(),
                data.getUpgrade_hint());
    }

    /**
     * 检查更新，如果有更新则弹出对话框提示，否则提示已是最新版本
     */
    public void checkUpgrade(Activity activity) {
        InitEntity init=MyApplication.getInstance().getInitInfo();
        showUpgradeOrNotify(activity,init,true);
    }

    /**
     * 检查更新，如果有更新则弹出对话框提示；
     * 没有更新且showNoprint为true时提示已是最新版本
     */
    public void showUpgradeOrNotify(Activity activity, InitEntity data, boolean showNoprint) {
        // A null argument falls back to the application's stored init info. If that is null too,
        // the case is reported to the crash helper and nothing is shown.
        if (data==null){
            data=MyApplication.getInstance().getInitInfo();
        }

        if (data==null){
            CrashExceptionHelper.getInstance().reportCrash(tag,"Update app InitEntity is null");
            return;
        }

        try
        {
         if (isUpgradeNeeded(data)){
                UpgradeTipDialog dialog = new UpgradeTipDialog(activity, buildUpgradeInfo(data));
             dialog.show();
         }
         else if (showNoprint){
            Functions.getMyApplication().showToastMessage(activity.getString(R.string.txt_upgrade_no_newversion_info));

         }
        } catch (Exception e)
        {
            // Failures while building or showing the dialog or toast are printed and reported, not
            // thrown to the caller.
            e.printStackTrace();
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }
    }


    /**
     * 直接后台下载安装
     */
    public void startUpdateService(Activity activity, boolean tipsInstall) {
       // The service starts only when the stored init info calls for an upgrade. The extras set
       // isNeedWifiDownloading to true and pass tipsInstall through.
       boolean hasApk= isUpgradeAvailable();
       if (hasApk) {
           Intent intent = new Intent(activity, UpdateAppService.class);
           intent.putExtra("isNeedWifiDownloading",true);
           intent.putExtra("tipsInstall",tipsInstall);
          Functions.startServiceCompat(activity,intent);

       }
    }

    public boolean isUpgradeNeeded(InitEntity init){
        if (init==null){
            return  false;
        }
      // Any non-null type other than "0" counts: "0" gives false, "1" gives true, and a null type
      // gives false.
      return (init.getUpgrade_type()!=null&&!init.getUpgrade_type().equals("0"));
    }


    public boolean isUpgradeAvailable() {
        InitEntity data= MyApplication.getInstance().getInitInfo();
        return isUpgradeNeeded(data);
    }
}
