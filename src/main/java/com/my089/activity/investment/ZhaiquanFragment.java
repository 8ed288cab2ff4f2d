/*
 * Shows a paged, pull-to-refresh list of transferable debt claims, fetched by POST with filter,
 * sort and page parameters, and opens a detail screen for a tapped item. Filter choices live in a
 * search entity shared through TouziModulFragement: setSearchVisibility turns its checked ids into
 * removable tags, and onTextDeleted clears the matching filter, saves the entity back and reloads.
 * Sort headers set orderCate and the arrow state, then call setRefreshing, which drives the
 * refresh listener. Pull-down reloads page 1 and pull-up asks for the next page, both through
 * loadList. onCreateView must run initView before initData, because initData wires up the list
 * view that initView looks up.
 */
package com.my089.activity.investment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.investment.turn.ZqTurnActivity;
import com.my089.activity.main.BaseFragment;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ZhaiquanListEntity;
import com.my089.newnet.result.ZhaiquanListInfoEntity;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.url.Urls;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.SearchHoriTexts;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 债权转让
 */
public class ZhaiquanFragment extends BaseFragment
		implements ZhaiquanListAdapter.OnItemButtonClickListener, OnListItemClickListener, SearchHoriTexts.ButtonHoriListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private final String TAG = ZhaiquanFragment.class.getSimpleName();
	/**
	 * Built over dataList itself, so rows change only after dataList is edited and
	 * notifyDataSetChanged is called.
	 */
	private ZhaiquanListAdapter adapter;
	/**
	 * Holds every page loaded so far: it is cleared on a page-1 response and appended to on later
	 * pages.
	 */
	private ArrayList<ZhaiquanListInfoEntity> dataList = new ArrayList<>();
	private LinearLayout searchLayout;
	private HorizontalScrollView searchScroll;
	private LinearLayout searchItemLayout;
	private PullToRefreshListView refreshListView;
	/**
	 * Last successful response. initData checks it for null to choose between a delayed first
	 * refresh and an immediate one.
	 */
	private ZhaiquanListEntity listEntity;

	/**
	 * Filter values sent with every loadList request. onTextDeleted resets one group to "" when
	 * its tag is removed, and all of them when no tag is left.
	 */
	private String minTerm = "";
	private String maxTerm = "";
	private String maxAmt = "";
	private String minAmt = "";
	private String limitCate = "";
	private String payway = "";
	private String quotaRate = ""; // 折价率

	/**
	 * One-based page number. Pull-down sets it to 1, pull-up increments it, and a failed or empty
	 * later page steps it back.
	 */
	private int pageIndex = 1;
	private final String pageSize = "10";
	private String orderCate = ""; // 排序类型(-99:默认排序 4:利率排序 2:期限排序 5:折让率排序)
	private String orderUd = "-99"; // 排序方向
	/**
	 * Static, so every instance of this fragment shares it. loadList copies orderCate into it
	 * before each request, and updateSortArrow compares orderCate against it.
	 */
	private static String lastOrderCate;
	/**
	 * Created on the first page-1 response that carries an image url, then reused, so the header
	 * view is added to the list only once.
	 */
	private ImageView headerImage;

	protected void onBindView(View view) {

	}

	/**
	 * Id of the last clicked sort view. It starts as rl_new to match the default order.
	 */
	private int checkedId = R.id.rl_new;

	/** 查找导航控制 */
	private SearchHoriTexts searchTexts = null;
	private RelativeLayout rlNew;
	private RelativeLayout rlQuotaRate;
	private RelativeLayout rlRate;
	private RelativeLayout rlTime;
	private TextView tvNew;
	private TextView tvQuotaRate;
	private TextView tvRate;
	private TextView tvTime;
	private ImageView ivQuotaRateArrow;
	private ImageView ivRateArrow;
	private ImageView ivTimeArrow;
	/**
	 * Passed to the parent fragment's startActivityForResult when a detail screen is opened.
	 */
	private int requestCode=1001;

	/**
	 * Looks up the views and routes every sort text and arrow view to one shared listener. An
	 * exception is logged and leaves the fields after it unset.
	 */
	private void initView(View view) {
		try {
			searchLayout = view.findViewById(R.id.linLayout_zhaiquan_search);
			searchScroll = view.findViewById(R.id.horizontalScrollView_zhaiquan_search_item);
			searchItemLayout = view.findViewById(R.id.linLayout_zhaiquan_search_item);
			searchTexts = new SearchHoriTexts(getContext(), searchScroll, searchItemLayout, this);
			// Must come after searchTexts is built on the previous line, because
			// setSearchVisibility calls searchTexts.clearTexts before it hides the bar.
			this.setSearchVisibility(View.GONE);
			rlNew = view.findViewById(R.id.rl_new);
			rlQuotaRate = view.findViewById(R.id.rl_quotaRate);
			rlRate = view.findViewById(R.id.rl_rate);
			rlTime = view.findViewById(R.id.rl_time);

			tvNew = view.findViewById(R.id.checkbox_new);
			tvQuotaRate = view.findViewById(R.id.checkbox_quotaRate);
			tvRate = view.findViewById(R.id.checkbox_rate);
			tvTime = view.findViewById(R.id.checkbox_time);

			ivQuotaRateArrow = (ImageView) view.findViewById(R.id.img_oc_quotaRate);
			ivRateArrow = (ImageView) view.findViewById(R.id.img_oc_rate);
			ivTimeArrow = (ImageView) view.findViewById(R.id.img_oc_time);
			refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView_investment);

			// A column's text and its arrow hit the same case in sortClickListener. The "new"
			// column has only a text view.
			tvNew.setOnClickListener(sortClickListener);
			tvQuotaRate.setOnClickListener(sortClickListener);
			ivQuotaRateArrow.setOnClickListener(sortClickListener);
			tvRate.setOnClickListener(sortClickListener);
			ivRateArrow.setOnClickListener(sortClickListener);
			tvTime.setOnClickListener(sortClickListener);
			ivTimeArrow.setOnClickListener(sortClickListener);
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("initView", e));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_zhaiquan, container, false);
		// initData relies on refreshListView, which is assigned here, so this order must stay.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshListView != null) {
			// Stops any refresh indicator still running. The null check covers a view that was
			// never created.
			refreshListView.onRefreshComplete();
		}
	}

	/** 还款方式副标题 */
	private String getPaywaySubitem() {
		try {
			ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
			if (entity != null && entity.getPaywayCheckBoxID() != -1) {
				int ID = entity.getPaywayCheckBoxID();
				if (ID == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue) {
					return getString(R.string.str_touzi_search_repaymentWay_monthBue);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day) {
					return getString(R.string.str_touzi_search_repaymentWay_day);
				}
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("getRepaymentWaySubitem", e));
		}
		return "";
	}

	/** 标类型副标题 */
	private String getBiddingTypeSubitem() {
		try {
			ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
			if (entity != null && entity.getLimitCateCheckBoxID() != -1) {
				int ID = entity.getLimitCateCheckBoxID();
				if (ID == R.id.checkBox_touzi_search_zhaiquan_biddingType_he) {
					return getString(R.string.str_touzi_search_biddingType_he);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi) {
					return getString(R.string.str_touzi_search_biddingType_zhi);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_biddingType_yi) {
					return getString(R.string.str_touzi_search_biddingType_yi);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_biddingType_jian) {
					return getString(R.string.str_touzi_search_biddingType_jian);
				}
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("getBiddingTypeSubitem", e));
		}
		return "";
	}

	/** 金额范围副标题 */
	private String getAmtSubitem() {
		try {
			ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
			if (entity != null && entity.getAmtCheckBoxID() != -1) {
				int ID = entity.getAmtCheckBoxID();
				if (ID == R.id.checkBox_touzi_search_zhaiquan_transfersAmount1) {
					return getString(R.string.str_touzi_search_zhaiquan_transfersAmount1);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_transfersAmount2) {
					return getString(R.string.str_touzi_search_zhaiquan_transfersAmount2);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_transfersAmount3) {
					return getString(R.string.str_touzi_search_zhaiquan_transfersAmount3);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_transfersAmount4) {
					return getString(R.string.str_touzi_search_zhaiquan_transfersAmount4);
				}
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("getMoneySubitem", e));
		}
		return "";
	}

	/** 剩余期数副标题 */
	private String getTermSubitem() {
		try {
			ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
			if (entity != null && entity.getTermCheckBoxID() != -1) {
				int ID = entity.getTermCheckBoxID();
				if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu1) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu1);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu5) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu5);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu6) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu6);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu7) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu7);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu8) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu8);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_yuQishu9) {
					return getString(R.string.str_touzi_search_zhaiquan_yuQishu9);
				}
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("getTermSubitem", e));
		}
		return "";
	}

	/** 债权折让率副标题 */
	private String getQuotaRateSubitem() {
		try {
			ZhaiquanSearchEntity entity = TouziModulFragement.getZhaiquanSearch();
			if (entity != null && entity.getQuotaRateCheckBoxID() != -1) {
				int ID = entity.getQuotaRateCheckBoxID();
				if (ID == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0) {
					return getString(R.string.str_touzi_search_quotaRate_0);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3) {
					return getString(R.string.str_touzi_search_quotaRate_0dian3);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6) {
					return getString(R.string.str_touzi_search_quotaRate_0dian6);
				} else if (ID == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9) {
					return getString(R.string.str_touzi_search_quotaRate_0dian9);
				}
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("getTermSubitem", e));
		}
		return "";
	}

	/**
	 * Per-column toggle keyed by the rl_* id. It is true after a click that showed the down arrow
	 * and false after one that showed the up arrow.
	 */
	private LinkedHashMap<Integer, Boolean> sortStates = new LinkedHashMap<>();


	/**
	 * Flips the arrow for one column. Example: the first click on the rate column sets orderCate
	 * to "4" while lastOrderCate still holds the earlier category, so the flag is reset to false
	 * and the else branch shows the down arrow. After that load, lastOrderCate equals orderCate,
	 * so the next click finds true and shows the up arrow. Clicks then alternate, and switching
	 * columns starts again at down.
	 */
	private void updateSortArrow(TextView tvSort, ImageView img, int ID) {
		try {
			if (lastOrderCate != orderCate) {
				sortStates.put(ID, false);
			}

			if (sortStates.get(ID)) {
				sortStates.put(ID, false);
                img.setImageResource(R.mipmap.img_table_title_sort_arrow_up);
                orderUd = "";
            } else {
                sortStates.put(ID, true);
                img.setImageResource(R.mipmap.img_table_title_sort_arrow_down);
                orderUd = "";
            }
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setCheckboxOcImageView", e));
		}
	}

	/** 更新排序点击样式 */
	private void updateSortBackground(int ID) {
		try {
			if (ID == R.id.rl_new || ID == R.id.checkbox_new) {
				rlNew.setBackgroundResource(R.color.color_style_list_title_sort);
				tvNew.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
			} else {
				rlNew.setBackgroundResource(R.color.color_style_list_title_sort);
				tvNew.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
			}

			if (ID == R.id.rl_quotaRate || ID == R.id.checkbox_quotaRate || ID == R.id.img_oc_quotaRate) {
				rlQuotaRate.setBackgroundResource(R.color.color_style_list_title_sort);
				updateSortArrow(tvQuotaRate, ivQuotaRateArrow, R.id.rl_quotaRate);
				tvQuotaRate.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
			} else {
				rlQuotaRate.setBackgroundResource(R.color.color_style_list_title_sort);
				ivQuotaRateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
				tvQuotaRate.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
			}

			if (ID == R.id.rl_rate || ID == R.id.checkbox_rate || ID == R.id.img_oc_rate) {
				rlRate.setBackgroundResource(R.color.color_style_list_title_sort);
				updateSortArrow(tvRate, ivRateArrow, R.id.rl_rate);
				tvRate.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
			} else {
				rlRate.setBackgroundResource(R.color.color_style_list_title_sort);
				ivRateArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
				tvRate.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
			}

			if (ID == R.id.rl_time || ID == R.id.checkbox_time || ID == R.id.img_oc_time) {
				rlTime.setBackgroundResource(R.color.color_style_list_title_sort);
				updateSortArrow(tvTime, ivTimeArrow, R.id.rl_time);
				tvTime.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_selected));
			} else {
				rlTime.setBackgroundResource(R.color.color_style_list_title_sort);
				ivTimeArrow.setImageResource(R.mipmap.img_table_title_sort_arrow_normal);
				tvTime.setTextColor(getResources().getColor(R.color.color_font_list_title_sort_normal));
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setCheckBoxBg", e));
		}
	}

	/** 排序项点击事件 */
	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Clicking the already selected view stops early only for rl_new. A repeat click
				// on a sortable column falls through so its arrow toggles and the list reloads.
				if (checkedId == v.getId()) {
					if (checkedId == R.id.rl_new) {
						return;
					}
				} else {
					checkedId = v.getId();
				}

				// Each case sets orderCate before calling updateSortBackground, because
				// updateSortArrow compares the new orderCate with lastOrderCate.
				switch (v.getId()) {
					case R.id.rl_new:
					case R.id.checkbox_new:
						orderCate = "-99";
						updateSortBackground(checkedId);
						break;
					case R.id.rl_quotaRate:
					case R.id.checkbox_quotaRate:
					case R.id.img_oc_quotaRate:
						orderCate = "5";
						updateSortBackground(checkedId);
						break;
					case R.id.rl_rate:
					case R.id.checkbox_rate:
					case R.id.img_oc_rate:
						orderCate = "4";
						updateSortBackground(checkedId);
						break;
					case R.id.rl_time:
					case R.id.checkbox_time:
					case R.id.img_oc_time:
						orderCate = "2";
						updateSortBackground(checkedId);
						break;
				}

				refreshListView.setRefreshing();//触发PullRefresh事件以发送请求列表
			} catch (Exception e) {
				logger.e(TAG, logger.formatException("onClickView", e));
			}
		}
	};

	/** 根据条件查询标列表 */
	private void loadList() {
		// When the user is not logged in, no request is sent: the indicator is stopped and a
		// dialog offers cancel (just close) or go to login (log out to the login screen).
		if (!Functions.getMyApplication().isLogin()) {
			refreshListView.onRefreshComplete();
			CenterDialog dialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
				@Override
				public void onLeftClick(Dialog dialog) {
					refreshListView.onRefreshComplete();
					dialog.dismiss();
				}

				@Override
				public void onRightClick(Dialog dialog) {
					refreshListView.onRefreshComplete();
					ExitUtils.logoutToLogin(null, getActivity());
					dialog.dismiss();
				}
			}, null);
			dialog.setup(dialog, getString(R.string.str_title_tips),
					getString(R.string.str_zhaiquan_list_error_loginout), getString(R.string.str_cancel),
					getString(R.string.str_login_ok));
			dialog.show();
			return;
		}
		// Recorded before sending, so the next sort click can tell whether its category was
		// already the one requested.
		lastOrderCate = orderCate;
		// Cleared first so no key from an earlier request carries over.
		params.clear();
		params.put("limite_cate", this.limitCate);
		params.put("min_term", minTerm);
		params.put("max_term", (maxTerm == null ? "" : maxTerm));
		params.put("", minAmt);
		params.put("", maxAmt);
		params.put("payway", payway);
		params.put("order_cate", orderCate);
		params.put("order_ud", orderUd);
		params.put("quota", quotaRate);
		// Example: after the first load and three pull-ups, this sends "4".
		params.put("page_index", "" + pageIndex);
		params.put("page_size", pageSize);

		Request request = new Request(Urls.getZhaiquanList(), Request.RequestMethod.POST, params);
		JsonCallBack<ZhaiquanListEntity> callBack = new JsonCallBack<ZhaiquanListEntity>() {
			@Override
			public void onError(AppException e) {
				try {
					refreshListView.onRefreshComplete();
					// Undoes the increment from onPullUpToRefresh, so the next pull-up retries the
					// same page. Page 1 is never lowered.
					if (pageIndex > 1) {
						pageIndex--;
					}
				} catch (Exception e1) {
					logger.e(TAG, logger.formatException(Urls.getZhaiquanList() + " :: onFailure", e1));
				}
			}

			@Override
			public void onSuccess(ZhaiquanListEntity entity) {
				try {
					refreshListView.onRefreshComplete();
					listEntity = entity;
					// A page-1 response replaces the list and may refresh the header image. For a
					// later page with no items: with pages 1 and 2 loaded, a pull-up asks for 3,
					// gets nothing, and pageIndex drops back to 2, so the next pull-up asks for 3
					// again.
					if (pageIndex == 1) {
						if (listEntity.getImgUrl() != null) {
							loadHeaderImage(listEntity.getImgUrl());
						}
						dataList.clear();
					} else {
						if (listEntity.getFastTransList() == null || listEntity.getFastTransList().size() == 0) {
							pageIndex--;
						}
					}
					// The toast appears for any empty page, including an empty first page.
					if (listEntity.getFastTransList() == null || listEntity.getFastTransList().size() == 0) {
						Functions.getMyApplication().showToast(getActivity().getString(
                                R.string.str_xlistview_error_not_data_over));
					}
					if (listEntity.getFastTransList() != null) {
						dataList.addAll(listEntity.getFastTransList());
					}
					// Empty mode follows the accumulated list, not just this page, so an empty
					// later page keeps the rows already shown.
					if (dataList.size() == 0) {
						adapter.setNullDataMode(true, refreshListView.getHeight());
					} else {
						adapter.setNullDataMode(false, refreshListView.getHeight());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					logger.e(TAG, logger.formatException(Urls.getZhaiquanList() + " :: onSuccess", e));
				}
			}
		}.setReturnClass(ZhaiquanListEntity.class);
		request.setCallBack(callBack);
		request.execute(getActivity());
	}

	/**
	 * Adds a clickable header image to the list once, then loads imageUrl into it on each call. It
	 * does nothing if the list view is absent.
	 */
	private void loadHeaderImage(String imageUrl) {
		if (refreshListView == null) {
			return;
		}
		if (headerImage == null) {
			ListView listView = refreshListView.getRefreshableView();
			headerImage = new ImageView(getActivity());
			headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Height is derived from the first value of getScreenSize. For 1080, (int)(1080 /
			// 4.17) = 258.
			int height = (int) (Functions.getScreenSize(getActivity())[0] / 4.17d);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			headerImage.setLayoutParams(params);
			listView.addHeaderView(headerImage);
			headerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ZqTurnActivity.class));
				}
			});
		}
		ImageLoader.getProxy().displayImage(imageUrl, headerImage);
	}


	/** 打开详情 */
	private void openDetail(ZhaiquanListInfoEntity entity) {
		// Sends only the transfer id, under BundleKey_zhaiquanEntityName. It launches through the
		// parent fragment so the result for requestCode reaches the parent, and does nothing for a
		// null entity or when there is no parent.
		if (entity != null) {
			if (getParentFragment() == null) {
				return;
			}
			Bundle param = new Bundle();
			param.putString("BundleKey_zhaiquanEntityName", entity.getTransfer_id());
			Intent intent = new Intent(getActivity(), CreditorRightDetailTransferActivity.class);
			intent.putExtras(param);
			getParentFragment().startActivityForResult(intent, requestCode);
		}
	}


	/** 初始化数据 */
	private void initData() {
		// Registers this fragment as the refresh listener with both pull directions, builds the
		// adapter over dataList with this fragment handling both button and item clicks, then
		// starts the first load.
		try {
			refreshListView.setOnRefreshListener(this);
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			adapter = new ZhaiquanListAdapter(getActivity(), dataList, this, this);
			refreshListView.setAdapter(adapter);
			// Tapping a risk level on a row shows that level's description.
			adapter.setLevelOnClickListener((view, levelName) -> FxHelper.showRiskLevelDescription(getActivity(), levelName));
			// With no response yet, the first refresh is posted 300 ms later; otherwise it starts
			// at once.
			if (listEntity == null) {
				refreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshListView.setRefreshing();
					}
				}, 300);
			} else {
				refreshListView.setRefreshing();
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("initData", e));
		}
	}



	/** 设置查找条布局可见 */
	private void setSearchVisibility(int visibilityID) {
		// Always clears the tags first, and any value other than VISIBLE hides the bar. When the
		// bar is visible, tags are rebuilt in a fixed order: payway, bidding type, amount, term,
		// discount rate.
		try {
			if (searchLayout == null) {
				return;
			}
			searchTexts.clearTexts();
			searchLayout.setVisibility(visibilityID == View.VISIBLE ? View.VISIBLE : View.GONE);

			ZhaiquanSearchEntity zhaiquanSearch = TouziModulFragement.getZhaiquanSearch();
			if (searchLayout.getVisibility() == View.VISIBLE) {
				// View.NO_ID is -1, the same "none" marker that onTextDeleted writes, so a cleared
				// filter gets no tag. Empty labels are skipped as well.
				int radioButtonID = View.NO_ID;
				if (zhaiquanSearch != null && zhaiquanSearch.getPaywayCheckBoxID() != radioButtonID) {
					String s = getPaywaySubitem();
					if (!StringUtils.isEmpty(s)) {
						searchTexts.addText(s);
					}
				}
				if (zhaiquanSearch != null && zhaiquanSearch.getLimitCateCheckBoxID() != radioButtonID) {
					String s = getBiddingTypeSubitem();
					if (!StringUtils.isEmpty(s)) {
						searchTexts.addText(s);
					}
				}
				if (zhaiquanSearch != null && zhaiquanSearch.getAmtCheckBoxID() != radioButtonID) {
					String s = getAmtSubitem();
					if (!StringUtils.isEmpty(s)) {
						searchTexts.addText(s);
					}
				}
				if (zhaiquanSearch != null && zhaiquanSearch.getTermCheckBoxID() != radioButtonID) {
					String s = getTermSubitem();
					if (!StringUtils.isEmpty(s)) {
						searchTexts.addText(s);
					}
				}
				if (zhaiquanSearch != null && zhaiquanSearch.getQuotaRateCheckBoxID() != radioButtonID) {
					String s = getQuotaRateSubitem();
					if (!StringUtils.isEmpty(s)) {
						searchTexts.addText(s);
					}
				}
				// Called once, after all the tags are added.
				searchTexts.refreshButtons();
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setZhaiquanSearchVisibility", e));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 1 makes onSuccess clear the list before adding rows.
		pageIndex = 1;
		loadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before loading; onError and an empty response undo it.
		pageIndex++;
		loadList();
	}

	@Override
	public void onButtonClick(int position) {
		// position indexes dataList directly.
		openDetail(dataList.get(position));
	}

	@Override
	public void onListItemClick(int position, Object obj) {
		openDetail((ZhaiquanListInfoEntity) obj);
	}

	/** 删除查找标签后清除对应条件并刷新列表 */
	@Override
	public void onTextDeleted(LinkedList<String> list, int position, String text) {
		try {
			ZhaiquanSearchEntity zhaiquanSearch = TouziModulFragement.getZhaiquanSearch();
			if (!StringUtils.isEmpty(text)) {
				if (text.equals(getString(R.string.str_touzi_search_repaymentWay_monthBue))
						|| text.equals(getString(R.string.str_touzi_search_repaymentWay_day))) {
					payway = "";
					if (zhaiquanSearch != null) {
						zhaiquanSearch.setPayway(payway);
						zhaiquanSearch.setPaywayCheckBoxID(-1);
					}
				}
				if (text.equals(getString(R.string.str_touzi_search_biddingType_he))
						|| text.equals(getString(R.string.str_touzi_search_biddingType_zhi))
						|| text.equals(getString(R.string.str_touzi_search_biddingType_yi))
						|| text.equals(getString(R.string.str_touzi_search_biddingType_jian))) {
					limitCate = "";
					if (zhaiquanSearch != null) {
						zhaiquanSearch.setLimite_cate(limitCate);
						zhaiquanSearch.setLimitCateCheckBoxID(-1);
					}
				}
				if (text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount1))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount2))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount3))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_transfersAmount4))) {
					maxAmt = "";
					minAmt = "";
					if (zhaiquanSearch != null) {
						zhaiquanSearch.setMax_amt(maxAmt);
						zhaiquanSearch.setMin_amt(minAmt);
						zhaiquanSearch.setAmtCheckBoxID(-1);
					}
				}
				if (text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu1))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu5))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu6))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu7))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu8))
						|| text.equals(getString(R.string.str_touzi_search_zhaiquan_yuQishu9))) {
					maxTerm = "";
					minTerm = "";
					if (zhaiquanSearch != null) {
						zhaiquanSearch.setMax_term(maxTerm);
						zhaiquanSearch.setMin_term(minTerm);
						zhaiquanSearch.setTermCheckBoxID(-1);
					}
				}
				if (text.equals(getString(R.string.str_touzi_search_quotaRate_0))
						|| text.equals(getString(R.string.str_touzi_search_quotaRate_0dian3))
						|| text.equals(getString(R.string.str_touzi_search_quotaRate_0dian6))
						|| text.equals(getString(R.string.str_touzi_search_quotaRate_0dian9))) {
					quotaRate = "";
					if (zhaiquanSearch != null) {
						zhaiquanSearch.setQuotaRate(quotaRate);
						zhaiquanSearch.setQuotaRateCheckBoxID(-1);
					}
				}
				// list holds the remaining tags. When none are left, every filter is cleared, the
				// entity is dropped and the bar is hidden.
				if (list == null || list.size() <= 0) {
					// 标签已全部删除，清空所有查找条件
					maxAmt = "";
					minAmt = "";
					maxTerm = "";
					minTerm = "";
					payway = "";
					limitCate = "";
					quotaRate = "";
					zhaiquanSearch = null;
					setSearchVisibility(View.GONE);
				}
				// May save null, which discards the shared search entity.
				TouziModulFragement.saveZhaiquanSearch(zhaiquanSearch);
				refreshListView.setRefreshing();
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onButtonHoriClickDelete", e));
		}
	}

	@Override
	public void fetchData() {
		try {
			if (refreshListView != null && !refreshListView.isRefreshing()) {
				refreshListView.setRefreshing();
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("fetchData", e));
		}
	}
}
