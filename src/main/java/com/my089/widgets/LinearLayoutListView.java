/*
 * A vertical list built from a BaseAdapter with no scrolling or view recycling: each setAdapter or
 * notifyChange call discards all children and adds one wrapped view per adapter item, then a
 * trailing text row. Item taps go to MyOnItemClickListener with the wrapper, its position and
 * adapter.getItem for that position.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinearLayoutListView extends LinearLayout{
	private MyOnItemClickListener itemClickListener;
	private BaseAdapter adapter;
	private boolean lineVisible = false;
	
	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}
	
	public LinearLayoutListView(Context context) {
		super(context);
		initAttr(null);
	}
	
	public BaseAdapter getAdapter(){
		return adapter;
	}
	
	public void initAttr(AttributeSet attrs){
		setOrientation(LinearLayout.VERTICAL);
		
	}
	
	/**
	 * Requires an adapter; setAdapter calls this, and it must be called again after the data
	 * changes.
	 */
	public void notifyChange(){
		removeAllViews();
		// Always zero after removeAllViews, so every adapter item is rebuilt from index 0.
		int count = getChildCount();
		LayoutParams layoutParams= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		for(int index=count; index <adapter.getCount(); index ++){
			final LinearLayout item = new LinearLayout(getContext());
			item.setLayoutParams(layoutParams);
			item.setOrientation(LinearLayout.VERTICAL);
			final int position = index;
			// Views are requested with no convertView or parent, so each rebuild inflates fresh
			// ones.
			View view = adapter.getView(index, null, null);
            view.setOnClickListener(new View.OnClickListener() {

				@Override
                public void onClick(View v) {
                   // The listener is read at click time, so one set after setAdapter still
                   // receives taps.
                   if(itemClickListener != null){
                	   itemClickListener.onItemClick(LinearLayoutListView.this, item, position, adapter.getItem(position));
                   }
                    
                }
            });
            
            item.addView(view);
            
            addView(item, index);
		}
		
		// A text row is appended after the items on every rebuild, even when the adapter is empty.
		LinearLayout item2 = new LinearLayout(getContext());
		item2.setLayoutParams(layoutParams);
		item2.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(getContext());
		textView.setText("更多评论");
		item2.addView(textView);
		addView(item2);
		
	}
	
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		
		notifyChange();
	}
	
	public void setOnItemClickListener(MyOnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
		
	}
	
	
	public void showLine(){
		lineVisible = true;
	}
	
	
	public interface MyOnItemClickListener{
		public void onItemClick(ViewGroup viewGroup, View view, int position, Object object);
	}

}
