/*
 * Collects the data needed to bind a bank card: bank, province, city and branch are picked from
 * lists fetched from the server, and the card number is typed twice; the whole set is then posted
 * to the save endpoint. onCreate reads ubid and an earlier binding result from the bundle and
 * prefills the form. A tap on a selector loads its list on first use (load*, then set*List, then
 * show*Picker) and reuses the cached names afterwards. Picking a different bank, province or city
 * resets the selections that depend on it by nulling their lists. Bank, province and city must be
 * chosen before a branch, and province before city.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanBankcardBindingResult;
import com.my089.newnet.result.BankInfo;
import com.my089.newnet.result.BankcardBindingSaveResult;
import com.my089.newnet.result.BanksResult;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.CitysResult;
import com.my089.newnet.result.SubbranchInfo;
import com.my089.newnet.result.SubbranchResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class BankcardBindingActivity extends BaseActivity {

	/**
	 * Log tag passed to every logger call in this screen.
	 */
	private final String tag = BankcardBindingActivity.class.getSimpleName();
	/**
	 * Read-only labels filled from bindingInfo by fillBindingInfo.
	 */
	private TextView usernameView, idNumberView;// 用户名、身份证号
	/**
	 * Tappable labels that open the pickers; each shows the chosen name or its default hint.
	 */
	private TextView bankView, provinceView, cityView, subbranchView;// 开户银行、开户银行所在地、银行网点
	/**
	 * Row for typing a branch name by hand; showSubbranchPicker shows it only for the "other"
	 * entries.
	 */
	private LinearLayout subbranchNameLayout;
	private XEditText subbranchNameEdit;// 银行网点名称
	private XEditText bankcardNumberEdit, confirmBankcardNumberEdit;// 银行卡号 确认银行卡号
	private Button okButton;

	/**
	 * Read from the bundle in onCreate. When non-blank, fillBindingInfo prefills the selection ids
	 * and names, and submitBindingInfo sends it as "ubid". The default "" counts as blank.
	 */
	private String ubid = "";
	// 从之前界面传递过来的绑定信息
	private AccountIsCanBankcardBindingResult bindingInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Any exception in the setup below is caught and logged, so a failure leaves a partly
			// built screen instead of crashing.
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			MyApplication mMyapp = Functions.getMyApplication();
			// bundleData comes from the base class; a missing key yields "".
			ubid = mMyapp.getBundleString(bundleData, "BundleKey_ubidName", "");
			bindingInfo = (AccountIsCanBankcardBindingResult) mMyapp
					.getBundleSerializable(bundleData,
							"BundleKey_isCanBindingBankcardDataName");

			// The layout must be set before the base setup and before fillBindingInfo, which write
			// into its views.
			setContentView(R.layout.layout_bankcard_binding);
			super.initDataFor(this);
			super.initTopMenu(this);

			super.setStatusBarColor();
			// Runs last because it writes into the views looked up in initData.
			fillBindingInfo();
		} catch (Exception ex) {
			logger.error(tag, logger.formatException("onCreate", ex));
		}
	}

	@Override
	protected void initViews() {
		// Guarded because titleView belongs to the base class and may be null.
		if (titleView != null)
			titleView.setText(getString(R.string.str_account_bankcards_title));
	}

	@Override
	protected void initData() {
		usernameView = (TextView) findViewById(R.id.txt_account_bankcardBinding_username);
		idNumberView = (TextView) findViewById(R.id.txt_account_bankcardBinding_idNumber);
		bankView = (TextView) findViewById(R.id.spinner_account_bankcardBinding_bank);
		provinceView = (TextView) findViewById(R.id.spinner_account_bankcardBinding_city_province);
		cityView = (TextView) findViewById(R.id.spinner_account_bankcardBinding_city_city);
		subbranchView = (TextView) findViewById(R.id.spinner_account_bankcardBinding_bankSubbranch);
		subbranchNameLayout = (LinearLayout) findViewById(R.id.linLayout_account_bankcardBinding_bankSubbranchName);
		subbranchNameEdit = (XEditText) findViewById(R.id.editTxt_account_bankcardBinding_bankSubbranchName);
		bankcardNumberEdit = (XEditText) findViewById(R.id.editTxt_account_bankcardBinding_bankcardNumber);
		confirmBankcardNumberEdit = (XEditText) findViewById(R.id.editTxt_account_bankcardBinding_confirmBankcardNumber);
		okButton = (Button) findViewById(R.id.btn_account_bankcardBinding_ok);

		// Each formatted edit of the card number calls TimeoutTimer.startTimeout with this
		// activity, and any failure there is only logged.
		Functions.addBankCardSpaceFormatter(bankcardNumberEdit,
				new Functions.EdittextBankCardNumAddSpaceInterface() {
					@Override
					public void onFormatted(Editable s) {
						try {
							TimeoutTimer.getInstance().startTimeout(
									BankcardBindingActivity.this);
						} catch (Exception ex) {
							logger.error(tag,
									logger.formatException(
											"bankcardNumber :: afterTextChanged",
											ex));
						}
					}
				});
		Functions.addBankCardSpaceFormatter(confirmBankcardNumberEdit,
				new Functions.EdittextBankCardNumAddSpaceInterface() {
					@Override
					public void onFormatted(Editable s) {
						try {
							TimeoutTimer.getInstance().startTimeout(
									BankcardBindingActivity.this);
						} catch (Exception ex) {
							logger.error(
									tag,
									logger.formatException(
											"confirmBankcardNumber :: afterTextChanged",
											ex));
						}
					}
				});
		// One listener is shared by the three edit fields, and only afterTextChanged acts. The
		// card fields therefore call startTimeout both from here and from the formatter callback.
		XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				TimeoutTimer.getInstance().startTimeout(
						BankcardBindingActivity.this);
			}
		};
		subbranchNameEdit.setOnXTextChangeListener(onXTextChangeListener);
		bankcardNumberEdit.setOnXTextChangeListener(onXTextChangeListener);
		confirmBankcardNumberEdit
				.setOnXTextChangeListener(onXTextChangeListener);

		// The activity itself is the click listener, and onClickView dispatches on the view id.
		bankView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		subbranchView.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onBackClick() {
		// Only unregisters this activity from ActivityManager. The back key and a save that needs
		// no verification also go through here.
		ActivityManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onClickView(View view) {
		try {
			int id = view.getId();
			switch (id) {
			case R.id.btn_account_bankcardBinding_ok:
				submitBindingInfo();
				break;
			case R.id.spinner_account_bankcardBinding_bank: {
				// A null bankList means the list is not yet loaded. loadBanks opens the picker
				// itself once the reply arrives, so the first tap needs no second tap.
				if (bankList == null) {
					loadBanks();
				} else {
					showBankPicker(bankNames, bankView);
				}
				break;
			}
			case R.id.spinner_account_bankcardBinding_bankSubbranch: {
				// The checks run in bank, province, city order, so only the first missing choice
				// is toasted. For example, with a bank chosen but no province, the province error
				// shows and the city is not checked.
				if (StringUtils.isBlank(this.bankId)) {
					Functions.getMyApplication().showToastMessage(
							getString(R.string.str_bank_error));
					return;
				}
				if (StringUtils.isBlank(this.provinceId)) {
					Functions.getMyApplication().showToastMessage(
							getString(R.string.str_province_error));
					return;
				}
				if (StringUtils.isBlank(this.cityId)) {
					Functions.getMyApplication().showToastMessage(
							getString(R.string.str_city_error));
					return;
				}
				// subbranchList is nulled whenever bank, province or city changes, so this reloads
				// branches for the current three ids.
				if (subbranchList == null) {
					loadSubbranches(this.bankId, this.provinceId, this.cityId);
				} else {
					showSubbranchPicker(subbranchNames, subbranchView);
				}
				break;
			}
			case R.id.spinner_account_bankcardBinding_city_city: {
				if (StringUtils.isBlank(this.provinceId)) {
					Functions.getMyApplication().showToastMessage(
							getString(R.string.str_province_error));
					return;
				}
				// cityList is nulled when the province changes, forcing a reload for the new
				// province id.
				if (cityList == null) {
					loadCities(this.provinceId);
				} else {
					showCityPicker(cityNames, cityView);
				}
				break;
			}
			case R.id.spinner_account_bankcardBinding_city_province: {
				if (provinceList == null) {
					loadProvinces();
				} else {
					showProvincePicker(this.provinceNames, this.provinceView);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception ex) {
			logger.error(tag, logger.formatException("onClickView", ex));
		}
	}

	private void loadCities(final String city_id) {
		// Without a province id there is nothing to query, so no request is sent.
		if (StringUtils.isBlank(city_id)) {
			return;
		}
		// params is shared with every other request on this screen, so it is cleared before the
		// "root" key is set.
		params.clear();
		params.put("root", city_id);
		Request request = new Request(Urls.getCitys(),
				Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<CitysResult>() {
			@Override
			public void onSuccess(CitysResult returnValue) {
				try {
					// The names are rebuilt even when no picker is shown; the picker opens only
					// for a non-empty list.
					setCityList(returnValue == null ? null : returnValue
							.getGetCityInfo());

					if (returnValue != null
							&& returnValue.getGetCityInfo() != null
							&& returnValue.getGetCityInfo().size() > 0) {
						showCityPicker(cityNames, cityView);
					}
				} catch (Exception ex) {
					logger.error(tag, logger.formatException(Urls.getCitys()
							+ " :: city_id= " + city_id + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(CitysResult.class));
		// The reply arrives in the callback above. onError is empty, so a failed request leaves
		// the picker closed and the list still null.
		request.executeInBackground(this);
	}

	// 保存银行网点参数
	private List<SubbranchInfo> subbranchList;
	/**
	 * Kept in the same order as subbranchList, so picker index i names list item i.
	 */
	private List<String> subbranchNames = new ArrayList<String>();
	/**
	 * Restored as the preselected row when the picker reopens. It is reset to 0 whenever the
	 * branch list is discarded.
	 */
	private int subbranchSelectedIndex;
	/**
	 * The label picked, or the typed name when the manual row is visible at submit. It is sent as
	 * dep_bank_name.
	 */
	private String subbranchName;
	/**
	 * Sent as dep_bank_id. It must be non-blank for submit to proceed.
	 */
	private String subbranchId;// 银行网点ID

	private void loadSubbranches(final String bank_id,
			final String bank_province_id, final String bank_city_id) {
		// Branches depend on all three selections, so all three ids go into the query.
		params.clear();
		params.put("bank_id", bank_id);
		params.put("province_id", bank_province_id);
		params.put("city_id", bank_city_id);
		Request request = new Request(Urls.getSubbranch(),
				Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<SubbranchResult>() {
			@Override
			public void onSuccess(SubbranchResult returnValue) {
				try {
					setSubbranchList(returnValue == null ? null : returnValue
							.getGetBranchBankInfo());

					if (returnValue != null
							&& returnValue.getGetBranchBankInfo() != null
							&& returnValue.getGetBranchBankInfo().size() > 0) {
						showSubbranchPicker(subbranchNames, subbranchView);
					}
				} catch (Exception ex) {
					logger.error(tag, logger.formatException(
							Urls.getSubbranch() + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(SubbranchResult.class));
		request.executeInBackground(this);
	}

	private void setSubbranchList(List<SubbranchInfo> list) {
		subbranchList = list;
		subbranchNames.clear();
		// Names are appended in list order, which keeps picker indices aligned with subbranchList.
		for (SubbranchInfo temp : list) {
			subbranchNames.add(temp.getBranch_name());
		}
	}

	private void showSubbranchPicker(final List<String> mList,
			final TextView selectedView) {
		// An empty or missing name list opens no picker.
		if (mList == null || mList.size() == 0) {
			return;
		}
		OptionsPickerView subbranchpPickerView = new OptionsPickerView.Builder(
				this, new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						String selectedCityName = mList.get(options1);
						selectedView.setText(selectedCityName);

						if (selectedView.getId() == R.id.spinner_account_bankcardBinding_bankSubbranch) {
							// A name containing either "other" resource string needs a typed
							// branch name, so the manual row is shown; any other name hides it
							// again.
							if (selectedCityName
									.contains(getResources()
											.getString(
													R.string.str_account_bankcard_binding_other1))
									|| selectedCityName
											.contains(getResources()
													.getString(
															R.string.str_account_bankcard_binding_other2))) {
								setSubbranchNameVisible(true);// 显示“银行网点名称（填“其他”时必填）：”行
							} else {
								setSubbranchNameVisible(false);// 隐藏“银行网点名称（填“其他”时必填）：”行
							}
							subbranchName = selectedCityName;
							subbranchSelectedIndex = options1;
							// Uses the same index as the name list, which setSubbranchList keeps
							// aligned.
							SubbranchInfo subbranch = subbranchList
									.get(options1);
							subbranchId = subbranch.getDep_bank_id();
						}
					}
				}).setTitleText(getString(R.string.str_subbranch_defaultHint))
				.build();

		// The raw List cast lets the List<String> be passed to setPicker.
		subbranchpPickerView.setPicker((List) mList);
		// Reopens on the last chosen row, or on row 0 after a reset.
		subbranchpPickerView.setSelectOptions(subbranchSelectedIndex);
		subbranchpPickerView.show();
	}

	private void setSubbranchNameVisible(boolean isVisible) {
		subbranchNameLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	// 省份列表
	private List<CityInfo> provinceList;
	/**
	 * Parallel to provinceList, filled by setProvinceList.
	 */
	private List<String> provinceNames = new ArrayList<String>();
	private int provinceSelectedIndex;
	private String provinceName;
	/**
	 * Taken from the chosen entry's city id, since provinces come back as CityInfo from the same
	 * endpoint as cities.
	 */
	private String provinceId;// 开户银行地址省份ID

	// 城市列表
	private List<CityInfo> cityList;
	private List<String> cityNames = new ArrayList<String>();
	private int citySelectedIndex;
	private String cityName;
	/**
	 * Reset to "" when the province changes, which makes the branch selector and submit ask for a
	 * city again.
	 */
	private String cityId;// 开户银行地址城市ID（cityID）

	// 银行列表
	private List<BankInfo> bankList;
	private List<String> bankNames = new ArrayList<String>();
	private int bankSelectedIndex;
	private String bankName;
	/**
	 * Blank until a bank is picked or prefilled; the branch selector and submit both require it.
	 */
	private String bankId;// 开户银行ID

	private void setBankList(List<BankInfo> list) {
		bankList = list;
		bankNames.clear();
		// Names are appended in list order so that the picker index maps onto bankList.
		for (BankInfo temp : list) {
			bankNames.add(temp.getName());
		}
	}

	private void showBankPicker(final List<String> mList,
			final TextView currentView) {
		// An empty or missing name list opens no picker.
		if (mList == null || mList.size() == 0) {
			return;
		}
		OptionsPickerView bankPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						String selectedCityName = mList.get(options1);
						currentView.setText(selectedCityName);

						if (currentView.getId() == R.id.spinner_account_bankcardBinding_bank) {
							BankInfo bank = bankList.get(options1);// 获取被选中项的详细信息
							// The branch is cleared only when a bank was already set and the new
							// id differs. For example, going from id "3" to "5" clears it, while
							// re-picking "3" or making a first pick keeps it. Province and city
							// are left as they are.
							if (!StringUtils.isBlank(bankId)
									&& !bankId.equals(bank.getBank_id())) {
								subbranchId = "";// 清空银行网点参数
								subbranchList = null;
								subbranchSelectedIndex = 0;
								subbranchView
										.setText(getResources()
												.getString(
														R.string.str_subbranch_defaultHint));
							}
							bankName = selectedCityName;
							bankSelectedIndex = options1;
							// Assigned after the comparison above, which needs the previous id.
							bankId = bank.getBank_id();
						}
					}
				}).setTitleText(getString(R.string.str_bank_defaultHint))
				.build();

		bankPickerView.setPicker((List) mList);
		bankPickerView.setSelectOptions(bankSelectedIndex);
		bankPickerView.show();
	}

	private void setProvinceList(List<CityInfo> list) {
		provinceList = list;
		provinceNames.clear();
		// Names follow provinceList order so the picker index maps back to the entry.
		for (CityInfo temp : list) {
			provinceNames.add(temp.getName());
		}
	}

	private void showProvincePicker(final List<String> mList,
			final TextView currentView) {
		if (mList == null || mList.size() == 0) {
			return;
		}
		OptionsPickerView cityPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						String selectedCityName = mList.get(options1);
						currentView.setText(selectedCityName);
						if (currentView.getId() == R.id.spinner_account_bankcardBinding_city_province) {
							CityInfo city = provinceList.get(options1);// 获取被选中项的详细信息
							// A changed province invalidates both the city and the branch, so both
							// ids, lists and indices are reset and their labels go back to the
							// hints. A first pick, when provinceId is blank, resets nothing.
							if (!StringUtils.isBlank(provinceId)
									&& !provinceId.equals(city.getCity_id())) {
								// 如果省份更改，清空城市和网点参数
								cityId = "";
								subbranchId = "";
								cityList = null;
								citySelectedIndex = 0;
								subbranchList = null;
								subbranchSelectedIndex = 0;
								cityView.setText(getResources().getString(
										R.string.str_city_defaultHint));
								subbranchView
										.setText(getResources()
												.getString(
														R.string.str_subbranch_defaultHint));
							}
							provinceName = selectedCityName;
							provinceSelectedIndex = options1;
							// Set after the comparison, so the next change is compared against
							// this pick.
							provinceId = city.getCity_id();
						}
					}
				}).setTitleText(getString(R.string.str_province_defaultHint))
				.build();

		cityPickerView.setPicker((List) mList);
		cityPickerView.setSelectOptions(provinceSelectedIndex);
		cityPickerView.show();
	}

	private void setCityList(List<CityInfo> list) {
		cityList = list;
		cityNames.clear();
		// Names follow cityList order so the picker index maps back to the entry.
		for (CityInfo temp : list) {
			cityNames.add(temp.getName());
		}
	}

	private void showCityPicker(final List<String> mList,
			final TextView currentView) {
		if (mList == null || mList.size() == 0) {
			return;
		}
		OptionsPickerView cityPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						String selectedCityName = mList.get(options1);
						currentView.setText(selectedCityName);
						if (currentView.getId() == R.id.spinner_account_bankcardBinding_city_city) {
							CityInfo city = cityList.get(options1);// 获取被选中项的详细信息
							// A changed city clears only the branch; bank and province stay.
							if (!StringUtils.isBlank(cityId)
									&& !cityId.equals(city.getCity_id())) {
								subbranchId = "";// 清空银行网点参数
								subbranchList = null;
								subbranchSelectedIndex = 0;
								subbranchView
										.setText(getResources()
												.getString(
														R.string.str_subbranch_defaultHint));
							}
							cityName = selectedCityName;
							citySelectedIndex = options1;
							// Set after the comparison, which needs the old id.
							cityId = city.getCity_id();
						}
					}
				}).setTitleText(getString(R.string.str_city_defaultHint))
				.build();

		cityPickerView.setPicker((List) mList);
		cityPickerView.setSelectOptions(citySelectedIndex);
		cityPickerView.show();
	}

	private void fillBindingInfo() {
		try {
			// Text fields are filled whenever bindingInfo exists. Both card fields get the same
			// stored account, so an unchanged prefilled form passes the equality check at submit.
			usernameView.setText(bindingInfo == null ? "" : bindingInfo
					.getUsername());
			idNumberView.setText(bindingInfo == null ? "" : bindingInfo
					.getIdcard());

			subbranchNameEdit.setText(bindingInfo == null ? ""
					: bindingInfo.getBank_local_name());
			bankcardNumberEdit.setText(bindingInfo == null ? ""
					: bindingInfo.getBank_account());
			confirmBankcardNumberEdit.setText(bindingInfo == null ? ""
					: bindingInfo.getBank_account());

			// Selection ids and names are prefilled only when ubid is set. Their lists stay null,
			// so the first tap on a selector still loads it, and the prefilled id is kept until a
			// different item is picked.
			if (!StringUtils.isBlank(ubid))
			{
				// Concatenation with "" turns each value into its string form for the id fields.
				bankId = bindingInfo == null ? "" : (bindingInfo.getBank_id()
						+ "");
				provinceId = bindingInfo == null ? "" : (bindingInfo
						.getBank_province() + "");
				cityId = bindingInfo == null ? "" : (bindingInfo.getBank_city() + "");
				subbranchId = bindingInfo == null ? "" : (bindingInfo
						.getBank_local_id() + "");
				bankName = bindingInfo == null ? "" : (bindingInfo.getBank_name() + "");
				provinceName = bindingInfo == null ? ""
						: (bindingInfo.getBank_province_name() + "");
				cityName = bindingInfo == null ? "" : (bindingInfo
						.getBank_city_name() + "");
				subbranchName = bindingInfo == null ? "" : (bindingInfo
						.getBank_local_name() + "");

				bankView.setText(bindingInfo == null ? "" : bindingInfo
						.getBank_name());
				provinceView.setText(bindingInfo == null ? ""
						: bindingInfo.getBank_province_name());
				cityView.setText(bindingInfo == null ? "" : bindingInfo
						.getBank_city_name());
				subbranchView.setText(bindingInfo == null ? ""
						: bindingInfo.getBank_local_name());
			}
		} catch (Exception ex) {
			logger.error(tag, logger.formatException("setData", ex));
		}
	}

	private void loadBanks() {
		// The bank list takes no parameters, so null is passed instead of the shared params map.
		Request request = new Request(Urls.getBanks(),
				Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<BanksResult>() {
			@Override
			public void onSuccess(BanksResult returnValue) {
				try {
					setBankList(returnValue == null ? null : returnValue
							.getGetBankInfo());

					if (returnValue != null
							&& returnValue.getGetBankInfo() != null
							&& returnValue.getGetBankInfo().size() > 0) {
						showBankPicker(bankNames, bankView);
					}
				} catch (Exception ex) {
					logger.error(tag, logger.formatException(Urls.getBanks()
							+ " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(BanksResult.class));
		request.executeInBackground(this);
	}

	private void loadProvinces() {
		params.clear();
		// Same endpoint as loadCities, but with an empty root instead of a province id.
		params.put("root", "");
		Request request = new Request(Urls.getCitys(),
				Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<CitysResult>() {
			@Override
			public void onSuccess(CitysResult returnValue) {
				try {
					setProvinceList(returnValue == null ? null : returnValue
							.getGetCityInfo());

					if (returnValue != null
							&& returnValue.getGetCityInfo() != null
							&& returnValue.getGetCityInfo().size() > 0) {
						showProvincePicker(provinceNames, provinceView);
					}
				} catch (Exception ex) {
					logger.error(tag, logger.formatException(Urls.getCitys()
							+ " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(CitysResult.class));
		// onError is empty, so a failed load leaves provinceList null and the next tap retries.
		request.executeInBackground(this);
	}

	private void submitBindingInfo() {
		logger.debug(tag, "requestSaveBankcardBindingInfo :: this.bankId= "
				+ bankId + " :: this.provinceId= " + provinceId
				+ " :: this.city_id= " + cityId + " :: this.subbranchId= "
				+ subbranchId);
		// Checks run in order, and the first failure shows its message and stops. Selection ids
		// come first, then the manual branch name, then the two card numbers.
		if (StringUtils.isBlank(bankId)) {
			Functions.getMyApplication().showToastMessage(
					getString(R.string.str_bank_error));
			return;
		}
		if (StringUtils.isBlank(provinceId)) {
			Functions.getMyApplication().showToastMessage(
					getString(R.string.str_province_error));
			return;
		}
		if (StringUtils.isBlank(cityId)) {
			Functions.getMyApplication().showToastMessage(
					getString(R.string.str_city_error));
			return;
		}
		if (StringUtils.isBlank(subbranchId)) {
			Functions.getMyApplication().showToastMessage(
					getString(R.string.str_subbranch_error));
			return;
		}
		// The manual row's visibility, set by the branch picker, decides whether the typed name
		// must be used.
		boolean isNeedInputSubbranch = subbranchNameLayout.getVisibility() == View.VISIBLE;
		String subbranch = subbranchName;
		if (isNeedInputSubbranch) {
			subbranch = Functions.removeSpaces(subbranchNameEdit
					.getTrimmedString());
			if (StringUtils.isBlank(subbranch)) {
				subbranchNameEdit.requestFocus();
				Functions.setEditTextError(
						BankcardBindingActivity.this,
						subbranchNameEdit,
						Functions
								.toWhiteHtml(getString(R.string.str_account_bankcard_binding_bankSubbranchName_error_null)));
				return;
			}
			// The typed name replaces the picked label, so both the request and the verification
			// bundle carry it.
			subbranchName = subbranch;
		}
		// Both numbers go through removeSpaces before the checks and the comparison, so only the
		// digits typed are compared and sent.
		String bankcardNumber = Functions.removeSpaces(bankcardNumberEdit
				.getTrimmedString());
		String confirmBankcardNumber = Functions
				.removeSpaces(confirmBankcardNumberEdit
						.getTrimmedString());
		if (StringUtils.isBlank(bankcardNumber)) {
			bankcardNumberEdit.requestFocus();
			Functions.setEditTextError(
					BankcardBindingActivity.this,
					bankcardNumberEdit,
					Functions.toWhiteHtml(getString(R.string.str_bankCard_error_null)));
			return;
		}
		if (StringUtils.isBlank(confirmBankcardNumber)) {
			confirmBankcardNumberEdit.requestFocus();
			Functions.setEditTextError(
					BankcardBindingActivity.this,
					confirmBankcardNumberEdit,
					Functions.toWhiteHtml(getString(R.string.str_bankCard_error_null)));
			return;
		}
		// Compared ignoring case, so a mismatch focuses the confirm field with the "different"
		// message.
		if (!bankcardNumber.equalsIgnoreCase(confirmBankcardNumber)) {
			confirmBankcardNumberEdit.requestFocus();
			Functions.setEditTextError(
					BankcardBindingActivity.this,
					confirmBankcardNumberEdit,
					Functions.toWhiteHtml(getString(R.string.str_bankCard_error_different)));
			return;
		}

		params.clear();
		// ubid is added only when present.
		if (!StringUtils.isBlank(ubid)) {
			params.put("ubid", ubid);
		}
		params.put("bank_id", bankId);// 开户银行
		params.put("bank_prv", provinceId);// 开户银行地址省份
		params.put("bank_city", cityId);// 开户银行地址城市
		params.put("dep_bank_id", subbranchId);// 开户银行网点，通过网点选择项，得到网点查询ID
		params.put("dep_bank_name", subbranchName);// 网点全称，通过网点选择项，得到网点名称
		params.put("bank_account", bankcardNumber);// 银行卡账号

		Request request = new Request(Urls.getBankcardBindingSave(),
				Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BankcardBindingSaveResult>() {
			@Override
			public void onSuccess(BankcardBindingSaveResult returnValue) {
				try {
					// A non-blank value of 0 or below means no verification: a toast is shown and
					// the screen closes. A blank or positive value, for example "" or "1", opens
					// the verification screen.
					if (!StringUtils.isBlank(returnValue.getIs_need_verify())
							&& Integer.valueOf(returnValue.getIs_need_verify()) <= 0) {// 无需验证
						Functions.getMyApplication().showToastMessage(
								getString(R.string.str_account_bankcard_binding_success));
						onBackClick();
					} else {// 需要验证
						// Carries the verification id and phone from the reply, plus the chosen
						// names and the card number, to BankcardBindingAuthenticationActivity.
						Bundle mBundle = new Bundle();
						mBundle.putString("BundleKey_verifyIdName",
								returnValue.getVerify_r_id());// 验证ID
						mBundle.putString("BundleKey_phoneName",
								returnValue.getPhone());// 手机号码
						mBundle.putString("BundleKey_banknameName",
								bankName);// 所选的开户银行名称
						mBundle.putString(
								"BundleKey_bankAddressProvinceName",
								provinceName);// 开户银行地址省份
						mBundle.putString(
								"BundleKey_bankAddressCityName",
								cityName);// 开户银行地址城市
						mBundle.putString(
								"BundleKey_subbranchNameName",
								subbranchName);// 开户银行网点名称
						// The card number is read again from the edit field and stripped the same
						// way as during validation.
						mBundle.putString(
								"BundleKey_bankcardNumberName",
								Functions.removeSpaces(bankcardNumberEdit
										.getTrimmedString()));// 用户输入的银行卡号

						ActivitySkip.getInstance()
								.startActivity(
										BankcardBindingActivity.this,
										BankcardBindingAuthenticationActivity.class,
										mBundle);
					}
				} catch (Exception ex) {
					logger.error(
							tag,
							logger.formatException(
									Urls.getBankcardBindingSave()
											+ " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(BankcardBindingSaveResult.class));
		request.executeInBackground(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key runs onBackClick and returns false; any other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}
}
