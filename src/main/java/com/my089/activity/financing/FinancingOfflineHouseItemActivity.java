/*
 * Runs the screen where a user applies for an offline house loan. onCreate registers the activity,
 * inflates the layout and fetches the loan product into lineBorrowInfo, which sets the title and
 * supplies the loan category for later requests. Taps reach onClickView. The term field loads a
 * term list into a SpinnerDialog whose choice comes back through onItemSelected. The area field
 * opens an address dialog whose choice comes back through onAddressSelected. The confirm button
 * runs validateAndSubmit, which posts the form and shows a success dialog that closes the screen.
 * The inherited params map is cleared and refilled for each request that carries fields.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.newnet.result.LineBorrowListEntity;
import com.my089.newnet.result.OfflineBorrowHouseItemTermEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.newnet.result.SpinnerDataEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋贷产品
 */
public class FinancingOfflineHouseItemActivity extends BaseActivity implements OnAddressSelectedListener, SpinnerDialog.OnSpinnerDialogListener {

	/**
	 * Tag used for every logger call in this activity.
	 */
	private final String logTag = FinancingOfflineHouseItemActivity.class.getSimpleName();

	/**
	 * Stays null until loadLineBorrow succeeds. It supplies loan_cate for the term list and the
	 * submission, plus the title and the tip text.
	 */
	private LineBorrowInfoEntity lineBorrowInfo; //房屋贷款信息

	private EditText itemNameEdit;
	private EditText phoneEdit;
	private EditText loanAmountEdit;
	private TextView loanTermView;
	private TextView propertyAreaView;
	private EditText villageNameEdit;
	private EditText villageAreaEdit;
	private Button sureButton;

	private CenterDialog tipDialog;
	/**
	 * Stays null until a term list has loaded, so a null value makes the next tap on the term
	 * field load the list.
	 */
	private SpinnerDialog termDialog = null;//贷款期限对话框
	/**
	 * Key value of the chosen term (carried in SpinnerEntity's bankCode), sent as "term". It stays
	 * empty until a selection is made, and validation rejects an empty value.
	 */
	private String loanTerm = ""; //贷款期限
	/**
	 * Server term data, cleared and refilled on each successful load.
	 */
	private List<SpinnerDataEntity> termList = new ArrayList<SpinnerDataEntity>();

	/**
	 * Snapshots of the text inputs with spaces removed. validateAndSubmit takes them and
	 * submitApply sends them.
	 */
	private String cardName = "";
	private String telephone = "";
	private String loanAmount = "";
	private String villageName = "";
	private String villageArea = "";

	private String termText = "";
	private String propertyAreaText = "";

	/**
	 * Set only by onAddressSelected. A level that was not chosen is an empty string, and
	 * validation checks only provinceId.
	 */
	private String provinceId = ""; //物业所在省份
	private String cityId = "";	    //物业所在城市
	private String countyId = "";  //物业所在县域
	/**
	 * Replaced by a new dialog on each tap of the area field. onAddressSelected dismisses the
	 * current one.
	 */
	private FinancingOfflineHouseBottomDialog areaDialog = null; //地址选择对话框

	@Override
	protected void initViews() {
		// Shows the question-mark icon on the top bar's right button.
		if(rightMenuButton!= null) {
			rightMenuButton.setBackgroundResource(R.mipmap.img_question);
			rightMenuButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(int selectedIndex, SpinnerEntity entity, SpinnerActionStatus actionStatus) {
		try {
			// Only the term dialog's status is handled; any other status is ignored.
			switch (actionStatus)
			{
				case offline_financing_house_item_term:
				{
					// loadTermList placed the term key in bankCode. The key is kept for submission
					// while the readable text is shown.
					loanTerm = entity.getBankCode();
					loanTermView.setText(entity.getText());
					break;
				}

				default:
					break;
			}
		}
		catch (Exception err) {
			logger.e(logTag, logger.formatError("selectDialogClick", err));
		}
	}

	@Override
	public void onAddressSelected(CityInfo pCityInfo, CityInfo cCityInfo, CityInfo ctCityInfo) {
		// Joins the names with spaces and skips null levels. For example, a province P and city C
		// with no county give "P C ".
		String address = "";

		address += pCityInfo == null ? "" : Functions.removeSpaces(pCityInfo.getName()) + " ";
		address += cCityInfo == null ? "" : Functions.removeSpaces(cCityInfo.getName()) + " ";
		address += ctCityInfo == null ? "" : Functions.removeSpaces(ctCityInfo.getName());

		// A missing level resets its id to empty, so an earlier choice does not linger.
		provinceId = pCityInfo == null ? "" : pCityInfo.getCity_id();
		cityId = cCityInfo == null ? "" : cCityInfo.getCity_id();
		countyId = ctCityInfo == null ? "" : ctCityInfo.getCity_id();

		propertyAreaView.setText(address);

		// Relies on onClickView having created areaDialog before this callback fires.
		areaDialog.dismiss();
	}

	/**
	 * Builds the dialog once and reuses it. Later calls only swap the content, so the title stays
	 * whatever was chosen at first creation: the loan name if it was loaded, otherwise the generic
	 * tip title.
	 */
	public void showTipDialog(String content) {
		if(tipDialog != null) {
			tipDialog.setContentText(content);
		} else {
			// Both buttons only dismiss the dialog.
			tipDialog = new CenterDialog(FinancingOfflineHouseItemActivity.this,new DialogOnClickListener(){
				@Override
				public void onPositiveClick(Dialog dialog) {
					dialog.dismiss();
				}
				@Override
				public void onNegativeClick(Dialog dialog) {
					dialog.dismiss();
				}
			}, null);
			tipDialog.setOutsideCancelable(false);
			tipDialog
					.setup(tipDialog,
							lineBorrowInfo == null ? getString(R.string.str_title_tips) : lineBorrowInfo.getLoan_name(),
							content, getString(R.string.str_iknow),
							null);
		}
		tipDialog.show();
	}

	@Override
	protected boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back is routed to onBackClick and returns false; every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {
		// Binds the form views. The term, area and confirm views send clicks to onClickView
		// through this.
		itemNameEdit = (EditText) findViewById(R.id.edt_offline_house_item_name);
		phoneEdit = (EditText) findViewById(R.id.edt_offline_house_phone);
		loanAmountEdit = (EditText) findViewById(R.id.edt_offline_house_item_loan_amount);
		loanTermView = (TextView) findViewById(R.id.tv_offline_house_item_loan_term);
		propertyAreaView = (TextView) findViewById(R.id.tv_offline_house_item_property_area);
		villageNameEdit = (EditText) findViewById(R.id.edt_offline_house_item_village_name);
		villageAreaEdit = (EditText) findViewById(R.id.edt_offline_house_item_village_name_area);
		sureButton = (Button) findViewById(R.id.btn_offline_sure);

		loanTermView.setOnClickListener(this);
		propertyAreaView.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	protected void onBackClick() {
		// Closes the screen through ActivityManager, with which onCreate registered it.
		ActivityManager.getInstance().finishActivity(this);
	}

	/**判断是否可提交**/
	public void validateAndSubmit() {
		// Reads every field first, then checks in a fixed order. The first failure shows its own
		// toast and returns, so only one message appears at a time: an empty name plus a bad phone
		// number shows only the name message.
		cardName = Functions.getTextWithoutSpaces(itemNameEdit);
		telephone = Functions.getTextWithoutSpaces(phoneEdit);
		loanAmount = Functions.getTextWithoutSpaces(loanAmountEdit);
		villageName = Functions.getTextWithoutSpaces(villageNameEdit);
		villageArea = Functions.getTextWithoutSpaces(villageAreaEdit);
		termText = Functions.removeSpaces(loanTermView.getText().toString());
		propertyAreaText = Functions.removeSpaces(propertyAreaView.getText().toString());

		if (StringUtils.isEmpty(cardName))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_name_null));
			return;
		}
		if (StringUtils.isEmpty(telephone))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_phone_null));
			return;
		}
		// The format check comes after the empty check, so an empty number gets its own message.
		if (!MatchUtil.isPhone(telephone))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_phone_format));
			return;
		}
		if (StringUtils.isEmpty(loanAmount))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_loan_amount_null));
			return;
		}
		// Term and area are checked through the stored key and id rather than the view text, so
		// they pass only after a dialog selection.
		if (StringUtils.isEmpty(loanTerm))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_loan_term_null));
			return;
		}
		if (StringUtils.isEmpty(provinceId))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_property_area_null));
			return;
		}
		if (StringUtils.isEmpty(villageName))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_village_name_null));
			return;
		}
		// The 50-character limit is counted after spaces are removed.
		if(villageName.length() > 50) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_village_name_char_number));
			return;
		}
		if (StringUtils.isEmpty(villageArea))
		{
			Functions.getMyApplication().showToastMessage(getString(R.string.str_offline_financing_house_item_village_name_area_null));
			return;
		}
		submitApply();
	}

	@Override
	protected void onClickView(View view) {
		try {
			switch (view.getId()) {
				case R.id.btn_offline_sure:
					validateAndSubmit();
					break;
				case R.id.imgBtn_top_menu_right_other:
					// Falls back to the load-failure string when the product has no content.
					showTipDialog(lineBorrowInfo.getContent() != null ? lineBorrowInfo.getContent() : getString(R.string.str_loading_fail_title));
					break;
				case R.id.tv_offline_house_item_loan_term:
				{
					// The first tap loads the list, and its callback shows the dialog; later taps
					// reuse it. After a failed load termDialog stays null, so the next tap tries
					// again.
					if(termDialog == null) {
						loadTermList();
						return;
					}
					termDialog.show();
					break;
				}
				case R.id.tv_offline_house_item_property_area:
				{
					// A fresh address dialog is created on every tap.
					areaDialog = new FinancingOfflineHouseBottomDialog(this);
					areaDialog.setOnAddressSelectedListener(this);
					areaDialog.show();
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			// Exceptions thrown in any click branch are logged here instead of propagating.
			logger.e(logTag, logger.formatError("onClickView", e));
		}
	}
	/***	提交申请线下产品 */
	private void submitApply() {
		// Clearing matters because loadTermList leaves a "flag" entry in the same shared map.
		params.clear();
		params.put("loan_cate", lineBorrowInfo.getLoan_cate());
		params.put("card_name", cardName);
		params.put("telephone", telephone);
		// card_id and loanuse are always sent empty; the form has no inputs for them.
		params.put("card_id", "");
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("county", countyId);
		params.put("cell_name", villageName);
		params.put("amount", loanAmount);
		params.put("term", loanTerm);
		params.put("loanuse", "");
		params.put("house_area", villageArea);

		Request request = new Request("/Borrow/CreateLineApply/", Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
			@Override
			public void onError(AppException err) {
				Functions.getMyApplication().showToastMessage(err.getExceptionMessage());
			}
			@Override
			public void onSuccess(PublicReturnEntity t) {
				// The server's message becomes the body of the success dialog.
				showSuccessDialog(t.getErrorMsg());
			}
		}.setReturnClass(PublicReturnEntity.class));
		request.executeInBackground(this);
	}

	//显示申请成功对话框
	private void showSuccessDialog(String content) {
		// The positive button dismisses the dialog and also closes the activity; the negative
		// button only dismisses it.
		CenterDialog dialog = new CenterDialog(FinancingOfflineHouseItemActivity.this, new DialogOnClickListener() {
			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();
				onBackClick();
			}

			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
			}
		}, null);
		dialog.setup(dialog, this.getString(R.string.str_financing_success), content,
				this.getString(R.string.str_iknow), null);
		dialog.setOutsideCancelable(false);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity registers with ActivityManager and starts its timeout before super.onCreate
		// runs.
		ActivityManager.getInstance().addActivity(this);
		TimeoutTimer.getInstance().startTimeout(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_financing_offline_house_item_activity);

		super.initDataFor(this);
		super.initTopMenu(this);
		super.setStatusBarColor();

		// The product request starts last, and lineBorrowInfo is null until it returns.
		loadLineBorrow();
	}

	/***加载/Borrow/LineBorrow/获取个人房屋贷款申请**/
	private void loadLineBorrow() {
		Request request = new Request("/Borrow/LineBorrow/",
				Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<LineBorrowListEntity>() {
			@Override
			public void onError(AppException err) {

			}
			@Override
			public void onSuccess(LineBorrowListEntity t) {
				if (t == null) {
					return;
				}
				try {
					// Only the first product is used. An empty list throws here, and the exception
					// is caught and logged below.
					lineBorrowInfo = t.getBORROW_ListLine().get(0);

					titleText.setText(t != null && lineBorrowInfo.getLoan_name() != null ?
							lineBorrowInfo.getLoan_name() : getString(R.string.str_loading_fail_title));
				} catch (Exception e) {
					logger.e(logTag, logger.formatError("/Borrow/LineBorrow/ :: onSuccess", e));
				}
			}
		}.setReturnClass(LineBorrowListEntity.class));
		request.execute(this);
	}

	/**获取贷款期限**/
	private void loadTermList(){
		params.clear();
		// The term list is requested for the loaded product's loan category.
		params.put("flag", lineBorrowInfo.getLoan_cate());

		Request request = new Request(Urls.getHomeGetTermList(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<OfflineBorrowHouseItemTermEntity>() {
			@Override
			public void onError(AppException err) {
			}
			@Override
			public void onSuccess(OfflineBorrowHouseItemTermEntity t) {
				try {
					// Clearing before adding keeps a repeated load from duplicating terms.
					termList.clear();
					termList.addAll(t.getGetTermInfo());

					// The dialog is built only once data arrives, and it is shown at once to
					// complete the user's tap.
					termDialog = new SpinnerDialog(FinancingOfflineHouseItemActivity.this);
					termDialog.setListener(FinancingOfflineHouseItemActivity.this, SpinnerActionStatus.offline_financing_house_item_term);

					ArrayList<SpinnerEntity> spinnerEntities = new ArrayList<SpinnerEntity>();
					for (int i = 0; i < termList.size(); i++) {
						SpinnerEntity spinnerEntity = new SpinnerEntity();
						// The key value goes into bankCode, and onItemSelected reads it back as
						// loanTerm.
						spinnerEntity.setBankCode(termList.get(i).getKey_value());
						spinnerEntity.setText(termList.get(i).getKey_text());

						spinnerEntities.add(spinnerEntity);
					}
					termDialog.setEntitiesByRes(spinnerEntities, R.string.str_offline_financing_house_item_select_label);
					termDialog.show();
				} catch (Exception e) {
					logger.e(logTag, logger.formatError(Urls.getHomeGetTermList()
							+ ":::requestUserInfo::: success", e));
				}
			}
		}.setReturnClass(OfflineBorrowHouseItemTermEntity.class));
		request.executeInBackground(this);
	}
}
