/*
 * A vertical LinearLayout that stacks one inflated row per project entry. Each row is tagged with
 * its position, so a later addData call for the same position rebinds that row instead of adding a
 * duplicate. Row 0 uses its own layout and is always placed on top, while other rows are appended
 * in call order. Clicking a row reports its position to the registered callback, if one is set.
 */
package com.my089.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.InvestmentUtils;

/**
 * 
 *         项目列表ITEM视图
 */
public class ProjectRowView extends LinearLayout
{

	/**
	 * These fields point at the views of the most recently created row only; bindItemView looks up
	 * the views of the row it updates directly.
	 */
	private TextView timeView;
	private TextView titleView;
	private TextView moneyView;
	private ImageView iconView;

	public ProjectRowView(Context context)
	{
		super(context);
		initView();
	}

	public ProjectRowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public ProjectRowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{
		this.setOrientation(VERTICAL);

	}

	private View createItemView(int layoutResId, ProjectRowViewEntity data, final int position)
	{
		View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);

		timeView = (TextView) view.findViewById(R.id.txt_time);
		titleView = (TextView) view.findViewById(R.id.txt_tilte);
		moneyView = (TextView) view.findViewById(R.id.txt_money);
		iconView = (ImageView) view.findViewById(R.id.img_type_icon);
		// A result of -1 means the icon type has no icon, so the icon view is hidden rather than
		// left empty.
		int resId = InvestmentUtils.getLimitCategoryIcon(data.iconType);
		if (resId == -1)
		{
			iconView.setVisibility(View.GONE);
		} else
		{
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(resId);
		}
		// The money string is inserted into the str_yuan format string.
		moneyView.setText(String.format(getResources().getString(R.string.str_yuan), data.money));
		titleView.setText(data.title);
		timeView.setText(data.time);

		// This tag is what addData and removeData search for with findViewWithTag.
		view.setTag(position);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The callback is read when the click happens, so a callback set after the rows
				// exist still receives clicks.
				if (callBack != null)
				{
					callBack.onItemClick(position);
				}
			}
		});
		return view;
	}

	/**
	 * Does the same field binding as createItemView, but on an existing row, keeping its tag and
	 * click listener.
	 */
	private void bindItemView(View view, ProjectRowViewEntity data)
	{
		((TextView) view.findViewById(R.id.txt_time)).setText(data.time);
		((TextView) view.findViewById(R.id.txt_tilte)).setText(data.title);
		((TextView) view.findViewById(R.id.txt_money)).setText(String.format(getResources().getString(R.string.str_yuan),
				data.money));
		ImageView itemIconView = (ImageView) view.findViewById(R.id.img_type_icon);
		int resId = InvestmentUtils.getLimitCategoryIcon(data.iconType);
		if (resId == -1)
		{
			itemIconView.setVisibility(View.GONE);
		} else
		{
			itemIconView.setVisibility(View.VISIBLE);
			itemIconView.setImageResource(resId);
		}
	}

	/**
	 * Reuses an existing child with this tag and rebinds it in place. Otherwise position 0 is
	 * inflated from item_projectrowview and put on top, and any other position is inflated from
	 * item_projectrowview2 and appended with its position as tag and click index.
	 */
	public void addData(int position, ProjectRowViewEntity data)
	{
		// Tags are boxed Integers matched with equals, so position 3 finds the row tagged 3.
		if (findViewWithTag(position) == null)
		{
			View view = null;
			if (position == 0)
			{
				view = createItemView(R.layout.item_projectrowview, data, 0);
				addView(view, 0);
			} else
			{
				view = createItemView(R.layout.item_projectrowview2, data, position);
				addView(view);
			}

		} else
		{
			View view = findViewWithTag(position);
			bindItemView(view, data);
		}
	}

	/**
	 * Does nothing when no row has this tag; the remaining rows keep their tags, so positions are
	 * not renumbered.
	 */
	public void removeData(int position)
	{
		if (findViewWithTag(position) != null)
		{
			View v = findViewWithTag(position);
			removeView(v);
		}
	}

	public interface ProjectRowviewOnClickCallBack
	{
		public abstract void onItemClick(int index);
	}

	private ProjectRowviewOnClickCallBack callBack;

	public void setProjectRowviewOnClickCallBack(ProjectRowviewOnClickCallBack callBack)
	{
		this.callBack = callBack;
	}
}
