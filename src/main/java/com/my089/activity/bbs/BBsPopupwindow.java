/*
 * Shows a dropdown list of labelled icons next to an anchor view and reports the index of the
 * tapped row. The caller passes parallel lists of labels and drawable ids, sets a listener, then
 * calls show, which inflates the layout, builds the adapter and window, and displays it.
 * showAgain, hide and isPopupShowing act on the window that show creates, so they must be called
 * after it.
 */
package com.my089.activity.bbs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;
import com.my089.utils.Logger;

import java.util.List;

public class BBsPopupwindow{

    private final String logTag = BBsPopupwindow.class.getSimpleName();
    private Logger logger = Logger.getInstance();
    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<String> items;
    /**
     * Drawable ids in the same order as items. Row n shows items[n] with icons[n].
     */
    private List<Integer> icons;
    private PopupwindowAdapter listAdapter;
    private OnPopupWindowItemClick itemClickListener;
    private View contentView;

    /**
     * Calculated once in show and reused by showAgain, so the popup reopens in the same place.
     */
    private int xOffset;
    private View anchorView;

    public interface OnPopupWindowItemClick{
        void onPopupItemClick(int itemIndex);
    }

    public BBsPopupwindow(Context context, View anchorView, List<String> items, List<Integer> icons){
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        this.icons = icons;
    }

    public void show() {

        try{
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.layout_bbs_more, null);
            listView = (ListView)contentView.findViewById(R.id.listview_bbs_more);
            listAdapter = new PopupwindowAdapter();
            listView.setAdapter(listAdapter);
            // The width is 135dp converted to pixels, and the height wraps the rows. Focusable,
            // outside-touchable and a background drawable together let a tap outside close the
            // popup.
            popupWindow = new PopupWindow(contentView, Common.dipToPx(context,135), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Screen width minus half the popup width. For example, a 1080 px screen with a 405 px
            // popup gives 1080 - 202 = 878, using integer division.
            xOffset = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()-(popupWindow.getWidth()/2);
            popupWindow.showAsDropDown(anchorView,xOffset,0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
                    // Reports the row index to the listener set through setItemClickListener, then
                    // closes the popup.
                    itemClickListener.onPopupItemClick(arg2);
                    popupWindow.dismiss();
                }
            });

        }catch(Exception e){
            logger.error(logTag, logger.formatCrash("initPopuwindow", e));
        }
    }

    public void setItemClickListener(OnPopupWindowItemClick listener){
        this.itemClickListener = listener;
    }

    public void showAgain() {
        popupWindow.showAsDropDown(anchorView,
                xOffset,0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public class PopupwindowAdapter extends BaseAdapter {

        /**
         * The row count comes from items, so icons needs at least as many entries.
         */
        @Override
        public int getCount(){
            return items.size();
        }

        @Override
        public Object getItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag. The icon is
         * applied as the row image's background resource. Errors are logged and the row is still
         * returned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder = null;
            try{
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_bbs_more_list_item, null);
                    holder = new ViewHolder();
                    holder.icon = (ImageView)convertView.findViewById(R.id.img_icon);
                    holder.label = (TextView)convertView.findViewById(R.id.txt_lable);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder)convertView.getTag();
                }
                holder.label.setText(items.get(position));
                holder.icon.setBackgroundResource(icons.get(position));
            }catch(Exception ex){
                logger.error(logTag, logger.formatCrash("PopupwindowAdapter :: getView", ex));
            }
            return convertView;
        }

        class ViewHolder{
            TextView label;
            ImageView icon;
        }
    }


}
