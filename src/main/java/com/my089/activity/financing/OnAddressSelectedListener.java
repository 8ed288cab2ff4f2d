/*
 * Callback that receives a picked province, city and district as CityInfo values.
 */
package com.my089.activity.financing;

import com.my089.newnet.result.CityInfo;

/**
 * 地址选择回调
 */
public interface OnAddressSelectedListener {
    public void onAddressSelected(CityInfo province, CityInfo city, CityInfo district);
}
