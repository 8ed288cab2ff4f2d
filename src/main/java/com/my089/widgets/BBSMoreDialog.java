/*
 * Shows a small drop-down menu dialog near the top of the screen, with rows built from a string
 * array and an icon array. Taps on the first two rows toggle local flags, only-landlord and
 * ascending order, and relabel those rows. The favorite row's label and flag change only through
 * setFavorited and setUnfavorited. Every tap on any row reports its position with all three
 * current flags to the BBSMoreDialogClick listener.
 */
package com.my089.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;

public class BBSMoreDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final String tag = BBSMoreDialog.class.getSimpleName();
    private View contentView;
    private Context context;
    private ListView listView;
    private BBSMoreDialogClick clickListener;
    private boolean onlyLandlord = false; // 默认显示所有人
    private boolean ascending = false;
    private boolean favorited = false;
    private String[] menuItems;
    private TypedArray iconArray; // 图标
    private ListviewAdapter adapter;

    /**
     * 点击事件接口
     */
    public interface BBSMoreDialogClick {
        /**
         * @param clickId        点击ID
         * @param onlyLandlord   是否选择只看楼主
         * @param ascending      是否选择正序查看
         * @param isfavorited    是否选择收藏
         */
        void onMenuItemClick(int clickId, boolean onlyLandlord, boolean ascending, boolean isfavorited);
    }

    public BBSMoreDialog(Context context, BBSMoreDialogClick bbsMoreDialogClick) {
        super(context, R.style.NewDialog);
        this.context = context;
        this.clickListener = bbsMoreDialogClick;
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_more_select_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 定制窗口的宽高
        layoutParams.width = Common.dip2px(context, 135.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = Common.dip2px(context, 50.0F);// y大于0像下移动，小于0向上移动
        int displayWidth = Common.getScreenMetrics(((Activity) context).getWindowManager()).widthPixels;
        // x is set to the whole screen width so the window sits as far right as it can.
        layoutParams.x = displayWidth; // x大于0像右移动，小于0像左移动
        // 定制窗口的停靠对齐方式
        window.setGravity(Gravity.TOP);
        window.setAttributes(layoutParams);
        initViews();
    }

    private void initViews() {
        Resources resources = context.getResources();
        menuItems = resources.getStringArray(R.array.strArr_bbs_more);
        // The typed array is kept for the dialog's life. It is recycled only when the sort row
        // swaps it for the other icon set.
        iconArray = resources.obtainTypedArray(R.array.imgArr_bbs_more);
        listView = (ListView) findViewById(R.id.listview_more_select);
        adapter = new ListviewAdapter(context);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
    }

    public void setFavorited() {
        // Index 2 is the favorite row, so the menu array needs at least three entries. Its label
        // switches between 取消收藏 and 收藏.
        menuItems[2] = "取消收藏";
        favorited = true;
        adapter.notifyDataSetChanged();
    }


    public void setUnfavorited() {
        menuItems[2] = "收藏";
        favorited = false;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap on row 0 flips onlyLandlord. The label becomes 看所有人 when the flag turns true
        // and returns to 只看楼主 when it turns false.
        if (position == 0) { // 只看楼主
            if (onlyLandlord) {
                menuItems[0] = "只看楼主";
                onlyLandlord = false;
            } else {
                menuItems[0] = "看所有人";
                onlyLandlord = true;
            }
            adapter.notifyDataSetChanged();
        } else if (position == 1) {
            // The current icon array is recycled before a new one is obtained, switching between
            // the ascending icon set and the default set as the order flips.
            iconArray.recycle();
            if (ascending) {
                menuItems[1] = "倒序查看";
                iconArray = context.getResources().obtainTypedArray(R.array.imgArr_bbs_more);
                ascending = false;
            } else {
                menuItems[1] = "正序查看";
                iconArray = context.getResources().obtainTypedArray(R.array.imgArr_bbs_more_asc);
                ascending = true;
            }
            adapter.notifyDataSetChanged();
        }
        // This is called for every position, including row 2 and beyond, with the flags already
        // updated by this tap. clickListener must not be null.
        clickListener.onMenuItemClick(position, onlyLandlord, ascending, favorited);
    }

    class ListviewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ListviewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so every notifyDataSetChanged rebuilds the rows with
            // the current labels and icon set.
            convertView = inflater.inflate(R.layout.layout_more_select_list_item, null);

            ImageView logoImageView = (ImageView) convertView.findViewById(R.id.img_moreselect_item);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.txt_moreselect_item);

            logoImageView.setBackgroundResource(iconArray.getResourceId(position, -1));
            nameTextView.setText(menuItems[position]);

            return convertView;
        }
    }

}
