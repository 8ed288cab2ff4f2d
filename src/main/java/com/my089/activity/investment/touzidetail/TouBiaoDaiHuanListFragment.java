package com.my089.activity.investment.touzidetail;

/**
 * 投标-待还记录: the borrower's pending repayments, a tab of a JING project's detail page; the list
 * of TouBiaoJiLuListFragment with record type 2.
 */
public class TouBiaoDaiHuanListFragment extends TouBiaoJiLuListFragment {

    public static TouBiaoDaiHuanListFragment newInstance(String userId) {
        return withArguments(new TouBiaoDaiHuanListFragment(), 2, userId);
    }
}
