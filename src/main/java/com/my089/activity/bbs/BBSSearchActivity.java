/*
 * Runs the forum search screen, where one text field drives two lists that share a slot. While the
 * user types, saved terms that contain the input fill the history list. Submitting a term sends a
 * paged POST request and fills the pull-to-refresh result list. A term is submitted by the action
 * text, a keyboard action or a tap on a history entry. setHistoryVisible keeps only one of the two
 * lists on screen. requestSearch reads the shared fields searchText and pageIndex, so callers set
 * both before calling it; when a page fails or comes back empty, pageIndex is moved back to the
 * last page that loaded. Submitted terms are saved in one comma-joined string in shared
 * preferences, newest first.
 */
package com.my089.activity.bbs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BBSSearchEntity;
import com.my089.newnet.result.BBSSearchResultEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛搜索界面。
 */
public class BBSSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private final String logTag = BBSSearchActivity.class.getSimpleName();
	
	private EditText searchEditText = null;
	private ImageView clearInputButton = null;
	private TextView cancelText = null;

	private LinearLayout historyLayout = null;
	private ImageView historyDeleteButton = null;
	private ListView historyListView = null;
	
	private PullToRefreshListView resultListView = null;
	/**
	 * One-based page number sent as currentPage. A new search resets it to 1 and a pull-up adds 1.
	 * It is taken back by 1 when a page after the first fails or is empty, so it tracks the last
	 * page actually shown.
	 */
	private int pageIndex = 1;
	private String pageSize = "20";
	private boolean searching = false;
	private String searchText = "";
	private BBSSearchEntity searchEntity = null;
	/**
	 * The adapter keeps this same list object, so the activity changes it in place and then calls
	 * notifyDataSetChanged; replacing the field would detach it from the adapter. historyList
	 * works the same way with historyAdapter.
	 */
	private List<BBSSearchResultEntity> resultList = new ArrayList<BBSSearchResultEntity>();
	private BBSSearchResultAdapter resultAdapter = null;

	private List<String> historyList = new ArrayList<String>();
	private BBSSearchHistoryAdapter historyAdapter = null;
	/**
	 * trimHistory checks this limit after appending each term, so up to 202 terms survive. The
	 * 202nd term is appended, its trailing comma is removed and the loop stops.
	 */
	private final int MAX_HISTORY_SIZE = 200;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			//设置layout内容  
			setContentView(R.layout.layout_bbs_search);  
	        super.initDataFor(this);
	        super.setStatusBarColor();
			enableWidgetDrawingCache();

	        clearInputButton.setOnClickListener(this);
	        cancelText.setOnClickListener(this);
	        historyDeleteButton.setOnClickListener(this);
	        searchEditText.addTextChangedListener(searchTextWatcher);
	        historyListView.setOnItemClickListener(this);
	        
	        resultListView.setOnRefreshListener(this);
	        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next
	        // page. Both are handled by the OnRefreshListener2 methods at the end of the class.
	        resultListView.setMode(PullToRefreshBase.Mode.BOTH);
	        resultListView.setOnItemClickListener(this);

			searchText = "";
			resultList.clear();
			resultAdapter = new BBSSearchResultAdapter(this, resultList);
	        resultListView.setAdapter(resultAdapter);
	        // 设置历史查询内容加载控件
			historyList.clear();
			historyAdapter = new BBSSearchHistoryAdapter(this, historyList);
			historyListView.setAdapter(historyAdapter);
			// The history panel shows first, filled with up to 21 saved terms.
			searchAllHistory();
		}
		catch(Exception ex)
		{
			logger.e(logTag, logger.formatCrash("onCreate", ex));
		}
	}

	@Override
	protected void onClickView(View view) 
	{
		try
		{
			switch (view.getId()) {
				case R.id.imgView_bbs_search_delete_input:
					searchEditText.getText().clear();
					setHistoryVisible(false);
					break;
				case R.id.txt_bbs_search_cancel:
					// The label switches between cancel and search as the input empties or fills.
					// With the cancel label the tap leaves the screen; otherwise it saves the
					// trimmed term and searches from page 1 with a progress bar.
					if(cancelText.getText().equals(getString(R.string.str_cancel)))
						onBackClick();
					else
					{
						pageIndex = 1;
						searchText = searchEditText.getText().toString().trim();
						saveSearchText(searchText);
						requestSearch(true);
					}
					break;
				case R.id.imgView_bbs_search_history_delete:
					// Shows the history panel, then wipes both the stored and the in-memory
					// history. The toast reports success only if something was stored.
					setHistoryVisible(true);
					clearHistory(true);
					break;
				default:
					break;
			}
		}
		catch(Exception ex)
		{
			logger.e(logTag, logger.formatCrash("onClickView", ex));
		}
	}
	
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClick();
			return false;
		}
		return true;
	}
	
	@Override
	protected void initViews() 
	{
		
	}

	@Override
	protected void onBackClick() 
	{
		// The activity registered itself with ActivityManager in onCreate, and it is closed
		// through the same manager.
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public void releaseResources() 
	{
		super.releaseResources();
	}

	@Override
	protected void initData() 
	{
		searchEditText = (EditText) findViewById(R.id.editTxt_bbs_search);
		clearInputButton = (ImageView) findViewById(R.id.imgView_bbs_search_delete_input);
		cancelText = (TextView) findViewById(R.id.txt_bbs_search_cancel);
		
		historyLayout = (LinearLayout) findViewById(R.id.linLayout_bbs_search_historys);
		historyDeleteButton = (ImageView) findViewById(R.id.imgView_bbs_search_history_delete);
		historyListView = (ListView) findViewById(R.id.listview_bbs_search_history);
		
		resultListView = (PullToRefreshListView) findViewById(R.id.listview_bbs_search_result);
		
		// Runs on every edit. It cancels the TimeoutTimer that the adapters start while drawing
		// rows, and switches the clear icon and the action text between their empty and non-empty
		// states. searchText is also refreshed here, so a pull-down reload uses the text as it is
		// now, even if it was never submitted.
		searchTextWatcher = new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				try
				{
					TimeoutTimer.getInstance().cancelTimeout();
					String key = searchEditText.getText().toString().trim();
					if(StringUtils.isEmpty(key))
					{
						clearInputButton.setVisibility(View.INVISIBLE);
						cancelText.setText(getString(R.string.str_cancel));
					}
					else
					{
						clearInputButton.setVisibility(View.VISIBLE);
						cancelText.setText(getString(R.string.str_search));
					}
					searchText = key;
					searchHistory(searchText);
				}
				catch(Exception ex)
				{
					logger.e(logTag, logger.formatCrash("afterTextChanged", ex));
				}	
			}
		};
		
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{//输入框焦点改变监听
			@Override
			public void onFocusChange(View view, boolean hasFocus) 
			{
				logger.d(logTag, "setOnFocusChangeListener :::::::::::::hasFocus= " + hasFocus + " ::: layout_bbs_search_historys.getVisibility= " + historyLayout.getVisibility());
				// Only gaining focus opens the history panel; losing focus leaves the current
				// panel in place.
				if(hasFocus)
				{
					setHistoryVisible(true);
				}
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() //点击输入法上的“搜索”时触发事件
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
			{
				logger.d(logTag, "setOnEditorActionListener ::::::::::::actionId= " + actionId + " event.isNull= " + (event == null));
				// Any of these action IDs, IME_ACTION_NONE included, counts as a submit that saves
				// the term and searches from page 1. Returning true for every action marks the
				// event as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
		       		|| actionId == EditorInfo.IME_ACTION_GO
		       		|| actionId == EditorInfo.IME_ACTION_NEXT
		       		|| actionId == EditorInfo.IME_ACTION_DONE
		       		|| actionId == EditorInfo.IME_ACTION_NONE
		       		|| actionId == EditorInfo.IME_ACTION_SEND) {
					pageIndex = 1;
					searchText = view.getText().toString().trim();
					saveSearchText(searchText);
					requestSearch(true);
		 		}
		        return true;
			}
		});
	}
	
	/**
	 * Shows exactly one of the two lists. Hiding the history also resets the delete icon to its
	 * inactive image.
	 */
	private void setHistoryVisible(boolean visible)
	{
		historyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		resultListView.setVisibility(!visible ? View.VISIBLE : View.GONE);
		if(!visible)
			historyDeleteButton.setBackgroundResource(R.mipmap.img_bbs_search_history_delete_normal);
	}
	
	private void requestSearch(boolean showProgressBar)
	{
		logger.d(logTag, "requestSearch :::::::::::::searchText= " + searchText + " ::: page= " + pageIndex);
		// With an empty term no request is sent. The refresh spinner is stopped and a pull-up
		// increment is taken back: a pull-up from page 2 made pageIndex 3, which returns to 2.
		if(StringUtils.isEmpty(searchText))
		{
			Functions.getApplication().showToast(getString(R.string.str_bbs_search_history_search_input_null));
			resultListView.onRefreshComplete();
			if(pageIndex > 1)
				pageIndex--;
			return;
		}
		
		// The params map is reused from request to request, so it is cleared first to keep earlier
		// keys out.
		params.clear();
		params.put("kw", searchText);
		params.put("pageSize", pageSize);
		params.put("currentPage", (pageIndex + "") );
		final String url = (Urls.getBbsBaseUrl(true) + Urls.getBBSSearch());
	    Request 	request 	= new Request(true, 
										  url, 
										  Request.RequestMethod.POST, 
										  params);
	    request.setCallBack(
				  					new JsonCallBack<BBSSearchEntity>()
									{
										  @Override
										  public void onSuccess(BBSSearchEntity result) 
										  {
												try
												{
													setHistoryVisible(false);
													resultListView.onRefreshComplete();
													searchEntity = result;
													
													// Page 1 replaces the list, and later pages append
													// to it. When a later page is empty, the increment
													// is taken back: a pull-up from page 2 to 3 that
													// returns nothing leaves pageIndex at 2.
													if(pageIndex == 1)
														resultList.clear();
													else if(searchEntity.getBBS_SEARCH_LIST() == null || searchEntity.getBBS_SEARCH_LIST().size() == 0)
														pageIndex--;
													
													if(searchEntity.getBBS_SEARCH_LIST() == null || searchEntity.getBBS_SEARCH_LIST().size() == 0)
														Functions.getApplication().showToast(getString(R.string.str_xlistview_error_not_data_over));
													if(searchEntity.getBBS_SEARCH_LIST() != null)
														resultList.addAll(searchEntity.getBBS_SEARCH_LIST());
													// When nothing has been loaded, the adapter is put
													// in its empty-data mode with the list's current
													// height. onItemClick ignores taps while that mode
													// is on.
													resultAdapter.setNullDataMode(resultList.size() == 0, resultListView.getHeight());
													resultAdapter.notifyDataSetChanged();
												}
												catch(Exception ex)
												{
													logger.e(logTag, logger.formatCrash(url + " :: onSuccess", ex));
												}
										  }

										  @Override
										  public void onError(AppException ex) 
										  {
											  // A failed request stops the spinner and takes back
											  // a pull-up increment; page 1 is never lowered below
											  // 1.
											  resultListView.onRefreshComplete();
											  if(pageIndex > 1)
												  pageIndex--;
										  }
									}.setReturnClass(BBSSearchEntity.class)
							  );
		request.executeWithOption(this, showProgressBar);
	}
	
	private void enableWidgetDrawingCache() 
	{
		try
		{
			searchEditText.setDrawingCacheEnabled(true);
			clearInputButton.setDrawingCacheEnabled(true);
			historyDeleteButton.setDrawingCacheEnabled(true);
		}
		catch(Exception ex)
		{
			logger.e(logTag, logger.formatCrash("setWidgetsToDrawingCacheEnabled", ex));
		}
	}
	
	/**
	 * Removes the stored key only if it holds something, and always empties the in-memory list.
	 * Catch blocks call it with showToast false, so a stored history that fails to parse is thrown
	 * away without a message.
	 */
	private void clearHistory(boolean showToast)
	{
		if(!StringUtils.isEmpty(loadSearchHistory()))
		{
			Functions.getApplication().removeSharedValue("shared_pre_key_bbs_search_history");
			if(showToast)
				Functions.getApplication().showToast(getString(R.string.str_bbs_search_history_clear_success));
		}
		else if(showToast)
			Functions.getApplication().showToast(getString(R.string.str_bbs_search_history_clear_fail));
		if(historyList != null && historyList.size() > 0)
		{
			historyList.clear();
			historyAdapter.notifyDataSetChanged();
		}
		historyDeleteButton.setBackgroundResource(R.mipmap.img_bbs_search_history_delete_normal);
	}
	
	private String loadSearchHistory()
	{
		// Returns the comma-joined terms, newest first, or an empty string when nothing is stored.
		return Functions.getApplication().getSharedString("shared_pre_key_bbs_search_history", "");
	}
	
	/**
	 * 保存最大历史消息数量
	 * 
	 * @param history
	 */
	private String trimHistory(String history)
	{
		// Rebuilds the string term by term and stops after the 202nd term. A string without commas
		// is returned as it is. When fewer terms are kept, a trailing comma is left, which
		// String.split drops when the string is read back. Any exception clears the stored history
		// and returns an empty string.
		StringBuffer keabuffer = new StringBuffer();
		
		try
		{
			int index = 0;
			if (!StringUtils.isEmpty(history))
			{
				if(history.contains(","))
				{// 存储的字符串中以分隔符","进行分割
					String[] historys = (history.split(",") );
					if (historys != null) 
					{
						for (String item : historys)
						{// 遍历数值，逐渐加入到新开辟的空间中
							keabuffer.append(item + ",");
							if (index > MAX_HISTORY_SIZE)
							{// 超过数量后，删除逗点并退出循环
								keabuffer.deleteCharAt(keabuffer.toString().length() - 1);
								break;
							}
							index++;
						}
					}
				}
				else
				{
					keabuffer.append(history);
				}
			}
		}
		catch(Exception ex)
		{
			clearHistory(false);
			logger.e(logTag, logger.formatCrash("deleteMaxHistory", ex));
			return "";
		}
		
		return keabuffer.toString();
	}

	private void saveSearchText(String searchText)
	{
		// The stored history is loaded first so the new term can be merged into it. Example: with
		// "b,a,c" stored and "A" searched, "a" is dropped, the rest is rebuilt as "b,c", and "A,"
		// is put in front to give "A,b,c".
		StringBuffer keabuffer = new StringBuffer(loadSearchHistory());
		
		try
		{
			// Blank terms are never saved.
			if(StringUtils.isEmpty(searchText))
			{
				return;
			}
			
			String hi = keabuffer.toString();
			if (!StringUtils.isEmpty(hi))
			{//判断历史记录是否为空
				if(hi.indexOf(",") != -1)
				{
					String[] hi2 = (hi.split(",") );
					
					keabuffer.delete(0, keabuffer.length());
	
					for (String item : hi2) 
					{//跳过与新添加字符串相同（忽略大小写）的原有记录
						if (!item.equalsIgnoreCase(searchText))
						{
							if (StringUtils.isEmpty(keabuffer.toString())) 
								keabuffer.append(item);
							else
								keabuffer.append("," + item);
						}
					}
					keabuffer.insert(0, searchText + ",");// 将新添加的字符串设置到具体位置
				}
				else
				{
					// With a single stored term, an equal term (ignoring case) replaces it, so "a"
					// plus "A" gives "A". A different term goes in front, so "b" plus "a" gives
					// "a,b".
					if(hi.equalsIgnoreCase(searchText))
					{
						keabuffer.delete(0, keabuffer.length());
						keabuffer.append(searchText);
					}
					else
					{
						keabuffer.insert(0, searchText + ",");
					}
				}
			}
			else
			{
				keabuffer.append(searchText);
			}
			
			// The merged string is trimmed to the size limit before it is written back under the
			// same key that loadSearchHistory reads.
			String newSearchHistory = trimHistory(keabuffer.toString());
			Functions.getApplication().putSharedString("shared_pre_key_bbs_search_history", newSearchHistory);//保存历史记录到文件中，字符串以","分割
			
			historyDeleteButton.setBackgroundResource(R.mipmap.img_bbs_search_history_delete_normal);
			
			logger.d(logTag, "saveSearchTextToHistory :::::::::::::searchText= " + searchText + " ::: history= " + hi + " ::: newHistory= " + newSearchHistory);
		}
		catch(Exception ex)
		{
			clearHistory(false);
			logger.e(logTag, logger.formatCrash("saveSearchTextToHistory", ex));
		}
	}
	
	private void searchHistory(String key)
	{
		try
		{
			// An empty input hides the history and shows the result list.
			if(StringUtils.isEmpty(key))
			{
				setHistoryVisible(false);
				return;
			}
			
			setHistoryVisible(true);
			historyList.clear();
			
			String hi = loadSearchHistory();
			// The whole string is checked first as a quick filter. Then each term is kept when it
			// contains the key, with case counted. A single stored term already passed the check,
			// so it is added whole.
			if(!StringUtils.isEmpty(hi) && hi.contains(key))
			{
				if(hi.indexOf(",") != -1)
				{
					String[] hi2 = (hi.split(",") );
					for(String item : hi2)
					{
						if(item.contains(key))
						{
							historyList.add(item);
						}
					}
				}
				else
				{
					historyList.add(hi);
				}
			}
			
			logger.d(logTag, "searchHistory :::::::::::::res_historys.toString= " + historyList.toString());
			historyAdapter.notifyDataSetChanged();
			// The delete icon shows its active image only when the filtered list has entries.
			historyDeleteButton.setBackgroundResource(historyList != null && historyList.size() > 0 ? R.mipmap.img_bbs_search_history_delete : R.mipmap.img_bbs_search_history_delete_normal);
		}
		catch(Exception ex)
		{
			clearHistory(false);
			logger.e(logTag, logger.formatCrash("searchHistory", ex));
		}
	}
	
	private void searchAllHistory()
	{
		try
		{
			setHistoryVisible(true);
			historyList.clear();
			
			String hi = loadSearchHistory();
			if(!StringUtils.isEmpty(hi))
			{
				if(hi.indexOf(",") != -1)
				{
					String[] hi2 = (hi.split(",") );
					int index = 0;
					for (String item : hi2) 
					{
						// A term is admitted while index runs from 0 to 20, so at most 21 terms
						// are listed.
						if (index > 20)
						{
							break;
						}
						else
						{
							index++;
							historyList.add(item);
						}
					}
				}
				else
				{
					historyList.add(hi);
				}
			}
			logger.d(logTag, "searchAllHistory :::::::::::::res_historys.toString= " + historyList.toString());
			historyAdapter.notifyDataSetChanged();
			historyDeleteButton.setBackgroundResource(historyList != null && historyList.size() > 0 ? R.mipmap.img_bbs_search_history_delete : R.mipmap.img_bbs_search_history_delete_normal);
		}
		catch(Exception ex)
		{
			clearHistory(false);
			logger.e(logTag, logger.formatCrash("searchAllHistory", ex));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// 结果列表带有下拉刷新头部，位置需减一
		int resultPosition = position - 1;
		try
		{
			// History rows have no header, so their position is used as it stands. A tapped
			// history term runs a page-1 search but is not saved again and does not change the
			// text field.
			if(parent.getId() == historyListView.getId())
			{
				if(historyList != null && historyList.size() > position)
				{
					pageIndex = 1;
					searchText = historyList.get(position);
					requestSearch(true);
				}
			}
			else
			{
				if(resultAdapter.isNullDataMode())
					return;
				if(resultList != null && resultList.size() > resultPosition)
				{
					BBSSearchResultEntity entity = resultList.get(resultPosition);
					Bundle bundle = new Bundle();
					// Opens BBSReplyRecordActivity with the result's fid under the key
					// BundleKey_bbsDataName.
					bundle.putString("BundleKey_bbsDataName", entity.getFid());
					ActivitySkip.getInstance().skipTo(this, BBSReplyRecordActivity.class, bundle);
				}
			}
		}
		catch(Exception ex)
		{
			logger.e(logTag, logger.formatCrash("onItemClick", ex));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		// Reloads page 1 for the current searchText without the progress bar; the list's own
		// refresh header shows progress instead.
		pageIndex = 1;
		requestSearch(false);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		// The page is raised before the request is sent. requestSearch and its callbacks take it
		// back on an empty term, an empty page or an error.
		pageIndex++;
		requestSearch(false);
	}

}
