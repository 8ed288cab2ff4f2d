/*
 * A row inflated from the rowview2 layout with a head image, a title, an info line, a status icon
 * and an arrow. Its nested RowView2Entity holds the texts, visibility flags, action and listener.
 * initData stores one entity, notifyDataChange applies it, and a tap then reports the entity's
 * action to the listener. The setters change single parts later without going back to the entity.
 */
package com.my089.widgets.rowview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;

/**
 * 行视图
 */
public class RowView2 extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView headImage; //头像
    private TextView titleText; //标题文本
    private TextView infoText;  //说明文本
    private ImageView statusImage; //状态图标
    private ImageView arrowImage;   //右侧箭头
    // 其他参数
    private RowView2Entity entity;
    private RowViewAction action;
    private OnRowViewClickListener clickListener;

    /**
     * Plain public values. A headResId of 0 means no head image, and the two flags choose VISIBLE
     * or GONE for the info text and the status icon.
     */
    public static class RowView2Entity {
        public String title;
        public String info;
        public int headResId;
        public boolean infoVisible;
        public boolean statusVisible;
        public RowViewAction action;
        public OnRowViewClickListener listener;
    }

    public RowView2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RowView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rowview2, this);
        headImage = (ImageView) findViewById(R.id.rowview2_head);
        titleText = (TextView) findViewById(R.id.rowview2_title);
        infoText = (TextView) findViewById(R.id.rowview2_info);
        statusImage = (ImageView) findViewById(R.id.rowview2_status);
        arrowImage = (ImageView) findViewById(R.id.rowview2_arrow);
    }

    public void initData(RowView2Entity entity) {
        this.entity = entity;
    }

    /**
     * The arrow is not touched here, so it keeps its layout default until setArrow is called. Only
     * a non-null action registers the click handler and the rowview_bg background.
     */
    public void notifyDataChange() {
        if (this.entity != null) {
            this.action = this.entity.action;
            this.clickListener = this.entity.listener;
            // 头像图标
            if (this.entity.headResId != 0) {
                headImage.setVisibility(VISIBLE);
                headImage.setBackgroundResource(this.entity.headResId);
            } else {
                this.headImage.setVisibility(GONE);
            }
            // 标题
            this.titleText.setText(this.entity.title);
            // 说明
            this.infoText.setText(this.entity.info);
            this.infoText.setVisibility(this.entity.infoVisible ? VISIBLE : GONE);
            // 状态
            this.statusImage.setVisibility(this.entity.statusVisible ? VISIBLE : GONE);
            if (action != null) {
                setOnClickListener(this);
                setBackgroundResource(R.drawable.rowview_bg);
            } else {
                setBackgroundColor(Color.WHITE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setArrow(int visible){
    	this.arrowImage.setVisibility(visible);
    }
    
    /**
     * 添加视图点击回调
     */
    @Override
    public void onClick(View paramView) {
        if (this.clickListener != null)
            this.clickListener.onRowViewClick(this.entity.action);
    }

    /**
     * Sets the image source, while notifyDataChange sets the background, so a head set from the
     * entity stays behind this one.
     */
    public void setHead(int resId) {
        this.headImage.setVisibility(VISIBLE);
        this.headImage.setImageResource(resId);
    }

    public void setInfo(String info) {
        this.infoText.setText(info);
    }

    /**
     * Takes a View visibility constant, like setArrow.
     */
    public void setStatus(int visible) {
        this.statusImage.setVisibility(visible);
    }

    public void setTitle(Spanned title) {
        this.titleText.setText(title);
    }

}
