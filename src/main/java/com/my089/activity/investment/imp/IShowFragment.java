package com.my089.activity.investment.imp;

/**
 * 
 * 进行投资或出借的fragment接口
 */
public interface IShowFragment {
	/**
	 * 页面切换到该fragment时调用
	 * @param position 页面位置
	 *
	 */
	public void onPageSelected(int position);
}
