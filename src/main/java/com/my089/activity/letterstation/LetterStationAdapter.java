/*
 * Draws each station letter as a swipe-to-delete row over the message list it is given, which the
 * activity also fills. getItemView reuses rows through a holder stored in the view tag, shows an
 * arrow in normal mode or a check icon in selection mode, and registers rows with the XListView
 * for sliding only outside selection mode. Delete taps carry the row position in the delete view's
 * tag and are passed to deleteListener; slide state changes either open a message through
 * itemListener or record the one row left open, shrinking any other. Selection is kept as
 * "<position>item" keys, which are cleared whenever the mode changes.
 */
package com.my089.activity.letterstation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.LetterStationMsgInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.DoubleClick;
import com.my089.utils.StringUtils;
import com.my089.widgets.SlideViewToDelete;
import com.my089.widgets.XListView;

import java.util.ArrayList;
import java.util.List;

public class LetterStationAdapter extends MyBaseAdapter implements View.OnClickListener, SlideViewToDelete.OnSlideListener {
    private final String TAG = LetterStationAdapter.class.getSimpleName();

    private LetterStationDelectClick deleteListener;
    private LetterStationItemClick itemListener;
    /**
     * The row last reported in slide state 2; it is shrunk when a different row reports a state
     * change, so at most one row stays open.
     */
    private SlideViewToDelete lastOpenedSlide;

    private boolean selectMode = false;
    /**
     * Selected rows keyed by position, e.g. row 2 is "2item"; keys refer to positions, not message
     * ids.
     */
    private ArrayList<String> selectedKeys = new ArrayList<>();

    private List<LetterStationMsgInfo> messages;
    private XListView listView;

    /**
     * Scratch fields reset at the start of each getItemView call; they hold only the row being
     * bound.
     */
    private LetterStationHolder	holder = null;
    private SlideViewToDelete slideView = null;

    public LetterStationAdapter(Context context, XListView listView, List<LetterStationMsgInfo> messages) {
        this.context = context;
        this.listView = listView;
        // A new adapter drops any slide rows the list still holds from earlier bindings.
        this.listView.clearSlideViewToDelete();
        this.messages = messages;
    }


    @Override
    protected int getDataCount() {
        if (messages == null) return 0;
        return messages.size();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);

            holder = null;
            slideView = null;

            // A recycled row is reused with its holder from the tag; a null convertView builds a
            // new slide row around the list item layout.
            slideView = (SlideViewToDelete) convertView;
            if (slideView == null) {
                View hiddenLayout = LayoutInflater.from(context).inflate(R.layout.layout_letterstation_list_item, null);
                slideView = new SlideViewToDelete(context, R.layout.layout_letterstation_slideview_merge, R.id.linLayout_letterStation_details_slideView_merge_delete_viewcontent, R.id.txt_letterStation_details_slideView_merge_delete);
                slideView.setContentView(hiddenLayout);

                holder = new LetterStationHolder();
                holder.titleView = (TextView) slideView.findViewById(R.id.txt_letterStation_list_item_msgTitle);
                holder.dateView = (TextView) slideView.findViewById(R.id.txt_letterStation_list_item_msgDate);
                holder.arrowIcon = (ImageView) slideView.findViewById(R.id.img_right_arrow);
                holder.itemLayout = (RelativeLayout) slideView.findViewById(R.id.rl_item);

                holder.checkIcon = (ImageView) slideView.findViewById(R.id.img_checkbox);
                holder.checkBox = (CheckBox) slideView.findViewById(R.id.checkbox_msg);

                holder.contentLayout = (LinearLayout) slideView.findViewById(R.id.linLayout_letterStation_details_slideView_merge_delete_viewcontent);
                holder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.relLayout_letterStation_details_slideView_merge_delete_holder);
                holder.slideView = slideView;
                slideView.setOnSlideListener(this);
                slideView.setTag(holder);

            } else {
                holder = (LetterStationHolder) slideView.getTag();
            }

            slideView.setPositon(position);

            // Selection mode hides the arrow and shows a check icon chosen by whether this
            // position's key is in selectedKeys; normal mode shows the arrow and removes the icon.
            if(selectMode) {
                holder.arrowIcon.setVisibility(View.INVISIBLE);
                if(selectedKeys.contains(position + "item")) {
                    holder.checkIcon.setBackgroundResource(R.mipmap.img_msg_unchek);
                } else {
                    holder.checkIcon.setBackgroundResource(R.mipmap.img_msg_uncheck);
                }
                holder.checkIcon.setVisibility(View.VISIBLE);

            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
            }

            // A recycled row is shrunk first so it never shows the delete button of a row bound to
            // it before.
            holder.slideView.shrink();
            // Rows can slide only outside selection mode; entering it clears every slide
            // registration in the list.
            if(!selectMode)
                listView.addSlideViewToDelete(position, holder.slideView);
            else
                listView.clearSlideViewToDelete();

            LetterStationMsgInfo msgEntity = messages.get(position);
            holder.titleView.setText(Html.fromHtml(msgEntity.getTitle()));
            // The title is gray only when is_read equals "1"; empty or any other value draws it
            // black.
            holder.titleView.setTextColor(StringUtils.isEmpty(msgEntity.getIs_read()) ? context.getResources().getColor(R.color.color_black) : (msgEntity.getIs_read().equals("1") ? context.getResources().getColor(R.color.text_gray) : context.getResources().getColor(R.color.color_black)));
            holder.dateView.setText(msgEntity.getSend_date());

            // The position is kept in the tag as "letterStationMsgDelete_<position>", e.g.
            // "letterStationMsgDelete_3", and read back in onClick.
            holder.deleteHolder.setTag("letterStationMsgDelete_" + position);
            holder.deleteHolder.setOnClickListener(this);

        } catch (Exception e) {
            logger.e(TAG, logger.formatException("getListView", e));
        }
        return slideView;
    }

    @Override
    protected Object getDataItem(int position) {
        // Returns null for a position past the end instead of throwing.
        if (messages != null && messages.size() > position)
            return messages.get(position);
        return null;
    }

    @Override
    public void onSlideStateChanged(View v, int state, int position) {
        try {
            // Any state change from a row other than the open one closes the open one first.
            if (lastOpenedSlide != null && lastOpenedSlide != v) lastOpenedSlide.shrink();
            // State 3 opens the message through the activity with isSelectMode false; state 2
            // records this row as the open one.
            if (state == 3) {
                itemListener.onMessageClick(messages.get(position), false, position);
            }
            if (state == 2) lastOpenedSlide = (SlideViewToDelete) v;

        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onSlide", e));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A repeated tap on the same view id within the fast double-click window is ignored.
            if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) return;

            switch (v.getId()) {
                case R.id.relLayout_letterStation_details_slideView_merge_delete_holder:
                    // the item position is stored in the tag after the underscore
                    int id = Integer.valueOf(v.getTag().toString().split("_")[1]);
                    LetterStationMsgInfo msgEntity = messages.get(id);
                    deleteListener.onDeleteClick(msgEntity, id);
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClick", e));
        }
    }

    public void setDeleteListener(LetterStationDelectClick listener) {
        this.deleteListener = listener;
    }

    public void setItemListener(LetterStationItemClick listener) {
        this.itemListener = listener;
    }

    public static interface LetterStationDelectClick {
        public void onDeleteClick(LetterStationMsgInfo msgEntity, int position);
    }

    public static interface LetterStationItemClick {
        public void onMessageClick(LetterStationMsgInfo msgEntity, boolean isSelectMode, int position);
    }

    /**
     * Changing mode in either direction also drops every selected key.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.selectedKeys.clear();
    }

    /**
     * Toggles the position's key, redraws the check icons, then reports the message with
     * isSelectMode true so the activity toggles its id list to match.
     */
    public void toggleSelection(int position) {
        if(selectedKeys.contains(position+"item")) {
            selectedKeys.remove(position+"item");
        } else {
            selectedKeys.add(position+"item");
        }
        notifyDataSetChanged();

        itemListener.onMessageClick(messages.get(position), true, position);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    static class LetterStationHolder {
        TextView titleView;
        TextView dateView;
        ImageView checkIcon;
        CheckBox checkBox;
        LinearLayout contentLayout;
        ViewGroup deleteHolder;
        SlideViewToDelete slideView;
        RelativeLayout itemLayout;
        ImageView arrowIcon;
    }
}
