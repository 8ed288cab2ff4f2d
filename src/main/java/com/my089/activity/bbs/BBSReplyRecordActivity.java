/*
 * Shows one forum thread: a header for the original post, a paged list of replies, a reply box
 * with an emoji keyboard, and an optional vote, plus favorite and share actions from a menu.
 * onRefresh and onLoadMore call loadReplies after a short delay. On success it builds the header
 * once, loads the vote into it, appends the page's new replies to allReplies, and adds the visible
 * ones to filteredReplies, which the adapter displays. Actions that reload set pageIndex,
 * needClearData, topFloorAdded, onlyAuthorId or descending before they call onRefresh. The
 * quoting, replying and replyTarget fields decide what sendReply posts. Each request first clears
 * the shared params map and then fills it.
 */
package com.my089.activity.bbs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseFragmentActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.share.ShareUtil;
import com.my089.dialog.CenterDialog;
import com.my089.image.glide.GlideUtils;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.BBSFocusEntity;
import com.my089.newnet.result.BBSPraiseResult;
import com.my089.newnet.result.BBSReplyRecordFloorhostInfo;
import com.my089.newnet.result.BBSReplyRecordInfo;
import com.my089.newnet.result.BBSReplyRecordResult;
import com.my089.newnet.result.BBSReplyResult;
import com.my089.newnet.result.BBSVoteInfo;
import com.my089.newnet.result.BBSVoteInfoItem;
import com.my089.newnet.result.BBSVoteInfoList;
import com.my089.newnet.result.BBSVoteSubmit;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Common;
import com.my089.utils.DoubleClick;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.widgets.BBSMoreDialog;
import com.my089.widgets.CopyTextView;
import com.my089.widgets.bbsvote.BBSVoteCheckBox;
import com.my089.widgets.textviewgif.net.ImageTextUtil;
import com.rockerhieu.emojicon.keyboard.KeyboardHelper;
import com.rockerhieu.emojicon.view.EmojiKeyboardLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * The same instance is the list's loading listener, the adapter's item-click target, the
 * more-menu's click target, and the emoji keyboard's click and visibility listener, so all of that
 * UI calls back into these methods.
 */
public class BBSReplyRecordActivity extends BaseFragmentActivity implements View.OnTouchListener,
        XRecyclerView.LoadingListener, BBSReplyRecordNewAdapter.OnBBsAdapterItemClick, BBSMoreDialog.BBSMoreDialogClick,
        KeyboardHelper.EmojiClickListener, KeyboardHelper.KeyboardListener {

	private final String logTag = BBSReplyRecordActivity.class.getSimpleName();
	
	/**
	 * True until the first successful load, which sets up sharing for the thread exactly once.
	 */
	private boolean firstLoad=true;

	/**
	 * The 1-based page most recently requested. onLoadMore moves it forward only after the current
	 * page holds pageSize replies, and an empty response moves it back by one.
	 */
	private int pageIndex = 1;
	/**
	 * The page_count from the last response, or 0 when the server sent none.
	 */
	private int pageCount = 1;
	private final int pageSize = 10;

	/**
	 * The thread id read from the launching bundle. It is sent as ForumSubjectID or fid in the
	 * thread, praise, vote and favorite requests.
	 */
	private String forumId;

	/**
	 * The latest thread response. The vote, praise, send and share handlers read its detail, vote
	 * info and page count, so they rely on at least one load having succeeded.
	 */
	private BBSReplyRecordResult replyResult = null;

	private BBSReplyRecordNewAdapter adapter = null;

	/**
	 * Every reply received so far, in server order. Its size tells loadReplies which replies of
	 * the current page are already held.
	 */
	private List<BBSReplyRecordInfo> allReplies = new ArrayList<>();
	/**
	 * The list the adapter renders: the replies that pass the top/screen filter, with any top
	 * replies inserted at the front.
	 */
	private List<BBSReplyRecordInfo> filteredReplies = new ArrayList<>();

	private XRecyclerView recyclerView;
	private boolean loaded = false;
	/**
	 * Set by each reload action so that the next successful response empties both lists before it
	 * appends.
	 */
	private boolean needClearData = false;

	/**
	 * Created on the first tap of the top-right button and reused after that, so its favorite
	 * state persists between openings.
	 */
	private BBSMoreDialog moreDialog = null;

	/**
	 * The original post's details from the latest response. It supplies the header fields, the
	 * author id for author-only mode and the MID sent with replies.
	 */
	private BBSReplyRecordFloorhostInfo floorHostInfo;

	private String onlyAuthorId = "0"; // 0 是全部，否则只看该用户

	private boolean descending = false; // 排序

	/**
	 * Null until the first successful load. loadReplies uses that null as the sign to build and
	 * attach the header.
	 */
	private View floorHostView = null;

    private CopyTextView floorHostContent;

	/**
	 * Keeps the top replies from being inserted more than once per reload. It is cleared together
	 * with pageIndex = 1.
	 */
	private boolean topFloorAdded;

    private EmojiKeyboardLayout emojiLayout;

	// 评论相关
	private boolean quoting;
	private boolean replying;
	/**
	 * The exact prefix setReply wrote into the box, kept so the text watcher can tell whether the
	 * user has deleted it.
	 */
	private String replyPrefix = "";
	/**
	 * The reply being quoted or answered. sendReply reads its ids and then clears it.
	 */
	private BBSReplyRecordInfo replyTarget;
	private EditText replyEdit;
	private Button sendButton;

	// 投票
	private TextView voteTitle;
	private LinearLayout voteCheckboxLayout;
	private Button voteOkButton;
	/**
	 * Maps each vote box's tag to its checked state. A key appears only after that box has
	 * changed, so the map is empty until the user touches a box.
	 */
	private Map<String, Boolean> voteSelections;
	private LinearLayout voteLayout;

	/**
	 * Fills the header's vote area from the vote-items response. The vote's own settings (single
	 * or multiple choice, dates, whether results are published) come from replyResult. It adds one
	 * box per active item and wires the OK button that validates the choice and submits it.
	 */
	private void showVoteInfo(BBSVoteInfoList result) {
		voteTitle = (TextView) floorHostView.findViewById(R.id.txt_bbs_vote_title);
		voteCheckboxLayout = (LinearLayout) floorHostView.findViewById(R.id.linLayout_bbs_vote_checkbox);
		voteOkButton = (Button) floorHostView.findViewById(R.id.btn_bbs_vote_ok);
		
		resetVoteSelections();
		
		voteLayout.setVisibility(View.VISIBLE);
		
		// The vote area is shown only while the thread response still carries vote info. Otherwise
		// it is hidden again.
		if (replyResult != null && replyResult.getBBS_VOTEINFO() != null) {
			
			BBSVoteInfo vote = replyResult.getBBS_VOTEINFO();
			
			// The published-result flag is passed to every box, so each box can show results when
			// the vote publishes them.
			boolean hasResult = vote != null && !vote.getIsPublisResult().equals("0");
			
	        boolean isRadiobtn = vote.getOptionCategory().equals("0"); // 0:单选 1:多选
	        String typeName = isRadiobtn ? getString(R.string.str_bbs_vote_radiobtn) : getString(R.string.str_bbs_vote_checkbox);
	        voteTitle.setText(typeName + "("  +getString(R.string.str_bbs_vote_time) + vote.getStartDate() + "-" + vote.getEndDate() + ")");
			
			// Boxes are rebuilt from scratch, so reloading after a submit does not leave old boxes
			// or stale selections behind.
			voteCheckboxLayout.removeAllViews();
			
			// Only active items advance the index, so the boxes are added at consecutive positions
			// with no gaps for skipped items.
			int index = 0;
			for(BBSVoteInfoItem item : result.getBBS_VOTEINFORESULT()) {
				if(item != null && !item.getIsactive().equals("0")) {
				BBSVoteCheckBox voteCheckBox = new BBSVoteCheckBox(this);
				voteCheckBox.setData(index, item, hasResult, 
						isRadiobtn ? (new VoteRadiobtnChangeListener()) : (new VoteCheckboxChangeListener())); // 0:单选 1:多选
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				voteCheckboxLayout.addView(voteCheckBox, index, params);
				++index;
				}
			}
			
			voteOkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Ignores a second tap that comes too quickly after the first, so the same
					// vote is not submitted twice.
					if (DoubleClick.getInstance().isFastDoubleClickView(view.getId())) {
						return;
					}
				
					Functions.hideKeyboard(BBSReplyRecordActivity.this);
					
					Context context = BBSReplyRecordActivity.this;
					MyApplication application = Functions.getMyApplication();
					// A user who is not logged in gets a toast and is sent to the login flow.
					// Nothing is submitted.
					if (!application.isLoggedIn()) {
						application.showToastMessage(context.getString(R.string.str_login_not));
						ExitUtils.logoutToLogin(null, context);
						return;
					}
					
			
					BBSVoteInfo vote = replyResult.getBBS_VOTEINFO();
					
					AccountInfo info = application.getAccountInfo();
					// When the vote requires a real name and the account's real_name is "0", the
					// vote is refused. If the account info is null, this check is skipped.
					if(!vote.getIsRename().equals("0") && info != null && info.getReal_name().equals("0")) {
						application.showToastMessage(context.getString(R.string.str_bbs_vote_error_realname));
						return;
					}
					
					// With no box ever touched the map is empty, and the same prompt is shown as
					// when nothing is checked.
					if(voteSelections == null || voteSelections.size() == 0) {
						showDialog(getString(R.string.str_bbs_vote_error_click));
						return;
					}
					
					// The loop stops at the first checked entry. It only tells whether at least
					// one option is selected.
					boolean isCheckboxChecked = false;
					for(Map.Entry<String, Boolean> entry : voteSelections.entrySet()) {
						if(StringUtils.isEmpty(entry.getKey())) {
							continue;
						}
						
						if(entry.getValue()) {
							isCheckboxChecked = entry.getValue();
							break;
						}
					}
					
					logger.warn(logTag, " checkbox   :::: count = " + (isCheckboxChecked ? 1 : 0));
					
					if(isCheckboxChecked) {
						int count = 0;
						StringBuilder json = new StringBuilder();
						// Single choice sends the first checked key. Multiple choice joins all
						// checked keys with commas, so boxes tagged 3 and 7 give "3,7". The map is
						// a HashMap, so the order of the joined keys is not fixed.
						if(vote.getOptionCategory().equals("0")) { // 0:单选 1:多选
							
							for(Map.Entry<String, Boolean> entry : voteSelections.entrySet()) {
								if(StringUtils.isEmpty(entry.getKey())) {
									continue;
								}
								
								if(entry.getValue()) {
									json.append(entry.getKey());
									break;
								}
							}
						} else {
							
							int size = voteSelections.size();
							for(Map.Entry<String, Boolean> entry : voteSelections.entrySet()) {
								if(StringUtils.isEmpty(entry.getKey())) {
									continue;
								}
								
								if(entry.getValue()) {
									json.append(count == 0 ? "" : ",")
									.append(entry.getKey());
									++count;
								}
							}
						}
						
						submitVote(json.toString());
					} else {
						showDialog(getString(R.string.str_bbs_vote_error_click));
					}
				}
			});
		} else {
			voteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for multiple-choice votes. It simply records each box's new state under its tag.
	 */
	private class VoteCheckboxChangeListener implements CheckBox.OnCheckedChangeListener {
		
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			String key = compoundButton.getTag().toString();
			voteSelections.put(key, checked);
		}
	}

	// 单选：保证只有一个选项处于选中状态
	private class VoteRadiobtnChangeListener implements CheckBox.OnCheckedChangeListener {
		
		/**
		 * Used for single-choice votes. It first counts how many entries are currently checked, to
		 * keep exactly one option selected.
		 */
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			
			String key = compoundButton.getTag().toString();
			int index = 0;
			for(Map.Entry<String, Boolean> entry : voteSelections.entrySet()) {
				if(StringUtils.isEmpty(entry.getKey())) {
					continue;
				}
				
				if(entry.getValue()) {
					++index;
				}
			}

			logger.warn(logTag, "onCheckedChanged :: index= " + index
					+ " :: containsKey= " + voteSelections.containsKey(key)
					+ " isChecked= " + checked);

			// The user is unchecking the only selected option, which is already in the map, so the
			// box is checked again. For example, if only box 2 is checked and it is tapped,
			// checked arrives false, the count is 1, and box 2 stays selected. The listener is
			// removed while setChecked runs, so this code does not fire again on its own change.
			if(index == 1 && voteSelections.containsKey(key) && !checked) {
				compoundButton.setOnCheckedChangeListener(null);
				compoundButton.setChecked(true);
				voteSelections.put(key, true);
				compoundButton.setOnCheckedChangeListener(new VoteRadiobtnChangeListener());
				return;
			}
			
			// The new state is recorded first. The sweep that follows then treats this key as the
			// one to keep.
			voteSelections.put(key, checked);
			
			logger.warn(logTag, "onBBSVoteCheckedChanged ::: tag= " + key + " :: isChecked= " + checked);
			
			uncheckOtherRadio(key);
		}
	}

	/**
	 * Unchecks every checked box except the one for key. Each box is found by its tag inside the
	 * vote layout and changed with its listener detached, so the sweep does not set off more radio
	 * handling.
	 */
	private void uncheckOtherRadio(String key) {
		
		for(Map.Entry<String, Boolean> entry : voteSelections.entrySet()) {
			String k = entry.getKey();
			if(StringUtils.isEmpty(k)) {
                continue;
            }
			
			if(entry.getValue()) {
				CheckBox checkBox = (CheckBox) voteCheckboxLayout.findViewWithTag(k);

				// A checked key is kept when it is the selected key, or when
				// no view carries that tag. Every other checked key is unchecked.
				if(checkBox == null || k.equals(key)) {
					logger.warn(logTag, "unCheckedOtherRadiobtn ::: key= "
							+ k + " ::: checked= true" );
				} else {
					checkBox.setOnCheckedChangeListener(null);
					checkBox.setChecked(false);
					voteSelections.put(k, false);
					checkBox.setOnCheckedChangeListener(new VoteRadiobtnChangeListener());
					
					logger.warn(logTag, "unCheckedOtherRadiobtn ::: key= "
							+ k + " ::: checked= false" );
				}
			}
		}
	}

	/**
	 * Requests one page of replies for pageIndex. It sends the author filter (OnlyLZ, where "0"
	 * means all users) and the order flag (desc "1" or "0"). isRefresh chooses which loading
	 * indicator is stopped when the response arrives.
	 */
	private void loadReplies(final boolean isRefresh, boolean descending) {
		
		params.clear();
		params.put("ForumSubjectID", forumId);
		params.put("page_index", (pageIndex+""));
		params.put("page_size", pageSize+"");
		params.put("OnlyLZ", onlyAuthorId);
		params.put("desc", descending ? "1" : "0");
		
		String url = Urls.getBbsBaseUrl(true) + Urls.getBBSReplyRecord();
        Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSReplyRecordResult>() {
			@Override
			public void onSuccess(BBSReplyRecordResult result) {
				
				try {
					
					hideLoadingPage();

					// The list is nulled in onDestroy, so a response that arrives after the screen
					// is gone stops here.
					if(recyclerView == null) return;
					
					finishLoading(isRefresh);
					
					// When the thread forbids replies, the box shows an explanation and the send
					// button is greyed out and disabled.
					if(result != null && result.getBBS_ForumDetail() != null && !result.getBBS_ForumDetail().isReplyFlag()) {
						replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_error_3));
						sendButton.setBackgroundResource(R.drawable.shape_gray_button);
						sendButton.setEnabled(false);
					}
					
					replyResult = result;
					// A missing page_count becomes 0. A non-numeric one throws, and the catch
					// below logs it.
					pageCount = (result == null || StringUtils.isEmpty(result.getPage_count())) ? 0 : Integer.valueOf(result.getPage_count());
					
					// The flag is consumed here, so only the first response after a reload action
					// empties the lists.
					if(needClearData) {
						needClearData = false;
						allReplies.clear();
						filteredReplies.clear();
						adapter.notifyDataSetChanged();
					}
					
					floorHostInfo = replyResult.getBBS_ForumDetail();
					// Top mode is on when the detail marks the user as super admin or circle
					// manager ("1"). In top mode, screened replies are still listed.
					adapter.setShowTop(floorHostInfo != null && ((!StringUtils.isEmpty(floorHostInfo.getIsSupperAdmin()) && floorHostInfo.getIsSupperAdmin().equals("1")) || (!StringUtils.isEmpty(floorHostInfo.getIsCircleManager()) && floorHostInfo.getIsCircleManager().equals("1"))));
																					
					// The floor host header is built and added only on the first successful load,
					// and the thread's vote is loaded into it then.
					if(floorHostView == null) { recyclerView.addHeaderView(createFloorHostView()); loadVoteInfo(); }
					updateFloorHostCounts();
					
					// An empty page steps pageIndex back, so the next load-more asks for the same
					// page again instead of skipping past the end.
					if(replyResult.getBBS_REPLY() == null || replyResult.getBBS_REPLY().size() == 0 || pageCount == 0) {
						pageIndex--;
						setNoMoreData(true);
					}
					
					// Counts how many replies of this page are already in allReplies. With a page
					// size of 10, 13 held replies and page 2 requested, beginPosition is 13 - 10 =
					// 3. If the server now returns 5 replies (endPosition 5), only indexes 3 and 4
					// are appended.
					int beginPosition = allReplies.size() - (pageIndex-1)*pageSize;
					int endPosition = replyResult.getBBS_REPLY() == null ? 0 : replyResult.getBBS_REPLY().size();

					// A held count that is not a multiple of pageSize means the last page was
					// partly loaded before. Only its new tail is copied, and an unchanged page
					// (begin equals end) just shows the no-more message.
					if(allReplies.size() % pageSize != 0) {
						
						if(beginPosition == endPosition) {
							setNoMoreData(true);
						} else {
							
							for(int i = beginPosition; i < endPosition; ++i) {
								
								BBSReplyRecordInfo item = replyResult.getBBS_REPLY() == null ? null : replyResult.getBBS_REPLY().get(i);
								if(item == null) continue;
								allReplies.add(item);
								
								// In top mode only non-top replies are listed here. Otherwise
								// screened replies are also left out, and an empty IsScreen counts
								// as not screened. Top replies are added separately below.
								if(adapter.isShowTop()) {
									if(item.getIsTop().equals("0")) filteredReplies.add(item);
								} else {
									if((StringUtils.isEmpty(item.getIsScreen()) || item.getIsScreen().equals("0")) && item.getIsTop().equals("0")) filteredReplies.add(item);
								}
							}
						}
					} else {
						
						// When the held count is a multiple of pageSize, the whole returned page
						// is new. On the first load, for example, begin is 0 - 0 = 0 and end is
						// the page size.
						ArrayList<BBSReplyRecordInfo> list = replyResult.getBBS_REPLY();
						if(beginPosition != endPosition && list != null) {
							
							allReplies.addAll(list);
							
							for(BBSReplyRecordInfo item : list) {
								
								if(item == null) continue;
								
								if(adapter.isShowTop()) {
									if(item.getIsTop().equals("0")) filteredReplies.add(item);
								} else {
									if((StringUtils.isEmpty(item.getIsScreen()) || item.getIsScreen().equals("0")) && item.getIsTop().equals("0")) filteredReplies.add(item);
								}
							}
						}
					}
					
					logger.warn(logTag, "isAddTopFloor" + topFloorAdded);
					// Top replies are placed at the head of the list on page 1, once per reload.
					if(!topFloorAdded && pageIndex == 1 && replyResult.getBBS_TOPREPLY() != null && replyResult.getBBS_TOPREPLY().size() > 0) {
						topFloorAdded = true;
						filteredReplies.addAll(0, replyResult.getBBS_TOPREPLY());
					}
					
					logger.warn(logTag, " ::: onSuccess ::: beginPosition= " + beginPosition + " ::: endPosition= "
						+ endPosition + " ::: page= " + pageIndex + " ::: list_allDatas.size= " + allReplies.size() + " ::: list_allDatas.size % 10= "
						+ (allReplies.size() % 10) + " :: list_filterDatas.size= " + filteredReplies.size());
					
					adapter.notifyDataSetChanged();
					// The more button stays hidden until a load succeeds. Reload actions hide it
					// again.
					rightOtherImage.setVisibility(View.VISIBLE);
					
					// Sharing is prepared with the thread title and web URL only after the first
					// successful load.
					if(firstLoad){
						firstLoad=false;
						ShareUtil.prepare(BBSReplyRecordActivity.this);
						ShareUtil.share(BBSReplyRecordActivity.this, replyResult.getBBS_ForumDetail().getTitle(), replyResult.getBBS_ForumDetail().getTitle(),
								R.drawable.app_share_icon, replyResult.getBBS_ForumDetail().getWebUrl(), true);
					}
				} catch(Exception ex) {

                    logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
                }
			}

			@Override
			public void onError(AppException exception) {

				// A failed load switches to the error page. Tapping its image calls onViewClicked,
				// which retries.
				showLoadingError(exception.getExceptionMessage());
			}
		}.setReturnClass(BBSReplyRecordResult.class));
		
		request.execute(this);
	}

	// 赞或踩楼主
	private void sendPraise(final int favor) {

		if (StringUtils.isEmpty(forumId)) {
			return;
		}
		
		params.clear();
		params.put("ForumSubjectID", forumId);
		params.put("FlowerOrEgg", "" + favor);
		String url = Urls.getBbsBaseUrl(true) + Urls.getBBSPraise();
		Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSPraiseResult>() {
			@Override
			public void onSuccess(BBSPraiseResult result) {
				
				try {
					
					floorHostInfo.setFlowersCount(result.getFlower());
					floorHostInfo.setEggsCount(result.getEgg());
					updateFloorHostCounts();
				} catch (Exception ex) {
					
					logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException exception) {

			}
		}.setReturnClass(BBSPraiseResult.class));
		
		// Errors are ignored, so on failure the counts stay unchanged.
		request.executeWithOption(this, false);
	}

	/**
	 * Posts the selection string built by the OK button together with the vote id and the thread
	 * id.
	 */
	private void submitVote(String json) {
		
		params.clear();
		params.put("parametername", replyResult.getBBS_VOTEINFO().getVoteid());
		params.put("optionparametername", json);
		params.put("fid", forumId);
		
		String url = Urls.getBbsBaseUrl(true) + Urls.getBBSVoteSubmit();
		Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSVoteSubmit>() {
			@Override
			public void onSuccess(BBSVoteSubmit result) {
				
				if(result != null) {
					// A response without a message shows nothing and does not reload the vote.
					if(StringUtils.isEmpty(result.getMessage())) return;
					// The submit counts as successful when success is "1" or the message contains
					// the app's vote-success text. In that case the message is shown and the vote
					// items are fetched again, so the new counts appear.
					if((!StringUtils.isEmpty(result.getSuccess()) && result.getSuccess().equals("1")) 
						|| (!StringUtils.isEmpty(result.getMessage()) && result.getMessage().contains(getString(R.string.str_bbs_vote_success)))) {
						showDialog(result.getMessage());
						loadVoteInfo();
					} else {
						showDialog(result.getMessage());
					}
				}
			}

			@Override
			public void onError(AppException exception) {
			}
		}.setReturnClass(BBSVoteSubmit.class));
		request.executeInBackground(this);
	}
	
	/**
	 * Closes the reply input. On devices that do not match either brand check, the emoji toggle is
	 * shown again. The box content is then reset, and the method returns the emoji layout's own
	 * back handling result, which handleKeyDown uses to decide whether to leave the screen.
	 */
	private boolean closeReplyInput(boolean close) {
		
		if(!Common.getDeviceBrandName(this).contains("小米") && !Build.BRAND.equalsIgnoreCase("MIUI")) {
            if(emojiLayout != null) emojiLayout.setEmojiToggleViewVisibility(View.VISIBLE);
		}
		
		resetReplyContent(close);
		return emojiLayout != null && emojiLayout.onBackPressed();
	}

	// 检查退出表情或编辑框时是否需要把编辑框里的附加内容替换没有
	private void resetReplyContent(boolean reset) {
		
		logger.warn(logTag, " ::: defaultReplyContent ::: isQuote= " + quoting + " :: isReply= " + replying);
		
		if(quoting) {
			quoting = false;
			if(reset) {
				replyEdit.setText("");
				replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_hint));
			}
		}
		
		// replying is not cleared here. setText("") runs the text watcher, which sees the empty
		// text and clears it.
		if(replying) {
			if(reset) {
				replyEdit.setText("");
				replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_hint));
			}
		}
	}

	/**
	 * A dialog that is no longer showing is left as it is. Its dismiss listener already cleared
	 * the field when it closed.
	 */
	private void dismissTipDialog() {
		if(tipDialog != null) {
			if(!tipDialog.isShowing()) {
				return;
			}
			tipDialog.dismiss();
			tipDialog = null;
		}
	}

	private CenterDialog tipDialog = null;
	/**
	 * Shown when the user has not passed audit. The right button opens UserInfoActivity. On
	 * dismissal the field is set back to null, so the next call starts clean.
	 */
	private void showAuditDialog() {

		dismissTipDialog();

		tipDialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onLeftClick(android.app.Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onRightClick(Dialog dialog) {
				ActivitySkip.getInstance().skipTo(BBSReplyRecordActivity.this, UserInfoActivity.class);
				dialog.dismiss();
			}
		}, new DialogOnDismissListener() {
			@Override
			public void onDismiss() {
				tipDialog = null;
			}
		});

		tipDialog.setup(tipDialog, getString(R.string.str_title_tips), getString(R.string.str_nopassaudit2),
				getString(R.string.str_cancel),getString(R.string.str_gotosecurity));
		tipDialog.show();
	}
	
	/**
	 * Inflates the header for the original post and fills its fields from floorHostInfo. Each
	 * field falls back to an empty or zero value when the info is null. It also wires the praise
	 * and trample buttons.
	 */
	private View createFloorHostView() {
		
		try {
			
			// The content root is passed as parent but not attached. The caller adds the view as a
			// list header.
			floorHostView = LayoutInflater.from(this).inflate(R.layout.layout_bbs_reply_record_floorhost,
					(ViewGroup) findViewById(android.R.id.content), false);

            floorHostContent = (CopyTextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_content);
			LinearLayout topLayout = (LinearLayout) floorHostView.findViewById(R.id.linLayout_bbs_replayRecord_floorhost);
			ImageView jingIcon = (ImageView) floorHostView.findViewById(R.id.img_bbs_replayRecord_floorhost_jing);
			TextView title = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_title);
			ImageView userHeader = (ImageView) floorHostView.findViewById(R.id.imgView_bbs_replayRecord_floorhost_userface);
			TextView userName = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_username);

			TextView updateTime = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_floorHostTime);
			TextView comeFrom = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_comefrom);

			ImageView praiseIcon = (ImageView) floorHostView.findViewById(R.id.img_bbs_replayRecord_floorhost_praise);
			ImageView trampleIcon = (ImageView) floorHostView.findViewById(R.id.img_bbs_replayRecord_floorhost_trample);
			TextView praiseCount = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_praise);

			TextView trampleCount = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_trample);
			ImageView levelIcon = (ImageView) floorHostView.findViewById(R.id.img_bbs_replayRecord_floorhost_level);

			// A tap on the top block is handled in onViewClicked, which focuses the reply box and
			// opens the keyboard.
			topLayout.setOnClickListener(this);

			// Below SDK 19, a long press copies the content text to the clipboard.
			if (Build.VERSION.SDK_INT < 19) {
				floorHostContent.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						Functions.copyToClipboard(BBSReplyRecordActivity.this, (((TextView) view).getText().toString().trim()), true);
						return false;
					}
				});
			}
			
			boolean isNull = (floorHostInfo == null);
			
			comeFrom.setText(isNull || StringUtils.isEmpty(floorHostInfo.getFromClient()) ? "" : floorHostInfo.getFromClient());
			// An empty or non-numeric level falls back to level 0 for the icon.
			levelIcon.setBackgroundResource(Functions.getLevelIcon(isNull ? 0 : BBSReplyRecordNewAdapter.parseLevel(floorHostInfo.getLevel())));
			
			praiseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When GradeOrDown is "0", praise is not allowed and a toast explains why.
					// Otherwise onAction handles it. The position -2 is ignored by the praise and
					// trample cases.
					if (replyResult != null && replyResult.getBBS_ForumDetail() != null && "0".equals(replyResult.getBBS_ForumDetail().getGradeOrDown())) {
						application.showToastMessage(getString(R.string.str_bbs_reply_record_reply_error_1));
					} else {
						onAction(BBSReplyRecordNewAdapter.BBSReplayRecordAction.praise, -2);
					}
				}
			});

			trampleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (replyResult != null && replyResult.getBBS_ForumDetail() != null && "0".equals(replyResult.getBBS_ForumDetail().getGradeOrDown())) {
						application.showToastMessage(getString(R.string.str_bbs_reply_record_reply_error_2));
					} else {
						onAction(BBSReplyRecordNewAdapter.BBSReplayRecordAction.trample, -2);
					}
				}
			});

			praiseCount.setText(isNull || StringUtils.isEmpty(floorHostInfo.getFlowersCount()) ? "0" : ("" + floorHostInfo.getFlowersCount()));
			trampleCount.setText(isNull || StringUtils.isEmpty(floorHostInfo.getEggsCount()) ? "0" : ("" + floorHostInfo.getEggsCount()));

			// The essence icon is shown only when IsEssence is exactly "1".
			jingIcon.setVisibility(isNull || StringUtils.isEmpty(floorHostInfo.getIsEssence()) || !floorHostInfo.getIsEssence().equals("1") ? View.GONE : View.VISIBLE);
			title.setText(isNull || StringUtils.isEmpty(floorHostInfo.getTitle()) ? "" : Html.fromHtml(floorHostInfo.getTitle()));
			userName.setText(isNull || StringUtils.isEmpty(floorHostInfo.getUserName()) ? "" : floorHostInfo.getUserName());
			updateTime.setText(isNull || StringUtils.isEmpty(floorHostInfo.getCreateDate()) ? "" : floorHostInfo.getCreateDate());

			// 设置内容
			if(!isNull && !StringUtils.isEmpty(floorHostInfo.getContent())) {
				// Face codes in the content are decoded first. The text is then rendered with its
				// inline images through the image-text helper, which caches on disk.
				String body = "" + floorHostInfo.getContent();
				body = BBSFaceUtils.getInstance().decodeFaces(body);

                ImageTextUtil.getInstance().setImageText(this, DiskCacheStrategy.ALL, floorHostContent,body);
			} else {
                floorHostContent.setText("");
			}

			// The poster's avatar is loaded only while the show-pictures preference is on, which
			// is the default.
			if (Functions.getMyApplication().getSharedBoolean("shared_pre_key_show_picture", true)) {
				String header = "";
				if (!isNull && !StringUtils.isEmpty(floorHostInfo.getHead_image())) {
					header = floorHostInfo.getHead_image();
				}
				GlideUtils.loadImage(getApplicationContext(), header, R.mipmap.img_loading_fail_hongling, userHeader);
			}
			
			// Both touch listeners return false, so they never consume a touch, and scrolling and
			// long-press still reach the views.
			floorHostView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return false;
				}
			});
			floorHostContent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return false;
				}
			});
		} catch (Exception ex) {
			
            logger.error(logTag, logger.formatStackTrace("getFloorhostView", ex));
		}

		// If inflation threw, this returns whatever floorHostView holds, which may still be null.
		return floorHostView;
	}

	/**
	 * Fetches the vote items for the thread's vote. It must run after the header exists, because
	 * it looks up the vote layout inside floorHostView.
	 */
	private void loadVoteInfo() {
		
		voteLayout =  (LinearLayout) floorHostView.findViewById(R.id.linLayout_bbs_replayRecord_floorhost_voteinfo);
		if (replyResult != null && replyResult.getBBS_VOTEINFO() != null) {
			
			params.clear();
			params.put("fid", replyResult.getBBS_VOTEINFO().getVoteid());
			
			String url = Urls.getBbsBaseUrl(true) + Urls.getBBSVoteInfo();
			Request request = new Request(true, url, Request.RequestMethod.POST, params);
			request.setCallBack(new JsonCallBack<BBSVoteInfoList>() {
				@Override
				public void onSuccess(BBSVoteInfoList result) {
					
					try {
						
						// Only a non-empty item list reaches showVoteInfo. An empty one leaves the
						// vote area as the layout defines it.
						if(result != null && result.getBBS_VOTEINFORESULT() != null && result.getBBS_VOTEINFORESULT().size() > 0) {
							showVoteInfo(result);
						}
					} catch (Exception ex) {
						
						logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
					}
				}

				@Override
				public void onError(AppException exception) {
				}
			}.setReturnClass(BBSVoteInfoList.class));
			
			request.executeWithOption(this,  false);
		} else {
			voteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the thread to favorites. The returned code picks the outcome: 0 failed, 1 already a
	 * favorite, 2 added. The menu's favorite state is updated to match.
	 */
	private void addFavorite() {

		params.clear();
		params.put("fid", forumId);
		String url = Urls.getBbsBaseUrl(true) + Urls.getBBsFocus();
		Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSFocusEntity>() {
			@Override
			public void onSuccess(BBSFocusEntity result) {
				try {
					switch (result.getDATA()) {
						case 0:
							Functions.getMyApplication().showToastMessage("失败");
							moreDialog.setUnfavorited();
							break;
						case 1:
							Functions.getMyApplication().showToastMessage("已经收藏");
							moreDialog.setFavorited();
							break;
						case 2:
							Functions.getMyApplication().showToastMessage("成功收藏");
							moreDialog.setFavorited();
							break;
					}
				} catch (Exception ex) {
					logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException exception) {
				// On a network error the menu goes back to not favorited.
				moreDialog.setUnfavorited();
			}
		}.setReturnClass(BBSFocusEntity.class));

		request.executeInBackground(this);
	}

	/**
	 * Removes the favorite. Only code 1 counts as success. Any other code, or an error, puts the
	 * menu back to favorited.
	 */
	private void removeFavorite() {
		
		params.clear();
		params.put("fid", forumId);
		String url = Urls.getBbsBaseUrl(true) + Urls.getDelBBsFocus();
		Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSFocusEntity>() {
			@Override
			public void onSuccess(BBSFocusEntity result) {
				
				try {
					
					if(result == null) return;
					
					if (result.getDATA() == 1) {
						Functions.getMyApplication().showToastMessage("成功取消收藏");
						moreDialog.setUnfavorited();
					} else {
						Functions.getMyApplication().showToastMessage("失败");
						moreDialog.setFavorited();
					}
				} catch (Exception ex) {
					logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException exception) {
				moreDialog.setFavorited();
			}
		}.setReturnClass(BBSFocusEntity.class));
		
		request.executeInBackground(this);
	}

	/**
	 * Rewrites only the two count labels, reading them again from the header. It does nothing
	 * before the header exists, and shows "0" for an empty count.
	 */
	private void updateFloorHostCounts() {
		
		if(floorHostView == null) return;
		
		TextView praiseCount = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_praise);
		TextView trampleCount = (TextView) floorHostView.findViewById(R.id.txt_bbs_replayRecord_floorhost_trample);

		boolean isNull = (floorHostInfo == null);
		praiseCount.setText(isNull || StringUtils.isEmpty(floorHostInfo.getFlowersCount()) ? "0" : ("" + floorHostInfo.getFlowersCount()));
		trampleCount.setText(isNull || StringUtils.isEmpty(floorHostInfo.getEggsCount()) ? "0" : ("" + floorHostInfo.getEggsCount()));
				
		praiseCount.invalidate();
		trampleCount.invalidate();
	}

	@Override
	public void OnKeyboardVisibility(boolean visible) {
		Logger.getInstance().warn(logTag, " ::: OnKeyboardVisibility ::: visible= " + visible);
		if(!visible) {
			closeReplyInput(true);
		}
	}

	/**
	 * Returns the displayed reply at this index in filteredReplies, or null when the list is empty
	 * or the index is at or past its end.
	 */
	public BBSReplyRecordInfo getReplyAt(int order) {
		if(filteredReplies != null) {
			if(filteredReplies.size() <= 0) {
				return null;
			}else if(filteredReplies.size() <= order) {
				return null;
			} else {
				return filteredReplies.get(order);
			}
		} else {
			return null;
		}
	}

    @Override
	public void onMenuItemClick(int func, boolean allLandlord, boolean orderDesc, boolean favorited) {

		try {
			
			moreDialog.dismiss();
			
			boolean refresh = true;
			switch (func) {
				case 0:
					showLoadingPage();
					rightOtherImage.setVisibility(View.GONE);
					
					pageIndex = 1;
					// Author-only mode uses the original poster's user id. It falls back to "0"
					// (all users) when that id is unknown.
					onlyAuthorId = allLandlord && floorHostInfo != null && !StringUtils.isEmpty(floorHostInfo.getUserID()) ? floorHostInfo.getUserID() : "0";
					needClearData = true;
					topFloorAdded = false;
					refresh = true;
					break;
				case 1:
					showLoadingPage();
					rightOtherImage.setVisibility(View.GONE);
					
					pageIndex = 1;
					onlyAuthorId = allLandlord && floorHostInfo != null && !StringUtils.isEmpty(floorHostInfo.getUserID()) ? floorHostInfo.getUserID() : "0";
					needClearData = true;
					topFloorAdded = false;
					descending = orderDesc ? true : false;
					refresh = true;
					break;
				// Favoriting needs a login. favorited is the menu's current state, so a true value
				// removes the favorite.
				case 2:
					MyApplication application = Functions.getMyApplication();
					if (application.isLoggedIn()) {
						if (!favorited) {
							addFavorite();
						} else {
							removeFavorite();
						}
					} else {
						Functions.getMyApplication().showToastMessage(getString(R.string.str_login_not));
						ExitUtils.logoutToLogin(null, this);
					}
					refresh = false;
					break;
				case 3:
					// 分享参数
					UMWeb web = new UMWeb(replyResult.getBBS_ForumDetail().getWebUrl());  //地址
					web.setTitle(replyResult.getBBS_ForumDetail().getTitle());
					web.setThumb(new UMImage(this, R.mipmap.ic_launcher));  // 小图标
					web.setDescription(replyResult.getBBS_ForumDetail().getTitle()+getString(R.string.share_end)); // 描述
					shareListener = new CustomShareListener(this);
					shareAction = new ShareAction(this)
							.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
									SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
							.withMedia(web)
							.setCallback(shareListener);
					shareAction.open();
					refresh = false;
					break;
				default:
					refresh = false;
					break;
			}
			
			if(refresh) {
				onRefresh();
			}
		} catch (Exception ex) {
			
            logger.error(logTag, logger.formatStackTrace("onBBSMoreDialogClick", ex));
		}
	}
	private UMShareListener shareListener;
	private ShareAction shareAction;

	/**
	 * Holds the activity through a WeakReference, so a pending share callback does not keep a
	 * closed screen reachable.
	 */
	private static class CustomShareListener implements UMShareListener {
		private WeakReference<BBSReplyRecordActivity> mActivity;

		private CustomShareListener(BBSReplyRecordActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A favorite-style target gets a "collected" toast. SMS and email get no success
			// toast.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				if (platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL){
					Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL){
				Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initData() {

	}
	
	/**
	 * Routes taps on the error image, the more button, the header's top block and the send button.
	 */
	@Override
	protected void onViewClicked(View view) {
		
		try {
			
			switch (view.getId()) {
				case R.id.image_error:
					showLoadingPage();
					onRefresh();
					break;
				case R.id.imgBtn_top_menu_right_other:
					if(moreDialog == null) {
						moreDialog = new BBSMoreDialog(this, this);
						// When the dialog is first created, it starts as favorited if the thread's
						// IsAttention is "1".
						if ("1".equals(floorHostInfo.getIsAttention())) {
							moreDialog.setFavorited();
						}
					}
					moreDialog.show();
					break;
				case R.id.linLayout_bbs_replayRecord_floorhost:
					Functions.showInputMethod(this, replyEdit);
					replyEdit.requestFocus();
					break;
				case R.id.send_btn:
					if (Functions.getMyApplication().isLoggedIn()) {
						// Sending needs a login and either a passed audit or a thread whose MID
						// equals this fixed value. Otherwise the audit dialog is shown.
						if (replyResult.getBBS_ForumDetail().getMID().equals("13122923-5309-1589-0005-210373312634")
								|| Functions.getMyApplication().isPassAudit()) {
							sendReply(true);
						} else {
							showAuditDialog();
						}
					} else {
						// Not logged in: a prompt is shown whose dismissal clears the box's focus,
						// and the user is sent to login.
						showDialog(getString(R.string.str_login_not)).setOnDismissListener(focusDismissListener);
						ExitUtils.logoutToLogin(null, this);
					}
					break;
			}
		} catch(Exception ex) {
			
            logger.error(logTag, logger.formatStackTrace("onClickView", ex));
        }
	}
	
	@Override
	public void onAction(BBSReplyRecordNewAdapter.BBSReplayRecordAction action, int position) {
		
		try {
			
			MyApplication application = Functions.getMyApplication();
			if(!application.isLoggedIn() && action != BBSReplyRecordNewAdapter.BBSReplayRecordAction.see) {
				application.showToastMessage(getString(R.string.str_login_not));
				ExitUtils.logoutToLogin(null, this);
				return;
			}
			
			UserInfo info = application.getUserInfo();
			switch (action) {
				case reply:
					// The emoji toggle is hidden while a reply or quote is being written.
					// closeReplyInput shows it again.
					if(emojiLayout != null) emojiLayout.setEmojiToggleViewVisibility(View.GONE);
					setReply(getReplyAt(position));
					break;
				case quote:
					if(emojiLayout != null) emojiLayout.setEmojiToggleViewVisibility(View.GONE);
					setQuote(getReplyAt(position));
					break;
				case see:
					showLoadingPage();
					rightOtherImage.setVisibility(View.GONE);
					
					pageIndex = 1;
					topFloorAdded = false;
					// "see" toggles the adapter's only-see state. When it was on, the list is
					// filtered to that reply's author, or to "" if the reply is missing. Otherwise
					// it goes back to all users ("0"). Either way it reloads from page 1.
					if(adapter.isOnlySee()) {
						onlyAuthorId = getReplyAt(position) == null ? "" : getReplyAt(position).getUserID();
						adapter.setOnlySee(false);
					} else {
						onlyAuthorId = "0";
						adapter.setOnlySee(true);
					}
					needClearData = true;
					onRefresh();
					break;
				case praise:
					// Users cannot praise or trample their own thread. The check compares the
					// thread's user name with the logged-in user name, ignoring case.
					if(info != null && replyResult.getBBS_ForumDetail().getUserName().equalsIgnoreCase(info.getUser_Name())) {
						application.showToastMessage(getString(R.string.str_bbs_reply_record_reply_error_oneself_praiseOrTrample));
						return;
					}
					sendPraise(1);
					break;
				case trample:
					if(info != null && replyResult.getBBS_ForumDetail().getUserName().equalsIgnoreCase(info.getUser_Name())) {
						application.showToastMessage(getString(R.string.str_bbs_reply_record_reply_error_oneself_praiseOrTrample));
						return;
					}
					sendPraise(2);
					break;
			}
		} catch(Exception ex) {
			
            logger.error(logTag, logger.formatStackTrace("bbsAdapterItemClick", ex));
        }
	}

	/**
	 * Starts a quote: empties the box, sets a hint naming the quoted floor, focuses the box and
	 * toggles the keyboard. Failures reset quoting.
	 */
	public void setQuote(BBSReplyRecordInfo replyRecordInfo) {
		
		try {

			logger.warn(logTag, " :: setQuote !!!" + replyRecordInfo.getFloor());
			if(replyRecordInfo == null) return;

			quoting = true;

			replyTarget = replyRecordInfo;

			replyEdit.setText("");
			String q = "" + replyRecordInfo.getFloor() + getString(R.string.str_bbs_reply_record_floor);
			replyEdit.setHint(getString(R.string.str_bbs_reply_record_quote) + q + getString(R.string.str_bbs_reply_record_quote_hint) + " " );
			replyEdit.requestFocus();

			Functions.toggleInputMethod(this);
		} catch (Exception e) {
			
			quoting = false;
			
            logger.error(logTag, logger.formatStackTrace("setQuote", e));
        }
	}

	/**
	 * Posts the box text as a reply. Quote mode adds RevertID and relatedFloor, reply mode adds
	 * callUser, and each parameter is sent only when non-empty. An empty box shows an error on the
	 * field and sends nothing.
	 */
	public void sendReply(boolean smiley) {

		String revertContent = replyEdit.getText().toString().trim();
		
		if(StringUtils.isEmpty(revertContent)) {
			replyEdit.requestFocus();
			Functions.setEditTextError(this, replyEdit, Functions.toWhiteHtml(getString(R.string.str_bbs_reply_record_reply_error_null)));
			return;
		}
		
		revertContent = StringEscapeUtils.escapeJava(revertContent);
		revertContent = BBSFaceUtils.getInstance().encodeFaces(revertContent);
		revertContent = revertContent.replace("\\\\u", "\\u");
		revertContent = StringEscapeUtils.unescapeJava(revertContent);

		String revertId = "";
		String relatedFloor = "";
		String callUser = "";
		if(quoting) {
			revertId = replyTarget == null ? "" : replyTarget.getRevertID();
			relatedFloor = replyTarget == null ? "" : replyTarget.getFloor();
		}
		
		if(replying) {
			callUser = replyTarget == null ? "" : replyTarget.getRevertID();
		}
		
		// The target is cleared before the request, so a later send does not reuse it.
		replyTarget = null;
		
		Functions.hideKeyboard(this);
		
		params.clear();
		params.put("ForumSubjectID", forumId);
		params.put("title", replyResult == null || replyResult.getBBS_ForumDetail() == null ? "" : replyResult.getBBS_ForumDetail().getTitle());
		if(!StringUtils.isEmpty(revertId)) {
			params.put("RevertID", revertId);
		}
		
		if(!StringUtils.isEmpty(relatedFloor)) {
			params.put("relatedFloor", relatedFloor);
		}
		
		if(!StringUtils.isEmpty(callUser)) {
			params.put("callUser", callUser);
		}
		
		params.put("RevertContent", revertContent);
		// The send button always passes true, so IsSmilies is "1" from that path.
		params.put("IsSmilies", smiley ? "1" : "0");
		params.put("MID", floorHostInfo == null ? "" : floorHostInfo.getMID());
		params.put("FromClient", Common.getDeviceBrandName(this));
		
		String url = Urls.getBbsBaseUrl(true) + Urls.getBBSReply();
		Request request = new Request(true, url, Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BBSReplyResult>() {
			@Override
			public void onSuccess(BBSReplyResult result1) {
				
				try {
					
					// On success the input is closed and cleared, the server's message (or the
					// default success text) is shown, and both modes end.
					closeReplyInput(true);

					BBSReplyResult result = result1;
					String reply = getString(R.string.str_bbs_reply_record_reply_success);
					if(!StringUtils.isEmpty(result.getMessage())) {
						reply = result.getMessage();
					}
					
					Functions.getMyApplication().showToastMessage(reply);
					
					quoting = false;
					replying = false;
					
					replyEdit.setText("");
					replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_hint));
					
					setNoMoreData(false);
					
					// 刷新
					if(descending) {
						showLoadingPage();
						rightOtherImage.setVisibility(View.GONE);
						pageIndex = 1;
						topFloorAdded = false;
						needClearData = true;
						onRefresh();
					} else {
						
						// 加载新数据
						if(pageIndex == Integer.valueOf(replyResult.getPage_count())) {
							onLoadMore();
						}
					}
				} catch (Exception ex) {
					logger.error(logTag, logger.formatStackTrace(url + " :: onSuccess", ex));
				}
			}

			@Override
			public void onError(AppException exception) {
				
				try {
					
					// Only a status-code error shows a dialog with the server's message. Other
					// errors are silent.
					if(exception.getEnumException() == AppException.EnumException.StatusCodeException) {
						
						CenterDialog tipDialog = new CenterDialog(BBSReplyRecordActivity.this, new DialogOnClickListener() {
							@Override
							public void onLeftClick(android.app.Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onRightClick(Dialog dialog) {
								dialog.dismiss();
							}
						}, null);

						tipDialog.setup(tipDialog, getString(R.string.str_title_tips), exception.getExceptionMessage(),
								getString(R.string.str_iknow), null);
						tipDialog.show();	
					}
				} catch (Exception ex) {
					
					logger.error(logTag, logger.formatStackTrace(url + " :: onFailure", ex));
				}
			}
		}.setReturnClass(BBSReplyResult.class));
		
		request.disableCallback();
		request.executeInBackground(this);
	}

	@Override
	public boolean emojiClick() {
		
		if(!Functions.getMyApplication().isLoggedIn()) {
			ExitUtils.logoutToLogin(null, this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		
		Logger.getInstance().warn(logTag, " ::: onKeyDown ::: action= " + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				boolean canExit = closeReplyInput(true);
				if(canExit) {
					return false; // 不调用系统的返回方法
				} else {
					onBackClicked();
					return false; // 不调用系统的返回方法
				}
		}
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			closeReplyInput(true);
		}

		return false;
	}

	/**
	 * Attached to prompt dialogs opened from the reply box, so the box loses focus once the prompt
	 * is dismissed.
	 */
	private DialogInterface.OnDismissListener focusDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			replyEdit.clearFocus();
			dialog.dismiss();
		}
	};
	
	@Override
	protected void initView() {
		setContentView(R.layout.layout_bbs_reply_record);
	}

	@Override
	protected void initListener() {
		
		if(titleText != null) titleText.setText(getString(R.string.str_bbs_reply_record_title));
		if(rightOtherImage != null) {
			rightOtherImage.setBackgroundResource(R.drawable.img_more);
			rightOtherImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			rightOtherImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadData() {
		
		recyclerView = (XRecyclerView) findViewById(R.id.recyclerview_bbs_replyRecord);

        emojiLayout = (EmojiKeyboardLayout) findViewById(R.id.emojiKeyboardLayout_bbs_replyRecord_reply);
		replyEdit = emojiLayout.getEditText();
		sendButton = (Button) emojiLayout.getSendButton();
		// The send button stays hidden while the box is empty. The text watcher shows it once
		// there is text.
		emojiLayout.setSendBtnVisibility(View.GONE);

		// 评论框
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				try {

					// Every edit restarts the timeout timer.
					TimeoutTimer.getInstance().startTimeout(BBSReplyRecordActivity.this);

					String text = replyEdit.getText().toString().trim();

					if(StringUtils.isEmpty(text)) {
						replying = false;
					} else {
                        // Deleting or changing the "@user" prefix ends reply mode, so the message
                        // is then sent without callUser.
                        if (replying && !StringUtils.isEmpty(replyPrefix) && !text.contains(replyPrefix.trim())) {
                            replying = false;
                        }
                    }

					emojiLayout.setSendBtnVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
				} catch (Exception ex) {
					logger.error(logTag, logger.formatStackTrace("afterTextChanged", ex));
				}
			}
		};
		replyEdit.addTextChangedListener(textWatcher);

		sendButton.setOnClickListener(this);
		
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				
				if(hasFocus) {
					try {
						if(!Functions.getMyApplication().isLoggedIn()) {
							replyEdit.clearFocus();
							ExitUtils.logoutToLogin(null, BBSReplyRecordActivity.this);	
							return;
						}
						
						// When the thread response marks replying as not allowed (isRevert false),
						// focusing the box shows an explanation and the focus is then cleared.
						if(replyResult != null && !replyResult.isRevert()) {
							showDialog(getString(R.string.str_bbs_reply_record_reply_error_jifen)).setOnDismissListener(focusDismissListener);
							return;
						}
					} catch(Exception ex) {
						logger.error(logTag, logger.formatStackTrace("onFocusChange", ex));
					}
				}
			}
		});
	}

	@Override
    protected void onBackClicked() {
		ActivityManager.getInstance().popActivity(this);
	}

	/**
	 * Empties the selection map, or creates it the first time. showVoteInfo calls this before
	 * every rebuild.
	 */
	public void resetVoteSelections() {
		if(voteSelections == null) {
			voteSelections = new HashMap<>();
		} else {
			voteSelections.clear();
		}
	}

	public void setReply(BBSReplyRecordInfo replyRecordInfo) {
		
		try {

			logger.warn(logTag, " :: setReply !!!" + replyRecordInfo.getFloor());
			if(replyRecordInfo == null) return;

			replying = true;
			
			this.replyTarget = replyRecordInfo;

			String replyContent = "" + replyRecordInfo.getFloor() + getString(R.string.str_bbs_reply_record_floor);
			replyPrefix = "" +  getString(R.string.str_bbs_reply_record_reply) + ": " + replyContent + " @" + replyRecordInfo.getUserName() +  " ";
			
			replyEdit.setText(replyPrefix);
			replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_hint));
			replyEdit.requestFocus();
			Functions.moveCursorToEnd(replyEdit);
			
			Functions.toggleInputMethod(this);
		} catch(Exception ex) {
			replying = false;
			logger.error(logTag, logger.formatStackTrace("setReply", ex));
		}
	}

	/**
	 * true shows the end-of-data toast and stops further load-more. false turns load-more back on,
	 * as after posting a reply.
	 */
	public void setNoMoreData(boolean showMsg) {
		if(showMsg) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
		}

		recyclerView.setNoMore(showMsg);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results coming back through activity results are passed on to the share library.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		
		try {
			
			super.onCreate(arg0);
			ActivityManager.getInstance().pushActivity(this);
			loaded = false;
			needClearData = false;
			forumId = Functions.getMyApplication().getBundleString(bundle, "BundleKey_bbsDataName", "");

			BBSFaceUtils.getInstance().init(this).load();

			super.startLoadingAnimation();
			super.initTopMenu(this);
			super.loadActivityData(this);

			super.setStatusBarColor();
			
			replyEdit.setBackgroundResource(R.drawable.shape_edittext_bbs);
			replyEdit.setHint(getString(R.string.str_bbs_reply_record_reply_hint));
			replyEdit.setTextColor(getResources().getColor(R.color.color_font_bbs_replyRecord_reply));
			replyEdit.setHintTextColor(getResources().getColor(R.color.color_font_bbs_replyRecord_reply_hint));
			sendButton.setText(getString(R.string.str_bbs_reply_record_reply));
			sendButton.setBackgroundResource(R.drawable.shape_mainbule_button);
			sendButton.setTextColor(getResources().getColor(R.color.color_font_bbs_replyRecord_reply_ok));
			
			recyclerView.removeAllViews();
			recyclerView.removeAllViewsInLayout();
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			
			recyclerView.setRefreshProgressStyle(22);
	        recyclerView.setLoadingMoreProgressStyle(23);
	        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
	        recyclerView.setOnTouchListener(this);
			recyclerView.setLoadingListener(this);
			
			BBSFaceUtils.getInstance().init(this);
			
			errorImageView.setOnClickListener(this);

            // The adapter is given filteredReplies itself, so loadReplies only changes that list
            // and calls notifyDataSetChanged.
            adapter = new BBSReplyRecordNewAdapter(this, filteredReplies, this);
			recyclerView.setAdapter(adapter);
			// The list's refresh starts the first page load.
			recyclerView.refresh();
			
			emojiLayout.setup(this, recyclerView);
			emojiLayout.setKeyboardListener(this);
			emojiLayout.setEmojiClickListener(this);
		} catch (Exception ex) {
			
            logger.error(logTag, logger.formatStackTrace("onCreate", ex));
        }
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(recyclerView != null) {
			recyclerView.destroy();
			recyclerView = null;
		}
	}
	
	/**
	 * Stops whichever indicator started the request: pull-to-refresh for a refresh, the load-more
	 * footer otherwise.
	 */
	public void finishLoading(boolean isRefresh) {
		if(isRefresh) {
			recyclerView.refreshComplete();
		} else {
			recyclerView.loadMoreComplete();
		}
	}
	
	@Override
	public void onLoadMore() {

		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            	if(allReplies != null && allReplies.size() >= pageIndex*pageSize) {
    				pageIndex++;
    			}
            	
                loadReplies(false, descending);
            }
        }, 500);
	}

	@Override
	public void onRefresh() {

		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	
                loadReplies(true, descending);
            }
        }, 500);
	}
}
