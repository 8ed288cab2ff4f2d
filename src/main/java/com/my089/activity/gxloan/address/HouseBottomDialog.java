package com.my089.activity.gxloan.address;

import android.content.Context;

import com.my089.activity.financing.FinancingOfflineHouseBottomDialog;
import com.my089.activity.financing.OnAddressSelectedListener;

/**
 * The province, city and county bottom sheet of the salary-loan forms: the offline house loan's
 * address selector under the name these forms use.
 */
public class HouseBottomDialog extends FinancingOfflineHouseBottomDialog {

    public HouseBottomDialog(Context context) {
        super(context);
    }

    public void setOnAddressSelectListener(OnAddressSelectedListener listener) {
        setOnAddressSelectedListener(listener);
    }
}
