/*
 * Row holder that caches child views by id in a SparseArray, so each id is searched in the row
 * layout only once. It also has helpers that set text and load a resource image into those cached
 * children.
 */
package com.my089.activity.base.recycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.activity.base.imageloader.ImageLoader;

public class CombinationViewHolder extends RecyclerView.ViewHolder{


	private View itemView;
	private SparseArray<View> views;

	public CombinationViewHolder(View itemView){
		super(itemView);
		this.itemView = itemView;
		views = new SparseArray<>();
	}

	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A missing id caches and returns null; the unchecked cast fails at the caller if the view
		// has another type.
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public <T extends View> T getView(int viewId) {
		return findView(viewId);
	}

	public ImageView setImage(Context context, int viewId, int imageId) {
		ImageView view = findView(viewId);
		ImageLoader.getProxy().loadResourceImage(context, imageId , view);
		return view;
	}

	public TextView setText(int viewId, String value) {
		TextView view = findView(viewId);
		// Null or empty text clears the view, so a recycled row keeps no old text.
		if(!TextUtils.isEmpty(value)){
			view.setText(value);
		}else{
			view.setText("");
		}
		return view;
	}
}
