/*
 * Draws the search results by filling in the item, count and lookup hooks of MyBaseAdapter. The
 * list it holds is the activity's resultList object, so new pages appended there show after
 * notifyDataSetChanged. Each row shows a result's title, user name and creation date, and reuses a
 * holder stored in its tag.
 */
package com.my089.activity.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.BBSSearchResultEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.List;

/**
 * BBS查询结果适配器。
 */
public class BBSSearchResultAdapter extends MyBaseAdapter 
{

	private final String logTag = BBSSearchResultAdapter.class.getSimpleName();
	
	private List<BBSSearchResultEntity> entities	= null;
	/**
	 * One holder field is shared by all rows and reassigned on each call to getItemView, so it is
	 * valid only inside that call.
	 */
	private SearchHolder				holder		= null;
	
	class SearchHolder
	{
		private TextView titleView;
		private TextView userNameView;
		private TextView timeView;
	}
	
	public BBSSearchResultAdapter(Context context, List<BBSSearchResultEntity> entities)
	{
		// context is not declared in this class, so it comes from MyBaseAdapter.
		this.context = context;
		this.entities = entities;
	}
	
	@Override
    protected View getItemView(int pos, View view, ViewGroup parent) 
	{
        View row = view;
        try 
        {
            // Drawing a row restarts the timeout; the activity's text watcher cancels it when the
            // input changes.
            TimeoutTimer.getInstance().startTimeout(context);
            holder = null;
            if (view != null) {
                holder = (SearchHolder) row.getTag();
            } else {
                holder = new SearchHolder();
                row = LayoutInflater.from(context).inflate(R.layout.layout_bbs_search_list_item, null);
                holder.titleView = (TextView) row.findViewById(R.id.txt_bbs_search_title);
                holder.userNameView = (TextView) row.findViewById(R.id.txt_bbs_search_username);
                holder.timeView = (TextView) row.findViewById(R.id.txt_bbs_search_time);
                row.setTag(holder);
            }
            
            // A null entry in the list is shown as a row with three empty texts instead of
            // throwing.
            BBSSearchResultEntity entity = entities.get(pos);
            holder.titleView.setText(entity == null ? "" : entity.getTitle());
            holder.userNameView.setText(entity == null ? "" : entity.getUserName());
            holder.timeView.setText(entity == null ? "" : entity.getCreateDate());

            return row;
        } 
        catch (Exception ex) 
        {
            logger.e(logTag, logger.formatCrash("getListView", ex));
        }

        return row;
    }

	@Override
    protected int getDataCount() 
	{
        // A null list counts as empty, so the list view shows no rows.
        return entities == null ? 0 : entities.size();
	}

	@Override
	protected Object getDataItem(int position) 
	{
		// A position past the end returns null instead of throwing.
		if(entities != null && entities.size() > position)
        {
        	return entities.get(position);
        }
        else
        {
        	return null;
        }
	}
}
