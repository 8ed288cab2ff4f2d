/*
 * Hosts three tabbed child pages (TouziFragment, ZqTurnFragment and SubstitutionFragment) in one
 * frame layout, switching between them by hiding and showing children rather than replacing them.
 * Tabs are built lazily: fetchData or showFragmentView adds the first one, and showFragment adds
 * later ones on first visit and then calls fetchData on whichever becomes visible. currentIndex,
 * currentFragment and the fragments array are shared state updated by the tab buttons,
 * onPageSelected and the pending tab read from MainActivity. Filters chosen in the search
 * activities come back through onActivityResult, are kept in the application's shared values by
 * the static save/get helpers, and are handed to the matching child page.
 */
package com.my089.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.investment.imp.IShowFragment;
import com.my089.activity.investment.substitutiondetail.SubstitutionFragment;
import com.my089.activity.investment.turn.ZqTurnFragment;
import com.my089.activity.investment.turn.ZqTurnSearchActivity;
import com.my089.activity.main.BaseFragment;
import com.my089.activity.main.MainActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.TouziListEntity;
import com.my089.newnet.result.TouziSearchEntity;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.url.Urls;

public class TouziModulFragement extends BaseFragment implements IShowFragment {

    private final String tag = TouziModulFragement.class.getSimpleName();

    /**
     * Selected tab, 0 to 2; updateTabStyles styles the buttons from it and the search controls use
     * it to pick which search page to open.
     */
    public int currentIndex = 0;

    private Button securityButton;
    private Button creditorRightButton;
    private Button substitutionButton;

    private ImageView searchImage;
    private ImageView tipImage;

    private TextView searchText;

    /**
     * Slots indexed by tab number; createFragment fills a slot once and nothing here clears it, so
     * a tab added to the child fragment manager is reused by hide/show on later visits.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * The visible child, null until the first tab is added; showFragment hides it before showing
     * another.
     */
    private Fragment currentFragment;

    private FragmentTransaction transaction = null;

    private int requestCodeSubstitution = 1003;
    private int requestCodeZqSearch = 1004;

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches
     * requestCodeTouziSearch and requestCodeZqSearch.
     */
    private int requestCodeTouziSearch = 1002;
    private int requestCodeSecurity = 1001;

    /**
     * Typed references kept beside the array so applyTouziSearch and applyZhaiquanSearch can call
     * applySearchEntity without casting a slot.
     */
    private ZqTurnFragment zqTurnFragment = null;
    private TouziFragment touziFragment = null;
	private SubstitutionFragment substitutionFragment = null;

    /**
     * True until a tab has been added; whichever of fetchData or showFragmentView runs first adds
     * that tab and clears the flag.
     */
    private boolean firstShow = true;

    /**
     * Tip text from the list response; an empty value hides the tip icon, and the tip dialog shows
     * this text.
     */
    private String tip = "";

    /**
     * Set when a search result arrives before TouziFragment exists, so that fetchData applies the
     * stored search once the list page is there.
     */
    private boolean touziSearchPending = false;

    /**
     * The title is only stored in the arguments bundle under key_fragment_title.
     */
    public static TouziModulFragement newInstance(String title) {
    	TouziModulFragement touziFragement = new TouziModulFragement();

        Bundle args = new Bundle();
        args.putString("key_fragment_title", title);
        touziFragement.setArguments(args);

        return touziFragement;
    }

	/**
	 * add Fragment
	 */
	private void addFragment(Fragment f) {

		// Each call begins and commits its own transaction, so showFragment hides the old tab in a
		// second transaction after this one.
		transaction = getChildFragmentManager().beginTransaction();

		transaction.add(R.id.framelayout, f);

		// commitAllowingStateLoss lets the add go through even after the host has saved its state,
		// at the cost of that change not being kept in the saved state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 更新上次的投资搜索信息
	 */
    public static void saveTouziSearch(TouziSearchEntity tse) {

        MyApplication myApplication = MyApplication.getInstance();

        // A null entity removes the key instead of storing null, so getTouziSearch then returns
        // null.
        if (null == tse) {
        	myApplication.removeSharedValue("shared_pre_key_touziSearchInfo");
        }
        else {
        	myApplication.putObject("shared_pre_key_touziSearchInfo", tse);
        }
    }

	/**
	 * 更新上次的债权搜索信息
	 */
    public static void saveZhaiquanSearch(ZhaiquanSearchEntity zsb) {

        MyApplication myApplication = MyApplication.getInstance();

        if (null == zsb) {
        	myApplication.removeSharedValue("shared_pre_key_zhaiquanSearchInfo");
        }
        else {
        	myApplication.putObject("shared_pre_key_zhaiquanSearchInfo", zsb);
        }
    }

	/**
	 * 获取上次的投资搜索信息
	 */
    public static TouziSearchEntity getTouziSearch() {

        MyApplication myApplication = MyApplication.getInstance();

        // A missing key gives null; otherwise the stored object is cast back to TouziSearchEntity.
        if (!myApplication.containsSharedKey("shared_pre_key_touziSearchInfo")) {
        	return null;
        }
        else {
        	return (TouziSearchEntity) myApplication.getSharedObject("shared_pre_key_touziSearchInfo", null);
        }
    }

	/**
	 * 初始化控件
	 */
    private void initView(View root_view) {

    	// This fragment is passed as the listener for every clickable control found here;
    	// handleClick switches on the same view ids.
    	try {
            securityButton = (Button) root_view.findViewById(R.id.btn_investment_security);
    		creditorRightButton = (Button) root_view.findViewById(R.id.btn_investment_creditorright);

            searchImage = (ImageView) root_view.findViewById(R.id.imgBtn_top_menu_search);
            searchText = (TextView) root_view.findViewById(R.id.txt_top_menu_search);
            tipImage = (ImageView) root_view.findViewById(R.id.imgBtn_top_menu_tip);

			substitutionButton = (Button) root_view.findViewById(R.id.btn_investment_substitution);

            securityButton.setOnClickListener(this);
    		creditorRightButton.setOnClickListener(this);

            searchImage.setOnClickListener(this);
            searchText.setOnClickListener(this);
    		tipImage.setOnClickListener(this);

			substitutionButton.setOnClickListener(this);
    	}
    	catch (Exception e) {
			logger.e(tag, logger.format("initView", e));
    	}
    }

	/**
	 * 更新上次的债权加息债搜索信息
	 */
    public static void saveZhaiquanJiaXiSearch(ZhaiquanSearchEntity zsb) {

        MyApplication myApplication = MyApplication.getInstance();

        if (null == zsb) {
        	myApplication.removeSharedValue("shared_pre_key_zhaiquanJiaXiSearch");
        }
        else {
        	myApplication.putObject("shared_pre_key_zhaiquanJiaXiSearch", zsb);
        }
    }

	/**
	 * 获取上次的债权搜索信息
	 */
    public static ZhaiquanSearchEntity getZhaiquanSearch() {

        MyApplication myApplication = MyApplication.getInstance();

        // Reads the plain transfer-search key; showZhaiquanSearch prefills from the JiaXi key
        // instead.
        if (!myApplication.containsSharedKey("shared_pre_key_zhaiquanSearchInfo")) {
        	return null;
        }
        else {
        	return (ZhaiquanSearchEntity) myApplication.getSharedObject("shared_pre_key_zhaiquanSearchInfo", null);
        }
    }

	/**
	 * 获取上次的债权加息债搜索信息
	 */
    public static ZhaiquanSearchEntity getZhaiquanJiaXiSearch() {

        MyApplication myApplication = MyApplication.getInstance();

        if (!myApplication.containsSharedKey("shared_pre_key_zhaiquanJiaXiSearch")) {
        	return null;
        }
        else {
        	return (ZhaiquanSearchEntity) myApplication.getSharedObject("shared_pre_key_zhaiquanJiaXiSearch", null);
        }
    }

	/**
	 * create Fragment
	 */
	private void createFragment(int nPage) {

		// Makes the child for nPage only while its typed field is null and fills the slot only
		// while it is empty, so repeated calls keep one instance per tab; an nPage outside 0 to 2
		// changes nothing.
		switch (nPage) {

		case 0:

			try {
				if (null == touziFragment) {
					// TouziFragment receives this page as its host.
					touziFragment = TouziFragment.newInstance(this);
				}
				if(null == fragments[nPage]) {
                    fragments[nPage] = touziFragment;
				}
			}
			catch (Exception e) {
				logger.e(tag, logger.format("newFragmet", e));
			}
			break;
		case 1:
			try {
				if (null == zqTurnFragment) {
                    zqTurnFragment = new ZqTurnFragment();
				}
				if(null == fragments[nPage]) {
                    fragments[nPage] = zqTurnFragment;
				}
			}
			catch (Exception e) {
				logger.e(tag, logger.format("newFragmet", e));
			}
			break;

		case 2:
			try {
				if (null == substitutionFragment) {
					substitutionFragment = new SubstitutionFragment();
				}
				if(null == fragments[nPage]) {
					fragments[nPage] = substitutionFragment;
				}
			} catch (Exception e) {
				logger.e(tag, logger.format("newFragmet", e));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取投资产品列表<br>
	 */
	private void loadTouziList(){

		// params is shared with the base class, so it is cleared first to keep keys from earlier
		// requests out of this one; the request asks for page 1 with 20 items and empty filters.
		params.clear();

		params.put("minterm", "");
		params.put("maxterm", "");
		params.put("limit_category", "");
		params.put("funding", "");
		params.put("page", "1");
		params.put("oc", "");
		params.put("ou", "1");
		params.put("quota", "");
		params.put("pagesize", "20");

		Request request = new Request(Urls.getTouziList(), Request.RequestMethod.POST, params);

		request.setCallBack(new JsonCallBack<TouziListEntity>() {

			@Override
			public void onSuccess(TouziListEntity result) {

				try
				{

				// A null result or null tip counts as empty and hides the tip icon; nothing else
				// from the response is used here.
				if ((null != result) && (null != result.getTip())) {
					tip = result.getTip();
				} else {
					tip = "";
				}

				if (!"".equals(tip)) {
					tipImage.setVisibility(View.VISIBLE);
				} else {
					tipImage.setVisibility(View.GONE);
				}

				}catch(Exception e){
					logger.e(tag, logger.format(Urls.getTouziList() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException error) {
			}

		}.setReturnClass(TouziListEntity.class));

		request.execute(getActivity());
	}

	/**
	 * 显示投资搜索页面<br>
	 */
	private void showTouziSearch() {

		// The last saved search, possibly null, goes to the search activity for prefilling; its
		// answer returns to onActivityResult under requestCodeTouziSearch.
		TouziSearchEntity tse = getTouziSearch();			//	获取上次的搜索信息

		if (null != tse) {
            logger.d(tag, " :::: showTouziSearch ::: funding= " + tse.getFunding() + " ::: limit= "
                            + tse.getLimitCategory() + " ::: maxTerm= " + tse.getMaxterm() + " ::: minTerm= "
                            + tse.getMinterm());
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle_key_investment_search_entity", tse);
		
		Intent intent = new Intent(getActivity(), TouziSearchActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCodeTouziSearch);
	}

	/**
	 * 显示债权加息搜索页面<br>
	 */
	private void showZhaiquanSearch() {

		// Reads the JiaXi key, which onActivityResult writes after a requestCodeZqSearch result.
		ZhaiquanSearchEntity zse = getZhaiquanJiaXiSearch();		//	获取上次的搜索信息
		if (null != zse) {
			logger.d(tag, " :::: showZhaiquanSearch ::: payway= " + zse.getPayway() + " ::: limit= " + 
		                                zse.getLimite_cate() + " ::: maxTerm= " + zse.getMax_term() +
		                                " ::: minTerm= " + zse.getMin_term() + " ::: maxAmt= " +
											zse.getMax_amt() + " ::: minAmt= " + zse.getMin_amt());
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle_key_investment_search_entity", zse);
		
		Intent intent = new Intent(getActivity(), ZqTurnSearchActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCodeZqSearch);
	}

	@Override
	public void fetchData() {

		logger.d(tag, " ::: fetchData !!!");

		try
		{

		// -1 means MainActivity has asked for no particular tab; the cast requires the host
		// activity to be MainActivity.
		int pendingTab = ((MainActivity)getActivity()).getPendingTab();
		if (pendingTab != -1) {
			showFragmentView(pendingTab);
		} else {
			// The first call adds tab 0; later calls pass the refresh on to the visible child.
			if (firstShow) {

				firstShow = false;

				transaction = getChildFragmentManager().beginTransaction();

				createFragment(0);
				addFragment(fragments[0]);
				currentFragment = fragments[0];
			} else {
				// Errors from the child's refresh are swallowed without logging.
				try
				{
				((BaseFragment)currentFragment).fetchData();
				} catch (Exception e) {
		        }
			}
		}

		// 显示之前搜索结果
		if (touziSearchPending && application.containsSharedKey("shared_pre_key_touziSearchInfo")) {
            // Cleared before applying so the stored search is applied once per result received
            // while TouziFragment did not yet exist.
            touziSearchPending = false;
            applyTouziSearch((TouziSearchEntity) application.getSharedObject("shared_pre_key_touziSearchInfo", null));
        }
		}
		catch (Exception e) {
			logger.e(tag, logger.format("fetchData", e));
		}
	}

	/**
	 * Opens a tab asked for from outside: on first show it adds that tab directly instead of tab
	 * 0, otherwise it switches like a tab click; it then clears MainActivity's pending tab so
	 * fetchData will not reopen it.
	 */
	public void showFragmentView(int nPage) {

		try
		{

		currentIndex = nPage;
		updateTabStyles();

		if (firstShow) {

			firstShow = false;

			transaction = getChildFragmentManager().beginTransaction();

			createFragment(nPage);
			addFragment(fragments[nPage]);
			currentFragment = fragments[nPage];
		}
		else {
			showFragment(nPage);
		}

        ((MainActivity)getActivity()).clearPendingTab();
		} catch (Exception e) {
			logger.e(tag, logger.format("doShowFragmentView", e));
		}
	}

	@Override
	protected void handleClick(View v) {

		try{
		
		switch (v.getId()) {

		case R.id.btn_investment_security:
			currentIndex = 0;
			updateTabStyles();
            showFragment(currentIndex);
			break;

		case R.id.btn_investment_creditorright:
			currentIndex = 1;
			updateTabStyles();
			showFragment(currentIndex);
			break;

		case R.id.btn_investment_substitution:
			currentIndex = 2;
			updateTabStyles();
			showFragment(currentIndex);
			break;
			
		case R.id.imgBtn_top_menu_search:
		case R.id.txt_top_menu_search:
            // Tab 0 opens the investment search; tabs 1 and 2 both open the JiaXi transfer search.
            if (currentIndex == 0) {
                showTouziSearch();
            }
			else {
                showZhaiquanSearch();
			}
			break;

		case R.id.imgBtn_top_menu_tip:

			// Both dialog buttons only dismiss it; the message is the tip loaded by loadTouziList.
			CenterDialog dlg = new CenterDialog(getActivity(), new DialogOnClickListener() {
				
				@Override
				public void onNegativeClick(Dialog arg0) {
					arg0.dismiss();
				}
				
				@Override
				public void onPositiveClick(Dialog arg0) {
					arg0.dismiss();
				}
			}, null);

			dlg.setup(dlg, getString(R.string.str_title_tips), tip, getString(R.string.str_ok), null);
			dlg.show();
			break;

		default:
				break;
			}
		} catch (Exception e) {
			logger.e(tag, logger.format("onClickView", e));
		}
	}

	public void showFragment(int nFragment) {

		try
		{

		// Returns early when the tab is already visible; before any tab is added, currentFragment
		// and an empty slot are both null, so this also returns without adding anything.
		if (currentFragment == fragments[nFragment]) {
			return;
		}

		// First visit: addFragment commits the add, then a second transaction hides the old tab;
		// the newly added child is shown by default.
		if (null == fragments[nFragment]) {

			createFragment(nFragment);
			addFragment(fragments[nFragment]);

			transaction = getChildFragmentManager().beginTransaction();
			transaction.hide(currentFragment).commitAllowingStateLoss();

			currentFragment = fragments[nFragment];

			((BaseFragment)currentFragment).fetchData();
		}
		else {
			// Revisit: hide and show go in one transaction, so only the chosen tab is visible
			// after the commit; either way the shown child is refreshed with fetchData.
			transaction = getChildFragmentManager().beginTransaction();
			transaction.hide(currentFragment);
			transaction.show(fragments[nFragment]).commitAllowingStateLoss();

			currentFragment = fragments[nFragment];
			
			((BaseFragment)currentFragment).fetchData();
		}
		} catch (Exception e) {
			logger.e(tag, logger.format("showFragment", e));
		}
	}

	public void applyTouziSearch(TouziSearchEntity tse) {

        // Ignored when the list page does not exist yet or no search is given; onActivityResult
        // sets touziSearchPending for the first case.
        if (touziFragment != null && tse != null) {
        	touziFragment.applySearchEntity(tse);
        }
	}

	@Override
	public void onPageSelected(int nPage) {

		// Same path as a tab button click, driven by the page index instead of a view id.
		currentIndex = nPage;
		updateTabStyles();
		showFragment(nPage);
		
	}

	public void applyZhaiquanSearch(ZhaiquanSearchEntity zse) {

        if (zqTurnFragment != null && zse != null) {
        	zqTurnFragment.applySearchEntity(zse);
        }
	}

	/**
	 * Gives the button for currentIndex the selected background and text colour and the other two
	 * the normal ones, and hides the search text on tab 2; errors are reported through
	 * MyApplication instead of logged.
	 */
	public void updateTabStyles() {

		try
		{

		// 设置页卡背景
		securityButton.setBackgroundResource((currentIndex == 0) ? R.drawable.img_table_title_left_selected : R.drawable.img_table_title_left_normal);
		creditorRightButton.setBackgroundResource((currentIndex == 1) ? R.drawable.img_table_title_right_selected : R.drawable.img_table_title_right_normal);
		substitutionButton.setBackgroundResource((currentIndex == 2) ? R.drawable.img_table_title_center_left_selected : R.drawable.img_table_title_center_left_normal);

		// 设置字体颜色
		securityButton.setTextColor(getResources().getColor((currentIndex == 0) ? R.color.color_font_table_title_selected : R.color.color_font_table_title_normal));
		creditorRightButton.setTextColor(getResources().getColor((currentIndex == 1) ? R.color.color_font_table_title_selected : R.color.color_font_table_title_normal));
		substitutionButton.setTextColor(getResources().getColor((currentIndex == 2) ? R.color.color_font_table_title_selected : R.color.color_font_table_title_normal));

		searchText.setVisibility((currentIndex == 0 || currentIndex == 1)
				? View.VISIBLE
				: View.GONE);

		} catch (Exception e) {
			MyApplication.getInstance().reportException(e);
        }
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK answers are handled; for the two search codes data is read without a null
		// check.
		if(resultCode == Activity.RESULT_OK) {

			try
			{

			if(requestCode == requestCodeTouziSearch){

				Bundle extras = data.getExtras();

				TouziSearchEntity tse = (TouziSearchEntity)extras.getSerializable("bundle_key_investment_search_entity");

				// Saved first so the choice is still available for fetchData to apply if the list
				// page does not exist yet.
				saveTouziSearch(tse);

                // Example: a search returning before tab 0 was ever created leaves touziFragment
                // null, so the flag becomes true and applyTouziSearch does nothing now.
                touziSearchPending = (touziFragment == null);
                applyTouziSearch(tse);
			}

			if(requestCode == requestCodeZqSearch){

				Bundle extras = data.getExtras();

				ZhaiquanSearchEntity zse = (ZhaiquanSearchEntity)extras.getSerializable("bundle_key_investment_search_entity");

				// Saved under the JiaXi key, which showZhaiquanSearch reads for its prefill.
				saveZhaiquanJiaXiSearch(zse);

                applyZhaiquanSearch(zse);
			}
			}catch(Exception e){
				logger.e(tag, logger.format("onActivityResult", e));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		prepareFragment();

		// Tabs restored with this page (after a rotation or a process restore) are dropped, as the
		// page keeps no record of them: fetchData adds the first tab anew.
		if (savedInstanceState != null) {
			transaction = getChildFragmentManager().beginTransaction();
			for (Fragment restored : getChildFragmentManager().getFragments()) {
				transaction.remove(restored);
			}
			transaction.commitAllowingStateLoss();
		}

		View rootView = inflater.inflate(R.layout.layout_fragment_touzi_father, container, false);
		
		initView(rootView);

        // The tip is fetched again each time the view is created.
        loadTouziList();

		// Each new view starts with no remembered filters, so the search pages open without a
		// prefill until a new search is made.
		application.removeSharedValue("shared_pre_key_touziSearchInfo");
		application.removeSharedValue("shared_pre_key_zhaiquanSearchInfo");
		application.removeSharedValue("shared_pre_key_zhaiquanJiaXiSearch");

		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
    }
}
