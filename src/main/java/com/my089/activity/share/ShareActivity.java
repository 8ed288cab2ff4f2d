/*
 * Shows the invite-a-friend screen: it fills the share texts from the cached user info, asks the
 * server for the user's invite address, and opens the Umeng share panel. onCreate builds the texts
 * and share listener through initShareContent, then starts a silent invite request that only
 * resolves shareUrl. A tap on the share button opens the panel at once if shareUrl is already
 * known; otherwise it runs the request again in background mode and opens the panel from its
 * success callback. shareUrl and shareListener are shared by both paths and are reset each time a
 * request succeeds.
 */
package com.my089.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.InviteFriendsResult;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends BaseActivity {

	private final String tag = ShareActivity.class.getSimpleName();
	private TextView shareCodeText;
	private TextView shareContentText;
	private Button shareFriendsButton;
	
	/**
	 * Holds the final text of shareContentText after formatting, so it matches what the screen
	 * shows.
	 */
	private String shareContent;
	/**
	 * An empty value means the invite address is not known yet; onClickView then fetches it before
	 * sharing. It is written only from the invite request's success callback.
	 */
	private String shareUrl = "";
	
	/**
	 * 友盟分享
	 */
	private UMShareListener shareListener;

	/**
	 * When isShare is false the request only resolves shareUrl and refreshes the texts. When it is
	 * true the share panel opens after the response. Either way the success path calls
	 * initShareContent, which rebuilds shareListener before the panel uses it.
	 */
	private void requestInviteFriends(final boolean isShare) {
		final Request request = new Request(Urls.getInviteFriends(),
				Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<InviteFriendsResult>() {

			@Override
			public void onSuccess(InviteFriendsResult data) {
				try {

					if (request != null) {

						// A blank invite URL leaves shareUrl as it was, but the texts are still
						// rebuilt below.
						if (!StringUtils.isBlank(data.getReg_invite_url())) {

							logger.debug(tag, " ::: requestInviteFriends :::: inviteUrl= "+data.getReg_invite_url());
							
							if (data.getReg_invite_url().indexOf("=") != -1) {
								String inviteCode = data.getReg_invite_url().split("=")[1];
								
								//分享url
								shareUrl = Urls.getYaoqingFriends() + inviteCode;
							} else {
								// An invite URL with no '=' gives no code, so shareUrl goes back
								// to empty and the next tap requests it again.
								shareUrl = "";
							}
							
							logger.debug(tag, " ::: requestInviteFriends :::: shareUrl= "+shareUrl);
							
						}

						// This also creates a new shareListener, so the panel opened just below
						// gets the current listener.
						initShareContent();

						// 开启分享功能
						if (isShare) {
							new ShareAction(ShareActivity.this)
									.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
											SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS)
									.setCallback(shareListener).open();
						}
					}

				} catch (Exception e) {
					logger.error(
							tag,
							logger.formatError(
									Urls.getInviteFriends() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException error) {
			}
		}.setReturnClass(InviteFriendsResult.class));

		// The click path uses executeInBackground, and the silent fetch from onCreate uses
		// execute.
		if (isShare) {
			request.executeInBackground(this);
		} else {
			request.execute(this);
		}

	}

	/**
	 * 初始化friends分享
	 */
	private void initShareContent() {
		try {

			// When no user info is cached, the user name is replaced by an empty string in both
			// texts.
			UserInfo info = Functions.getInstance().getUserInfo();

			// 分享码
			shareCodeText.setText(String.format(getResources().getString(
					R.string.share_code),
					info == null ? "" : info.getUser_Name()));

			// 分享内容
			shareContentText.setText(String.format(getResources().getString(
					R.string.share_content2), "8%-12%",
					info == null ? "" : info.getUser_Name()));

			// The text is read back from the view so shareContent holds the string after the
			// format arguments are filled in.
			shareContent = shareContentText.getText().toString();

			// 分享准备
			ShareUtil.prepare(this);

			// 分享所用资源
			ShareUtil.share(this,
					getResources().getString(R.string.share_title),
					shareContent, R.drawable.app_share_icon, shareUrl, false);

			
			/**
			 * 友盟分享
			 */
			shareListener = new UMShareListener() {

				/**
				 * 分享开始的回调
				 * @param platform 平台类型
				 */
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				/**
				 * 分享成功的回调
				 * @param platform 平台类型
				 */
				@Override
				public void onResult(SHARE_MEDIA platform) {
					// platform is a SHARE_MEDIA enum, so the log and toasts show its constant
					// name.
					Log.d("plat", "platform" + platform);

					Toast.makeText(ShareActivity.this, platform + " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}

				/**
				 * 分享失败的回调
				 * @param platform 平台类型
				 * @param t 错误原因
				 */
				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					Toast.makeText(ShareActivity.this, platform + " 分享失败啦",
							Toast.LENGTH_SHORT).show();
					// Throwable t may be null, so the message is logged only when one exists.
					if (t != null) {
						Log.d("throw", "throw:" + t.getMessage());
					}
				}

				/**
				 * 分享取消的回调
				 * @param platform 平台类型
				 */
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(ShareActivity.this, platform + " 分享取消了",
							Toast.LENGTH_SHORT).show();

				}
			};

		} catch (Exception e) {
			logger.error(tag, logger.formatError("initData", e));
		}
	}

	/**
	 * Top title
	 */
	@Override
	protected void initViews() {

		// titleView comes from the base class and may not exist in every layout, so it is checked
		// first.
		if (titleView != null) {
			titleView.setText(getString(R.string.share_for_friends));
		}
	}

	/**
	 * KeyEvent
	 */
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key closes the screen through onBackClick and returns false. Every other key
		// falls through and returns true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			return false;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void initData() {

		shareCodeText = (TextView) findViewById(R.id.txt_sharecode);
		shareContentText = (TextView) findViewById(R.id.txt_share_content);
		shareFriendsButton = (Button) findViewById(R.id.btn_share_for_friends);
		shareFriendsButton.setOnClickListener(this);

	}

	/**
	 * onBackClick
	 */
	@Override
	protected void onBackClick() {
		// Undoes the addActivity made in onCreate by removing this activity from the shared
		// ActivityManager list.
		ActivityManager instance = ActivityManager.getInstance();
		instance.removeActivity(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is passed on to the Umeng SDK, which needs results from the platform apps
		// it hands shares to.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * onClickView
	 */
	@Override
	protected void onClickView(View v) {
		try {

			switch (v.getId()) {
			// 分享给好友
			case R.id.btn_share_for_friends:
				// Without a known URL, the panel is opened later from the request's success
				// callback, not here.
				if (StringUtils.isBlank(shareUrl)) {
					requestInviteFriends(true);
				} else {
					new ShareAction(this)
							.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
									SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS)
							.setCallback(shareListener)
							.open();
				}
				break;
			}

		} catch (Exception e) {
			logger.error(tag, logger.formatError("onClickView", e));
		}
	}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			ActivityManager instance = ActivityManager.getInstance();
			instance.addActivity(this);

			setContentView(R.layout.layout_share_for_friends);

			// initShareContent below writes into the text views that initData assigns. If they are
			// still null, its exception is only caught and logged.
			super.initDataFor(this);

			super.initTopMenu(this);

			super.setStatusBarColor();

			// 数据
			initShareContent();

			// 获取邀请地址
			requestInviteFriends(false);

		} catch (Exception e) {
			logger.error(tag, logger.formatError("onCreate", e));
		}
	}
}
