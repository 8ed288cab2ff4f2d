/*
 * Keypad container that inflates a layout holding a grid and a back layout, and exposes both to
 * its owner.
 */
package com.my089.widgets.SecurityCodeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.my089.R;

import java.util.ArrayList;
import java.util.Map;

public class VirtualKeyboardView extends RelativeLayout {
	Context context;
	private ArrayList<Map<String, String>> valueList;
	private RelativeLayout layoutBack;

	private GridView gridView;

	public VirtualKeyboardView(Context context) {
		this(context, null);
	}

	public VirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = View.inflate(context, R.layout.layout_virtual_keyboard, null);
		// The list starts empty, so the grid shows no keys unless an owner fills it or sets its
		// own adapter, as PasswordView does.
		valueList = new ArrayList<Map<String, String>>();
		layoutBack = (RelativeLayout) view.findViewById(R.id.layoutBack);
		gridView = (GridView) view.findViewById(R.id.gv_keybord);
		initAdapter();
		addView(view);
	}
	private void initAdapter() {
		KeyBoardAdapter adapter = new KeyBoardAdapter(context, valueList);
		gridView.setAdapter(adapter);
	}

	public GridView getGridView() {
		return gridView;
	}

	public RelativeLayout getLayoutBack() {
		return layoutBack;
	}

	/**
	 * Returns the live list that the default adapter reads.
	 */
	public ArrayList<Map<String, String>> getValueList() {
		return valueList;
	}
}
