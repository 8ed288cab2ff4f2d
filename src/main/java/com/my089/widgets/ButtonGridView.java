/*
 * Shows a list of unique text buttons as a single row of fixed-width grid cells, placed inside a
 * HorizontalScrollView. Callers add texts with addButtonToList, then call initData once with the
 * scroll view and listener. gridviewInit sizes the grid to the button count, sets the adapter and
 * scrolls to the right end before the next draw. Tapping a cell's delete image removes that text,
 * rebuilds the grid and tells the ButtonHoriListener which position and text were removed.
 */
package com.my089.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.StringUtils;

import java.util.LinkedList;

public class ButtonGridView extends GridView {
    private final String tag = ButtonGridView.class.getSimpleName();
    /**
     * This list is public and getButtonList returns it directly, so outside changes reach the grid
     * on its next rebuild.
     */
    public LinkedList<String> strArr = new LinkedList<String>();
    private GridAdapter gridAdapter;
    private Context context;
    private HorizontalScrollView scrollView;
    private ButtonHoriListener listener = null;
    private float listPadding;

    public ButtonGridView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ButtonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ButtonGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        recycle();
        gridAdapter = new GridAdapter(context);
        setSelector(new ColorDrawable(Color.TRANSPARENT)); // 这个就不需要点击时候的效果
        Resources resources = getResources();
        // listPadding is in pixels and sets the cell width in gridviewInit.
        listPadding = resources.getDimension(R.dimen.list_padding);
    }

    /**
     * 添加Button文本
     *
     * @param text 文本
     */
    public void addButtonToList(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (strArr.contains(text)) {
            return;
        }
        // Adding a text does not refresh the grid; gridviewInit or initData must run afterwards to
        // show it.
        strArr.add(text);
    }

    /**
     * 清空Button列表
     */
    public void clearAllButton() {
        strArr.clear();
        // initData must have set the scroll view first, because gridviewInit uses it.
        gridviewInit();
    }

    /**
     * 返回缓存数据
     *
     * @return
     */
    public LinkedList<String> getButtonList() {
        return strArr;
    }

    /**
     * 获取strArr大小
     *
     * @return
     */
    public int getButtonSize() {
        return strArr.size();
    }

    /**
     * 初始化gridview的显示
     */
    public void gridviewInit() {
        gridAdapter.setSelectedPosition(0);  //首个按钮默认选中
        int allWidth = getButtonSize();
        setStretchMode(NO_STRETCH);
        setNumColumns(allWidth);
        // Each column is listPadding × 9.4 truncated to int, and the grid is that width times the
        // button count. Example: listPadding 10 px gives 94 px cells, so 3 buttons make the grid
        // 282 px wide.
        final int width = (int) (listPadding * 9.4f) * allWidth;
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // The view must already have layout params, meaning it sits inside a layout; otherwise
        // this line throws.
        params.width = width;
        setLayoutParams(params);
        int cellSize = (int) (listPadding * 9.4f);
        setColumnWidth(cellSize);
        setAdapter(gridAdapter);
        // 绘制前滚动到最右端
        scrollView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        scrollView.scrollTo(width, 0);
                        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Scrolls once to the grid's width so the last-added, rightmost button is
                        // visible, then removes itself. Returning false cancels that one draw
                        // pass.
                        return false;
                    }
                });
    }

    /**
     * 初始化数据,
     *
     * @param scrollView
     */
    public void initData(HorizontalScrollView scrollView, ButtonHoriListener listener) {
        this.scrollView = scrollView;
        this.listener = listener;
        gridviewInit();
    }

    /**
     * 清空列表
     */
    public void recycle() {
        strArr.clear();
    }

    /**
     * 添加一个按钮点击事件
     *
     * @param listener
     */
    public void setButtonHoriListener(ButtonHoriListener listener) {
        this.listener = listener;
    }

    /**
     * 按钮点击接口
     */
    public interface ButtonHoriListener {
        /***
         *
         * @param buttonList 当前的strArr
         * @param position 当前点击的item索引值
         * @param text 当前点击的item的text值
         */
        void onButtonRemoved(LinkedList<String> buttonList, int position, String text);
    }

    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return getButtonSize();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView builds each row from strArr by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_button_gridview, null);
                holder.text = (TextView) convertView.findViewById(R.id.txt_button_gridview_item);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.imgView_button_gridview_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String item = strArr.get(position);
            holder.text.setText(item);
            holder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the index captured when this row was bound. gridviewInit then
                    // sets the adapter again, so every row is rebound with fresh indices.
                    strArr.remove(position);
                    gridviewInit();
                    if (listener != null) {
                        // The listener receives the list after removal, plus the removed position
                        // and text.
                        listener.onButtonRemoved(strArr, position, item);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView text;
            public ImageView deleteButton;
        }
    }
}
