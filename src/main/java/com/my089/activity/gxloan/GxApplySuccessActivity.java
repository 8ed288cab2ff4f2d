/*
 * Confirmation screen shown after an application succeeds, offering two ways forward. Both clear
 * the activity stack through ActivityManager first; "跳过" then opens the verification checklist,
 * while the next button opens the asset info screen.
 */
package com.my089.activity.gxloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.utils.ActivityManager;

/**
 * 申请成功
 */
public class GxApplySuccessActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gx_apply_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Skipping clears every open activity and goes straight to the checklist instead of the
        // asset step.
        setRightCancelText("跳过").setOnClickListener(v -> {
            ActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this,AuthenticationInfoActivity.class));
        });
        // Same stack clearing as skip, but continues to the asset info screen.
        findViewById(R.id.applySuccessBtnNext).setOnClickListener(v -> {
            ActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this,AssetInfoActivity.class));
        });
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_tips;
    }
}
