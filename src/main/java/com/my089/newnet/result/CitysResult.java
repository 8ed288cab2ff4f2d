/*
 * Holds a list of CityInfo entries under a capitalized field, exposed through getGetCityInfo and
 * setGetCityInfo, and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市管理
 * */
public class CitysResult implements Serializable {

	private ArrayList<CityInfo> GetCityInfo;

	public ArrayList<CityInfo> getGetCityInfo() {
		return GetCityInfo;
	}

	public void setGetCityInfo(ArrayList<CityInfo> getCityInfo) {
		GetCityInfo = getCityInfo;
	}

}
