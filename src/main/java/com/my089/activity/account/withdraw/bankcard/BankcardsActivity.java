/*
 * Shows the user's bank cards in a list with a footer row for adding a card, and sends each card
 * action either to a server request or to another screen. Each onStart posts to the bank card list
 * URL and refills one list that BankcardsAdapter also holds, so the activity changes that list in
 * place and then notifies the adapter. Adding or editing a card first asks the server whether
 * binding is allowed, then opens the binding screen with the answer. The refill action posts the
 * card's ubid and then reloads the list. Tapping a card in state "-5" or "2" opens the unbinding
 * screen.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanBankcardBindingResult;
import com.my089.newnet.result.BankcardFetchEditResult;
import com.my089.newnet.result.BankcardInfo;
import com.my089.newnet.result.BankcardsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡中心
 */
public class BankcardsActivity extends BaseActivity implements AdapterView.OnItemClickListener, BankcardsAdapter.BankCardButtonClick
{
    private final String logTag = BankcardsActivity.class.getSimpleName();

    /**********************************
     * find id
     **********************************/
    private RelativeLayout addFooterLayout;
    private ListView listView;

    /**********************************
     * var
     **********************************/
    private BankcardsAdapter adapter;
    /**
     * Shared by reference with the adapter. It is only cleared and refilled, never reassigned, so
     * the adapter always sees the current cards.
     */
    private List<BankcardInfo> bankcards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
         try
         {
             super.onCreate(savedInstanceState);

             ActivityManager.getInstance().addActivity(this);
             setContentView(R.layout.layout_bankcards);
             super.initDataFor(this);
             super.initTopMenu(this);
             super.setStatusBarColor();

             /**********************************
              * add footer
              **********************************/
             View footer= inflater.inflate(R.layout.layout_bankcards_add_footer, null);
             addFooterLayout = (RelativeLayout)footer.findViewById(R.id.relLayout_account_bankcards_add);
             // The footer is added before setAdapter, which older ListView versions require.
             // listView is assigned in initData and must be non-null by this point.
             listView.addFooterView(footer);

             /**********************************
              * set listener
              **********************************/
             listView.setOnItemClickListener(this);
             // The footer's inner layout gets its own click listener, and its id is the one
             // onClickView matches to start the add-card check.
             addFooterLayout.setOnClickListener(this);

             /**********************************
              * set adapter
              **********************************/
             adapter = new BankcardsAdapter(this, bankcards);
             adapter.setButtonClickListener(this);
             listView.setAdapter(adapter);
         }
         catch (Exception ex)
         {
             logger.error(logTag, logger.formatCrash("onCreate", ex));
         }
    }

    @Override
    protected void onStart()
    {
        // Reloading on every start means that coming back from the binding or unbinding screen
        // shows the server's current card states.
        loadBankcards();

        super.onStart();
    }

    @Override
    protected void initData()
    {
        listView = (ListView)findViewById(R.id.listview_account_bankcards);
    }

    @Override
    protected void initViews()
    {
        if(titleView != null)
            titleView.setText(getString(R.string.str_account_bankcards_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();
            return false;
        }

        return true;
    }

    @Override
    protected void onClickView(View view)
    {
        try
        {
            switch (view.getId())
            {
                case R.id.relLayout_account_bankcards_add:
                    // An empty ubid means checkCanBind sends no ubid, so the binding check is for
                    // a new card rather than an existing one.
                    checkCanBind(""); //检测提现银行卡是否可以绑定
                    break;
            }
        }
        catch(Exception ex)
        {
            logger.error(logTag, logger.formatCrash("onClickView", ex));
        }
    }

    @Override
    protected void onBackClick()
    {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            logger.debug(logTag, "onItemClick :: position= " + position);

            BankcardInfo bankcardInfo = bankcards.get(position);
            if (bankcardInfo == null) return;

            /**********************************
             * 解除绑定
             **********************************/
            if(!StringUtils.isEmpty(bankcardInfo.getBank_state())
                && (bankcardInfo.getBank_state().equals("-5") || bankcardInfo.getBank_state().equals("2")))
            {
                // A row tap on a card in state "-5" or "2" does the same as that row's unbind
                // button in the adapter. Taps on cards in any other state do nothing.
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_ubidName", bankcardInfo==null ? "" : bankcardInfo.getUbid());
                ActivitySkip.getInstance().startActivity(BankcardsActivity.this, BankcardUnbindingActivity.class, bundle);
            }
        }
        catch (Exception ex)
        {
            logger.error(logTag, logger.formatCrash("onItemClick", ex));
        }
    }

    @Override
    public void onCardButtonClick(int type, BankcardInfo bankCardInfo)
    {
        // type comes from BankcardsAdapter.onClick: 0 from the edit button and 1 from the refill
        // button. Any other value is ignored.
        switch (type)
        {
            case 0: //编辑
                checkCanBind(bankCardInfo==null ? "" : bankCardInfo.getUbid()); //检测提现银行卡是否可以绑定
                break;
            case 1: //重填
                requestFetchEdit(bankCardInfo);
                break;
        }
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();

        adapter = null;
        // Clearing this list also empties the adapter's data, since both hold the same list
        // object.
        bankcards.clear();
    }

    public void loadBankcards()
    {
        Request request = new Request(Urls.getBankcards(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<BankcardsResult>()
        {
            @Override
            public void onSuccess(BankcardsResult result)
            {
                try
                {
                    // The list is emptied before the page check, so a response without cards
                    // leaves an empty list rather than the previous cards.
                    bankcards.clear();

                    // page_count is a numeric string. For example, "0" takes this branch, shows
                    // the no-data snackbar and refreshes the list to empty. An empty page_count
                    // skips the check, and the returned card list is added as it is.
                    if(!StringUtils.isEmpty(result.getPage_count()) && Integer.valueOf(result.getPage_count()) <= 0)
                    {
                        Functions.getInstance().showSnackbar(getString(R.string.str_xlistview_error_not_data));
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    bankcards.addAll(result.getUserbanklist());
                    adapter.notifyDataSetChanged();
                }
                catch(Exception ex)
                {
                    logger.error(logTag, logger.formatCrash(Urls.getBankcards() + " :: onSuccess", ex));
                }
            }

            @Override
            public void onError(AppException appException)
            {

            }
        }.setReturnClass(BankcardsResult.class));
        request.executeInBackground(this);
    }

    public void checkCanBind(final String ubid)
    {
        // params is a field shared by every request this activity makes, so it is cleared first.
        // Otherwise a ubid from an earlier request would be sent again.
        params.clear();
        if(!StringUtils.isEmpty(ubid)) { params.put("ubid", ubid); }

        Request request = new Request(Urls.getIsCanBankcardBinding(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<AccountIsCanBankcardBindingResult>()
        {
            @Override
            public void onSuccess(AccountIsCanBankcardBindingResult result)
            {
                Bundle bundle = new Bundle();
                // The binding screen receives the same ubid, empty for a new card, together with
                // the whole server answer as a Serializable.
                bundle.putString("BundleKey_ubidName", ubid);
                bundle.putSerializable("BundleKey_isCanBindingBankcardDataName", result);
                ActivitySkip.getInstance().startActivity(BankcardsActivity.this, BankcardBindingActivity.class, bundle);
            }

            @Override
            public void onError(AppException e)
            {

            }
        }.setReturnClass(AccountIsCanBankcardBindingResult.class));
        request.executeInBackground(this);
    }

    private void requestFetchEdit(final BankcardInfo bankcardInfo)
    {
        // Without a card there is no ubid to send, so nothing is requested.
        if(bankcardInfo == null) return;

        params.clear();
        params.put("ubid", bankcardInfo.getUbid());
        Request request = new Request(Urls.getBankcardFetchEdit(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<BankcardFetchEditResult>()
        {
            @Override
            public void onSuccess(BankcardFetchEditResult fetchEdit)
            {
                // A non-empty error message from the server is shown in place of the success text.
                // In either case the list is then reloaded so the card's new state appears.
                String strMsgError = !StringUtils.isEmpty(fetchEdit.getErrorMsg()) ? fetchEdit.getErrorMsg() :
                        (getString(R.string.str_account_bankcard_fetchEdit_success));
                Functions.getInstance().showSnackbar(strMsgError);

                loadBankcards();
            }

            @Override
            public void onError(AppException e)
            {
            }
        }.setReturnClass(BankcardFetchEditResult.class));
        request.executeWithOption(this, false);
    }
}
