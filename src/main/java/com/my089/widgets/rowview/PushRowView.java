/*
 * A single settings row inflated from the pushrowview layout, with a label, an optional prompt
 * line and a switch. Callers store a PushRowViewEntity with initData and then call
 * notifyDataChange. That call copies the entity's action and listener into the view, fills the
 * texts, and only then attaches the row as the switch's checked-change listener. Each switch
 * toggle after that is forwarded to the listener together with the row's action.
 */
package com.my089.widgets.rowview;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.widgets.switchbutton.SwitchButton;

/**
 * 定义的列表视图组件,单行
 */
public class PushRowView extends LinearLayout implements CompoundButton.OnCheckedChangeListener
{
	private final String TAG = PushRowView.class.getSimpleName();
	private Context context;
	private TextView labelText;
	private SwitchButton switchButton;
	private PushRowViewEntity entity;
	private PushRowViewAction action;
	/**
	 * Replaced by the entity's listener on every notifyDataChange with a non-null entity, so a
	 * listener set through the setter before that call is lost.
	 */
	private OnPushSwitchButtonChangeListener changeListener;

	private LinearLayout promptLayout; //提示区域
	private TextView promptText;//提示文字

	public PushRowView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PushRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pushrowview, this);
		promptLayout = (LinearLayout) findViewById(R.id.ll_prompt);
		labelText = (TextView) findViewById(R.id.rowview_text);
		promptText = (TextView) findViewById(R.id.txt_prompt);
		switchButton = (SwitchButton) findViewById(R.id.switchbutton);
	}

	/**
	 * 获得SwitchButton的状态
	 */
	public boolean getSwitchStatus() {
		return switchButton.isChecked();
	}

	public void initData(PushRowViewEntity entity) {
		this.entity = entity;
	}

	/**
	 * A null entity hides the whole row. Otherwise a promptResId of 0 means there is no prompt, so
	 * the prompt area is collapsed instead of showing empty text.
	 */
	public void notifyDataChange() {
		// 没有提示文字时隐藏提示区域
		if (entity != null) {
			action = entity.action;
			changeListener = entity.listener;
			setVisibility(View.VISIBLE);
			labelText.setText(getResources().getString(entity.textResId));
			if(entity.promptResId == 0){
				promptLayout.setVisibility(View.GONE);
			}else{
				promptLayout.setVisibility(View.VISIBLE);
				promptText.setText(getResources().getString(entity.promptResId));
			}
			switchButton.setOnCheckedChangeListener(this);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
		if (changeListener != null)
			changeListener.onSwitchChanged(action, isChecked);
	}

	/**
	 * 设置所有的Switchbutton是否可点击
	 * @param isClickable
	 */
	public void setAllSwitchState(boolean isClickable) {
		// Disabling first unchecks the switch, so a row that cannot be clicked is always left off.
		// Enabling leaves the checked state as it was.
		if (isClickable) {
			switchButton.setEnabled(true);
		} else {
			switchButton.setChecked(false);
			switchButton.setEnabled(false);
		}
	}

	public void setLabelText(Spanned paramSpanned) {
		labelText.setText(paramSpanned);
	}

	public void setLabelText(String paramString) {
		labelText.setText(paramString);
	}

	public void setOnPushSwitchButtonChangeListener(OnPushSwitchButtonChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setSwitchStatus(boolean paramBoolean) {
		switchButton.setChecked(paramBoolean);
	}
}
