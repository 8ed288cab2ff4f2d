/*
 * Shows a centered dialog four fifths of the screen wide, with a title, two buttons, and body text
 * carrying two tappable spans set at fixed character ranges. The constructor inflates the layout
 * and sizes the window, then initViews binds the views and picks one of two body strings by mode.
 * Callers then use setDialogInfo to store the dialog passed to the click listener and to hide any
 * title or button given an empty string. Button taps go to DialogOnClickListener with that stored
 * dialog. Both taps and dismiss() notify DialogOnDismissListener.
 */
package com.my089.widgets.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.autobid.SpannableClickSpan;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.utils.Common;
import com.my089.utils.StringUtils;

public class CenterDialogForCooperation extends Dialog implements
		android.view.View.OnClickListener {

	private DialogOnClickListener clickListener;
	private DialogOnDismissListener dismissListener;
	/**
	 * Passed to the click listener on each button tap in place of this dialog; stays null until
	 * setDialogInfo is called.
	 */
	private Dialog parentDialog;

	private Context context;

	private View contentView;

	private LinearLayout centerLayout;
	private TextView titleText;
	private ImageView titleLine;
	private TextView contentText;
	private SpannableString contentSpan;

	private TextView leftButton;
	private TextView rightButton;

	private ImageView lineImage;
	private ProgressBar progressBar;

	/**
	 * Chooses the body text in initViews: "1" picks the first string and its span offsets, and any
	 * other non-null value picks the second; null throws when initViews calls equals.
	 */
	private String mode;


	public CenterDialogForCooperation(Context context, DialogOnClickListener clickListener, DialogOnDismissListener dismissListener, String mode) {
		super(context, R.style.NewDialog2);
		this.context = context;
		this.clickListener = clickListener;
		this.dismissListener = dismissListener;
		this.mode = mode;

		this.setCanceledOnTouchOutside(true);

		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_for_cooperation, null);

		setContentView(contentView);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// Casts context to Activity, so a non-Activity context throws ClassCastException here.
		// Example: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px; multiplying before dividing
		// keeps the integer result exact.
		params.width = Common.getScreenMetrics(((Activity) context).getWindowManager()).widthPixels * 4 / 5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);

		// Runs last because it needs contentView inflated and mode assigned.
		initViews();
	}

	private void initViews() {

		centerLayout = (LinearLayout) contentView.findViewById(R.id.ll_centerdialog);
		titleText = (TextView) contentView.findViewById(R.id.dialogTitle);
		titleLine = (ImageView) contentView.findViewById(R.id.dialogTitelLine);
		contentText = (TextView) contentView.findViewById(R.id.dialogContent);
		leftButton = (TextView) contentView.findViewById(R.id.dialogLeftBtn);
		rightButton = (TextView) contentView.findViewById(R.id.dialogRightBtn);
		lineImage = (ImageView) contentView.findViewById(R.id.imgLine);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);

		// A transparent highlight stops the TextView from painting a colored background over a
		// span while it is tapped.
		contentText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

		if (mode.equals("1")) {
			contentSpan = new SpannableString(context.getString(R.string.str_account_autobid_cooperation_content));

			SpannableClickSpan clickSpan = new SpannableClickSpan(context, context.getString(R.string.str_account_autobid_cooperation_content_xieyi));
			// The offsets are character positions in the string resource, so changing that text
			// means moving them, and a string shorter than 21 characters makes setSpan throw
			// IndexOutOfBoundsException. Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
			contentSpan.setSpan(clickSpan, 14, 21, 18);

			clickSpan = new SpannableClickSpan(context, context.getString(R.string.str_account_autobid_cooperation_content_guize));
			contentSpan.setSpan(clickSpan, 23, 30, 18);
		} else {
			contentSpan = new SpannableString(context.getString(R.string.str_account_autobid_cooperation_content_in_auto_bid_info));

			SpannableClickSpan clickSpan = new SpannableClickSpan(context, context.getString(R.string.str_account_autobid_cooperation_content_xieyi));
			// The same two spans as the mode "1" branch, moved to 26–33 and 35–42 to match their
			// positions in this string.
			contentSpan.setSpan(clickSpan, 26, 33, 18);

			clickSpan = new SpannableClickSpan(context, context.getString(R.string.str_account_autobid_cooperation_content_guize));
			contentSpan.setSpan(clickSpan, 35, 42, 18);

		}

		// SpannedString makes an immutable copy that keeps the click spans for display.
		contentText.setText(new SpannedString(contentSpan));
		// 这一句是必须得，否则点击无效果
		contentText.setMovementMethod(LinkMovementMethod.getInstance());

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void hideLine() {
		lineImage.setVisibility(View.GONE);
	}

	/**
	 * Empty strings, as StringUtils.isEmpty judges them, hide the matching element. The divider
	 * line shows only when both buttons have text; for example ("", "Cancel", "OK") hides the
	 * title and keeps both buttons and the line.
	 */
	public void setDialogInfo(Dialog dialog, String titleTextStr, String leftTextStr, String rightTextStr) {
		parentDialog = dialog;
		if (StringUtils.isEmpty(titleTextStr))
			hideTitle();
		else
			setTitleText(titleTextStr);

		if (StringUtils.isEmpty(leftTextStr))
			hideLeftButton();
		else
			setLeftText(leftTextStr);

		if (StringUtils.isEmpty(rightTextStr))
			hideRightButton();
		else
			setRightText(rightTextStr);

		if (StringUtils.isEmpty(rightTextStr) || StringUtils.isEmpty(leftTextStr))
			hideLine();
		else
			showLine();
	}

	/**
	 * Ignores an empty string and leaves the text already set; it does not make a hidden title
	 * visible again.
	 */
	public void setTitleText(String titleTextStr) {
		if (!StringUtils.isEmpty(titleTextStr)) {
			titleText.setText(titleTextStr);
		}
	}

	public void setOutsideTouchCancelable(boolean outsideTouchCancelable) {
		this.setCanceledOnTouchOutside(outsideTouchCancelable);
	}

	public void showLine() {
		lineImage.setVisibility(View.VISIBLE);
	}

	/**
	 * As with setTitleText, an empty string is ignored and a hidden button stays hidden.
	 */
	public void setLeftText(String leftButtonStr) {
		if (!StringUtils.isEmpty(leftButtonStr)) {
			leftButton.setText(leftButtonStr);
		}
	}

	public void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public void setRightText(String rightButtonStr) {
		if (!StringUtils.isEmpty(rightButtonStr)) {
			rightButton.setText(rightButtonStr);
		}
	}

	public void hideLeftButton() {
		leftButton.setVisibility(View.GONE);
	}

	@Override
	public void dismiss() {
		// The dismiss listener runs after the window closes. This covers closing by button code,
		// by back press or by outside touch, since cancel() goes through dismiss().
		super.dismiss();
		if (null != dismissListener)
			dismissListener.onDismiss();
	}

	public void hideTitle() {
		titleText.setVisibility(View.GONE);
		titleLine.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses this dialog. Each calls onDismiss directly after the click
		// callback, so onDismiss runs again if dismiss() is later called.
		int id = v.getId();
		switch (id) {
		case R.id.dialogLeftBtn:
			if (null != clickListener) {
				clickListener.onLeftClick(parentDialog);
			}
			if (null != dismissListener){
				dismissListener.onDismiss();
			}
			break;
		case R.id.dialogRightBtn:
			if (null != clickListener) {
				clickListener.onRightClick(parentDialog);
			}
			if (null != dismissListener){
				dismissListener.onDismiss();
			}
			break;

		default:
			break;
		}
	}

}
