/*
 * Adapter that lists limit entries, one row each with start date, end date and usable amount, plus
 * a single-selection icon. selectedIndex starts at 0, so the first row shows as selected before
 * any tap. A tap stores the row's position and passes it to the listener. The adapter does not
 * call notifyDataSetChanged itself, so the icons change only when the list is redrawn. The list
 * passed to the constructor is kept by reference, and its size drives getCount.
 */
package com.my089.activity.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.LimitInfoByCateLimitsEntity;
import com.my089.utils.Logger;

import java.util.ArrayList;

public class FinancingListAdapter extends BaseAdapter {
    private final String      TAG = FinancingListAdapter.class.getSimpleName();
    private Logger            logger = Logger.getInstance();

    private Context context;
    private ArrayList<LimitInfoByCateLimitsEntity> entities;
    private int selectedIndex = 0;
    private OnListSelectCheckListener selectListener;

    public FinancingListAdapter(Context context, OnListSelectCheckListener l, ArrayList<LimitInfoByCateLimitsEntity> entities){
        this.context = context;
        this.selectListener = l;
        this.entities = entities;
    }

    @Override
    public int getCount(){
        return entities.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the entity itself; getItemId just uses the position.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position, View reView, ViewGroup parent){
        HolderView holder;
        try {
            // A recycled view already carries its holder in its tag, set when the view was first
            // inflated below, so the lookups are skipped.
            if(reView != null){
                holder = (HolderView) reView.getTag();
            } else {
                holder = new HolderView();
                reView = LayoutInflater.from(context).inflate(R.layout.layout_financing_item, null);

                holder.selectIcon = (ImageView) reView.findViewById(R.id.img_select);
                holder.beginTimeView = (TextView) reView.findViewById(R.id.txt_begin_time);
                holder.endTimeView = (TextView) reView.findViewById(R.id.txt_end_time);
                holder.useAmountView = (TextView) reView.findViewById(R.id.txt_use_amount);

                reView.setTag(holder);
            }

            holder.beginTimeView.setText(entities.get(position).getStert_date());
            holder.endTimeView.setText(entities.get(position).getEnd_date());
            holder.useAmountView.setText(entities.get(position).getCanuse_amount());

            // For example, with selectedIndex 2 the row at position 2 gets img_select_icon and
            // every other row gets img_select_icon2.
            if (selectedIndex != position){
                holder.selectIcon.setBackgroundResource(R.mipmap.img_select_icon2);
            }else {
                holder.selectIcon.setBackgroundResource(R.mipmap.img_select_icon);
            }

            // A new listener is set on every bind so the captured position matches the row the
            // recycled view now shows.
            reView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;

                    selectListener.onItemSelected(selectedIndex);
                }
            });
        } catch (Exception e) {
            // On error the row may be returned only partly filled, or as null if inflation failed.
            logger.error(TAG, logger.formatCrash("getView", e));
        }

        return reView;
    }

    public interface OnListSelectCheckListener {

        void onItemSelected(int position);
    }

    static class HolderView{
        ImageView selectIcon;
        TextView beginTimeView;
        TextView endTimeView;
        TextView useAmountView;
    }

}
