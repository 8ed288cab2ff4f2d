/*
 * A vertical list that builds one RowView per RowViewEntity, separated by one-pixel dividers
 * indented by 30 dp unless setLongLine was called first. Rows carry the Integer tags 1 to n, and
 * each divider is tagged "line" plus the number of the row above it; the lookup, show and hide
 * methods use these tags. Call initData, then notityDataChange, which appends children without
 * clearing old ones.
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
 * 封装了列表行视图的列表对象
 */
public class RowViewGroup extends LinearLayout{
	private Context context;
	private ArrayList<RowViewEntity> entities;
	private boolean longLine = false; //是否有长线
	public RowViewGroup(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RowViewGroup(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Returns null when no child carries the tag, for example 0 or a number past the list size.
	 */
	public RowView getRowViewWithTag(int pos){
		if(findViewWithTag(pos) != null){
			return (RowView) findViewWithTag(pos);
		}
		return null;
	}


	/**
	 * 隐藏指定的RowView
	 * @param position
	 */
	public void hideRowViewWithTag(int position){
		// With three rows there are "line1" and "line2". Hiding 3 finds no "line3" and hides
		// "line2" above it, while hiding 1 hides "line1".
		this.findViewWithTag(position).setVisibility(View.GONE);
		if (null == findViewWithTag("line" + position)) {
			View lineAbove = findViewWithTag("line" + (position - 1));
			if (lineAbove != null) {
				lineAbove.setVisibility(View.GONE);
			}
		} else {
			findViewWithTag("line" + position).setVisibility(View.GONE);
		}
	}

	public void initData(ArrayList<RowViewEntity> paramList) {
		this.setBackgroundColor(Color.WHITE);
		this.entities = paramList;
	}

	public void notityDataChange() {
		int size = entities == null ? 0 : entities.size();
		if ((entities != null) && (size > 0)) {
			setVisibility(View.VISIBLE);
			for (int i = 0; i < size; i++) {
				RowView rowview = new RowView(context);
				rowview.initData(entities.get(i));
				rowview.notifyDataChange();
				rowview.setTag(i + 1);
				addView(rowview);
				if(i == size -1){
					continue;
				};
				View line = new View(context);
				LayoutParams lineParam = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,1);
				if(!longLine){
					lineParam.leftMargin = Common.dipToPx(context, 30);
				}
				line.setBackgroundResource(R.color.color_style_line);
				line.setTag("line"+(i + 1));
				addView(line,lineParam);
			}
		} else {
			setVisibility(View.GONE);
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
	 */
	public void showRowViewWithTag(int position){
		this.findViewWithTag(position).setVisibility(View.VISIBLE);
		// Mirrors hideRowViewWithTag: the last row has no divider below it, so the one above it is
		// shown again.
		if (null == findViewWithTag("line" + position)) {
			findViewWithTag("line" + (position - 1)).setVisibility(View.VISIBLE);
		} else {
			findViewWithTag("line" + position).setVisibility(View.VISIBLE);
		}
	}

}
