/*
 * Lists the questions of one help category, chosen by selectedIndex, from the category list it
 * shares with HelpCenterActivity. The activity switches categories by calling setSelectedIndex and
 * then notifyDataSetChanged. Each row's click looks up the HelpInfo for its position and passes it
 * to the OnListItemClickListener given to the constructor. Rows are reused through a holder kept
 * in the view tag.
 */
package com.my089.activity.more.help;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my089.R;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.result.HelpCategoryInfo;
import com.my089.newnet.result.HelpInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Logger;

import java.util.List;

public class HelpAdapter extends BaseAdapter {
    private final String logTag = HelpAdapter.class.getSimpleName();
    private Context context;
    private Logger logger = Logger.getInstance();
    /**
     * Same list object the activity refills, so updates appear here without a new adapter.
     */
    private List<HelpCategoryInfo> categories;
    private OnListItemClickListener itemClickListener;
    /**
     * Index into categories. Once categories is non-empty it must be within range, because
     * getCount and getView both read categories.get(selectedIndex). It starts at the first
     * category.
     */
    private int selectedIndex = 0;

    public HelpAdapter(Context context, List<HelpCategoryInfo> categories, OnListItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;//touch监听
        this.categories = categories;
    }

    /**
     * Has no effect on the rows until the caller calls notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so selectedIndex is never read before the data
        // arrives.
        if (categories == null || categories.size() == 0) {
            return 0;
        } else {
            // For example, if selectedIndex is 2 and that category holds 5 questions, the list
            // shows 5 rows.
            return categories.get(selectedIndex).getQuestionList().size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HelpInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private HelpHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            holder = null;
            if (convertView != null) {
                holder = (HelpHolder) convertView.getTag();
            } else {
                holder = new HelpHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.layout_help_list_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.txt_help_listItem_title);//帮助标题
                convertView.setTag(holder);
            }

            String title = categories.get(selectedIndex).getQuestionList().get(position).getQuestion();
            holder.titleView.setText(Html.fromHtml(title));//设置帮助标题

            // The listener is set again on every bind because a reused view now shows a different
            // position. The HelpInfo is looked up when the click happens, using the selectedIndex
            // current at that moment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpInfo help = categories.get(selectedIndex).getQuestionList().get(position);
                    itemClickListener.onListItemClick(position, help);
                }
            });
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("getView", e));
        }
        return convertView;
    }

    private class HelpHolder {
        private TextView titleView;
    }
}
