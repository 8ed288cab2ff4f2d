/*
 * Binds each BankcardInfo to a list row showing the bank name, a masked card number, a logo
 * background, a status text and up to three action buttons chosen by the card's bank_state. Rows
 * are recycled through a ViewHolder stored as the view's tag, so every bind resets the background,
 * tags and button visibility. Each button's tag carries its row position, which onClick parses to
 * find the card. Unbind opens the unbinding screen directly, while edit and refill are passed to
 * the BankCardButtonClick listener as type 0 or 1.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.BankcardInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivitySkip;
import com.my089.utils.DoubleClick;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BankcardsAdapter extends BaseAdapter implements View.OnClickListener
{
    private final String logTag = BankcardsAdapter.class.getSimpleName();

    /**
     * Callback for the row buttons that need work done by the host. Type 0 is edit and type 1 is
     * refill, as sent from onClick.
     */
    public interface BankCardButtonClick
    {
        public void onCardButtonClick(int type, BankcardInfo bankCardInfo);
    }

    private Context context;
    private Logger logger = Logger.getInstance();
    private BankCardButtonClick buttonClickListener;

    /**********************************
     * var
     **********************************/
    private List<BankcardInfo> bankcards = new ArrayList<>();

    /**
     * Kept as a field but reassigned at the start of every getView, so it carries no state from
     * one row to the next.
     */
    private ViewHolder holder = null;
    private class ViewHolder
    {
        private LinearLayout itemLayout;
        /**
         * The row background as first inflated, kept so a recycled row can drop a bank logo that
         * was set for a previous card.
         */
        private Drawable defaultBackground;
        private TextView bankNameText, cardNumberText;
        private Button unbindButton; //解绑银行卡
        private Button editButton; //修改银行卡
        private Button fetchEditButton; //通知重填
        private TextView statusText;
    }

    public BankcardsAdapter(Context context, List<BankcardInfo> bankcards)
    {
        this.context = context;
        // The caller's list is kept by reference. The activity changes it and calls
        // notifyDataSetChanged, so the adapter makes no copy.
        this.bankcards = bankcards;
    }

    public void setButtonClickListener(BankCardButtonClick buttonClickListener)
    {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public int getCount()
    {
        return bankcards == null ? 0 : bankcards.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or beyond the list size, such as the footer row's position, return null
        // instead of throwing.
        if(bankcards != null && bankcards.size() > position)
        {
            return bankcards.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            TimeoutTimer.getInstance().startTimeout(context);

            // A recycled row already carries its ViewHolder as its tag. A new row is inflated, its
            // views are looked up once, and the holder is stored with setTag.
            holder = null;
            if(convertView != null)
            {
                holder = (ViewHolder)convertView.getTag();
            }
            else
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_bankcards_list_item, null);
                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.linLayout_account_bankcards_list_item);
                holder.defaultBackground = holder.itemLayout.getBackground();
                holder.bankNameText = (TextView)convertView.findViewById(R.id.txt_account_bankcards_list_item_bankname);
                holder.cardNumberText = (TextView)convertView.findViewById(R.id.txt_account_bankcards_list_item_bankCardNumber);
                holder.unbindButton = (Button)convertView.findViewById(R.id.btn_account_bankcards_list_item_unBinding);
                holder.editButton = (Button)convertView.findViewById(R.id.btn_account_bankcards_list_item_edit);
                holder.fetchEditButton = (Button)convertView.findViewById(R.id.btn_account_bankcards_list_item_fetchEdit);
                holder.statusText = (TextView)convertView.findViewById(R.id.txt_account_bankcards_list_item_status);

                convertView.setTag(holder);
            }

            BankcardInfo bankcardInfo = bankcards.get(position);

            holder.itemLayout.setTag("linLayoutAccountBankcardsListItem_" + position);

            // getBankCardIcon maps the card's bank_logo to a drawable resource id that is used as
            // the row background.
            int indx = AccountUtils.getBankCardIcon(bankcardInfo.getBank_logo());
            // -1 means there is no logo resource; the row's background is then restored to its inflated default.
            if (indx != -1)
            {
                holder.itemLayout.setBackgroundResource(indx);
            }
            else
            {
                holder.itemLayout.setBackgroundDrawable(holder.defaultBackground);
            }

            /**********************************
             * 银行名称
             **********************************/
            holder.bankNameText.setText(bankcardInfo.getName());

            /**********************************
             * 银行卡
             **********************************/
            String strCardNumber = bankcardInfo.getBank_account().trim();
            // Only the last four characters of the trimmed number are shown. For example,
            // "6222021234567890" becomes "****** **** **** 7890", while a number of four
            // characters or fewer shows an empty string.
            String bankAccount = strCardNumber.length() - 4 > 0 ?
                    ("****** **** **** " + strCardNumber.substring((strCardNumber.length() - 4), strCardNumber.length())) : "";
            holder.cardNumberText.setText(bankAccount);

            /**********************************
             * 解除绑定按钮
             **********************************/
            holder.unbindButton.setTag("btnAccountBankcardsListItemUnBinding_" + position);
            holder.unbindButton.setOnClickListener(this);
            // Each visibility is set in both directions because a recycled row may have shown
            // other buttons. Unbind shows for states "-5" and "2", edit only for "-5", and refill
            // only for "0".
            holder.unbindButton.setVisibility((!StringUtils.isEmpty(bankcardInfo.getBank_state())
                    && (bankcardInfo.getBank_state().equals("-5") || bankcardInfo.getBank_state().equals("2"))) ? View.VISIBLE : View.GONE);

            /**********************************
             * 编辑银行卡按钮
             **********************************/
            holder.editButton.setTag("btnAccountBankcardsListItemEdit_" + position);
            holder.editButton.setOnClickListener(this);
            holder.editButton.setVisibility(!StringUtils.isEmpty(bankcardInfo.getBank_state()) && bankcardInfo.getBank_state().equals("-5") ? View.VISIBLE : View.GONE);

            /**********************************
             * 重填按钮
             **********************************/
            holder.fetchEditButton.setTag("btnAccountBankcardsListItemFetchEdit_" + position);
            holder.fetchEditButton.setOnClickListener(this);
            holder.fetchEditButton.setVisibility(!StringUtils.isEmpty(bankcardInfo.getBank_state()) && bankcardInfo.getBank_state().equals("0") ? View.VISIBLE : View.GONE);

            /**********************************
             * 状态
             **********************************/
            holder.statusText.setText(bankcardInfo.getBank_state_Str());
        }
        catch (Exception ex)
        {
            logger.error(logTag, logger.formatCrash("getView", ex));
        }

        return convertView;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A repeated click on the same view id in quick succession is dropped, as judged by
            // DoubleClick.
            if(DoubleClick.getInstance().isFastDoubleClickView(view.getId()) == true) return;

            switch (view.getId())
            {
                case R.id.btn_account_bankcards_list_item_unBinding:
                {
                    // For example, the tag "btnAccountBankcardsListItemUnBinding_2" splits into
                    // two parts and selects bankcards.get(2). Unbinding needs no server check
                    // here, so the adapter opens the screen with the card's ubid itself.
                    String[] tag = view.getTag().toString().split("_");
                    BankcardInfo bankcardInfo = bankcards.get(Integer.valueOf(tag[1]));

                    Bundle bundle = new Bundle();
                    bundle.putString("BundleKey_ubidName", bankcardInfo==null ? "" : bankcardInfo.getUbid());
                    ActivitySkip.getInstance().startActivity(context, BankcardUnbindingActivity.class, bundle);
                }
                break;
                case R.id.btn_account_bankcards_list_item_edit:
                {
                    String[] tag = view.getTag().toString().split("_");
                    BankcardInfo bankcardInfo = bankcards.get(Integer.valueOf(tag[1]));
                    // buttonClickListener must be set before any click arrives; BankcardsActivity
                    // sets it in onCreate. Type 0 makes the activity run the binding check with
                    // this card's ubid.
                    buttonClickListener.onCardButtonClick(0, bankcardInfo); //编辑
                }
                break;
                case R.id.btn_account_bankcards_list_item_fetchEdit:
                {
                    String[] tag = view.getTag().toString().split("_");
                    BankcardInfo bankcardInfo = bankcards.get(Integer.valueOf(tag[1]));
                    // Type 1 makes the activity post the card's ubid to the refill URL and then
                    // reload the list.
                    buttonClickListener.onCardButtonClick(1, bankcardInfo); //重填
                }
                break;
            }
        }
        catch (Exception ex)
        {
            logger.error(logTag, logger.formatCrash("onClick", ex));
        }
    }
}
