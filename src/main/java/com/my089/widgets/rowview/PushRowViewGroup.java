/*
 * A vertical list that builds one PushRowView per entity, with a one-pixel divider between
 * neighbouring rows. Callers pass the list to initData, may call setLongLine, and then call
 * notityDataChange to build the children. Rows are tagged with the Integers 1 to n. Each divider
 * is tagged "line" plus the number of the row above it, and the lookup, show and hide methods find
 * children by these tags.
 */
package com.my089.widgets.rowview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my089.R;
import com.my089.utils.Common;

import java.util.ArrayList;

/**
 * 列表组件,封装行视图组
 */
public class PushRowViewGroup extends LinearLayout {
	private Context context;
	private ArrayList<PushRowViewEntity> entities;
	private boolean longLine = false;  //是否使用长线
	
	public PushRowViewGroup(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public PushRowViewGroup(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public PushRowView getRowViewWithTag(int i){
		return (PushRowView) findViewWithTag(i);
	}
	
	/**
	 * 隐藏指定的RowView
	 * @param position
	 */
	public void hideRowViewWithTag(int position){
		// The divider below the row is toggled with it; the last row has none, so the divider
		// above it is used instead. With three rows, hiding 3 finds no "line3" and hides "line2",
		// and hiding 2 also hides "line2".
		findViewWithTag(position).setVisibility(View.GONE);
		if (null == findViewWithTag("line" + position)) {
			View prevLine = findViewWithTag("line" + (position - 1));
			if (null != prevLine) {
				prevLine.setVisibility(View.GONE);
			}
		} else {
			findViewWithTag("line" + position).setVisibility(View.GONE);
		}
	}
	
	public void initData(ArrayList<PushRowViewEntity> list) {
		this.setBackgroundColor(Color.WHITE);
		this.entities = list;
	}

	/**
	 * Rows are appended to whatever children already exist; nothing is removed first. A null or
	 * empty list hides the group.
	 */
	public void notityDataChange() {
		int size = entities == null ? 0 : entities.size();
		if ((entities != null) && (size > 0)) {
			this.setVisibility(View.VISIBLE);
		
			for (int i = 0; i < size; i++) {
				PushRowView rowview = new PushRowView(context);
				rowview.initData(entities.get(i));
				rowview.notifyDataChange();
				rowview.setTag(i + 1);
				addView(rowview);
				if(i == size -1){
					continue;
				}
				View line = new View(context);
				LayoutParams lineParam = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				// Without setLongLine the divider is indented by 36 dp. The flag is read only
				// here, so it must be set before this call.
				if(!longLine){
					lineParam.leftMargin = Common.dipToPx(context, 36);
				}
				line.setBackgroundResource(R.color.color_style_line);
				line.setTag("line" + (i + 1));
				addView(line, lineParam);
			}
		} else {
			this.setVisibility(View.GONE);
		}
		
	}

	public void setAllSwitchState(boolean isClickable) {
		// 从第二行开始
		for (int i = 1; i < entities.size(); i++) {
			PushRowView rowview = (PushRowView) findViewWithTag(i + 1);
			rowview.setAllSwitchState(isClickable);
		}
	}
	
	
	/**
	 * 设置长线
	 */
	public void setLongLine(){
		longLine = true;
	}
	
	/**
	 * 显示指定的RowView
	 * @param position
	 */
	public void showRowViewWithTag(int position){
		findViewWithTag(position).setVisibility(View.VISIBLE);
		if (null == findViewWithTag("line" + position)) {
			View prevLine = findViewWithTag("line" + (position - 1));
			if (null != prevLine) {
				prevLine.setVisibility(View.VISIBLE);
			}
		} else {
			findViewWithTag("line" + position).setVisibility(View.VISIBLE);
		}
	}
}
