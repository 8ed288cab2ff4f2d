/*
 * Draws the search screen's history list from the same List<String> object the activity fills, so
 * the activity's notifyDataSetChanged redraws it directly. Each row keeps a holder in its tag, so
 * a reused row skips inflating and lookups.
 */
package com.my089.activity.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my089.R;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.List;

/**
 * BBS查询历史记录适配器。
 */
public class BBSSearchHistoryAdapter extends BaseAdapter 
{

	private final String logTag = BBSSearchHistoryAdapter.class.getSimpleName();
	
	private List<String> 	historyList	= null;
	/**
	 * One holder field is shared by all rows and reset on each getView call, so it is valid only
	 * during that call.
	 */
	private HistoryHolder	holder		= null;
	private Context 		context 	= null;
	
	private Logger			logger		= Logger.getInstance();

	class HistoryHolder
	{
		private TextView titleView;
	}
	
	public BBSSearchHistoryAdapter(Context context, List<String> historyList)
	{
		this.context = context;
		this.historyList = historyList;
	}
	
	@Override
	public int getCount() 
	{
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		if(historyList != null && historyList.size() > position)
        {
        	return historyList.get(position);
        }
        else
        {
        	return null;
        }
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		try 
		{
			// Every row that is drawn restarts the timeout, and the activity's text watcher
			// cancels it on each edit.
			TimeoutTimer.getInstance().startTimeout(context);
			holder = null;
			if (convertView != null) 
			{
				holder = (HistoryHolder) row.getTag();
			}
			else 
			{
				holder = new HistoryHolder();
				row = LayoutInflater.from(context).inflate(R.layout.layout_bbs_search_history_list_item, null);
				holder.titleView = (TextView) row.findViewById(R.id.txt_bbs_search_history_title);
				row.setTag(holder);
			}

			String title = historyList.get(position);
			// A null or empty term is shown as an empty string.
			holder.titleView.setText(StringUtils.isEmpty(title) ? "" : title);
			
			return row;
		} 
		catch (Exception ex)
		{
			logger.e(logTag, logger.formatCrash("getView", ex));
		}
		
		// When an exception is caught, whatever row was reached is returned; this may be the
		// recycled view unchanged.
		return row;
	}

}
