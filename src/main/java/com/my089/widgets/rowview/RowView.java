/*
 * A clickable settings row inflated from the rowview layout. It has an optional left icon, a
 * label, a prompt text, right-side text or image, a version text, an arrow and a switch. A
 * RowViewEntity stored by initData is applied by notifyDataChange, which sets the icon and decides
 * whether the row reacts to taps; the other setters change single parts afterwards. A tap is
 * passed to the entity's listener together with the entity's action.
 */
package com.my089.widgets.rowview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.StringUtils;
import com.my089.widgets.switchbutton.SwitchButton;

/**
 * 自定义rowview 有左有右
 */
public class RowView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView leftImage;  // 左侧图标
    private TextView labelText;  // 标题
    private TextView promptText;  // title在左是时提示文字
    private TextView rightText;   // 右侧文字
    private TextView versionText; //版本号
    private ImageView arrowImage; // 箭头
    private ImageView rightImage;  // 右侧图标
    private SwitchButton switchButton;
    private RowViewEntity entity;
    private RowViewAction action;
    /**
     * Copied from the entity in notifyDataChange; there is no setter, so only the entity supplies
     * it.
     */
    private OnRowViewClickListener clickListener;

    public RowView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rowview, this);
        versionText = (TextView) findViewById(R.id.rowview_version);
        leftImage = (ImageView) findViewById(R.id.rowview_image);
        labelText = (TextView) findViewById(R.id.rowview_text);
        arrowImage = (ImageView) findViewById(R.id.rowview_rightimage);
        promptText = (TextView) findViewById(R.id.rowview_number);
        switchButton = (SwitchButton) findViewById(R.id.switchbutton);
        rightText = (TextView) findViewById(R.id.rowview_text_right);
        rightImage = (ImageView) findViewById(R.id.rowview_image_right);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public void hideArrowImage() {
        arrowImage.setVisibility(View.GONE);
    }

    public void initData(RowViewEntity paramRowViewEntity) {
        this.entity = paramRowViewEntity;
    }

    /**
     * A null entity hides the row, and an icon id of 0 means no icon. A non-null action makes the
     * row tappable, with the rowview_bg background and an arrow. A null action gives a plain white
     * row with no arrow and no click handler, because setOnClickListener is only called in the
     * first branch.
     */
    public void notifyDataChange() {
        if (this.entity != null) {
            this.action = this.entity.action;
            this.clickListener = this.entity.listener;
            if (this.entity.iconResId != 0) {  // 展示左侧图标
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setBackgroundResource(this.entity.iconResId);
            } else {
                leftImage.setVisibility(View.GONE);
            }
            labelText.setText(getResources().getString(this.entity.labelResId));
            if (action != null) {
                setOnClickListener(this);
                setBackgroundResource(R.drawable.rowview_bg);
                arrowImage.setVisibility(View.VISIBLE);   // 若展示小箭头则需配合android:background,和监听方法
            } else {
                setBackgroundColor(Color.WHITE);
                arrowImage.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }


    /**
     * 添加视图点击回调
     *
     * @param paramView
     */
    @Override
    public void onClick(View paramView) {
        // Reports entity.action, the same value copied into action when the row was set up.
        if (this.clickListener != null)
            this.clickListener.onRowViewClick(this.entity.action);
    }

    public void setImageForRight(int resid) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resid);
    }

    public void setLabelText(Spanned paramSpanned) {
        labelText.setText(paramSpanned);
    }

    public void setLabelText(String paramString) {
        labelText.setText(paramString);
    }

    public void setPromptText(String str) {
        // Works as a count badge: the text shows only if it parses to 1 or more, so "3" is shown
        // while "0" or an empty string hides it. Text that is not a whole number makes
        // Integer.parseInt throw NumberFormatException. INVISIBLE keeps the badge's space in the
        // layout.
        if (!StringUtils.isEmpty(str) && Integer.parseInt(str) >= 1) {
            promptText.setText(str);
            promptText.setVisibility(View.VISIBLE);
        } else {
            promptText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows plain text instead of a badge, with a transparent background and the shallow gray text
     * colour. An empty value hides it but keeps its space.
     */
    public void setPromptTextForCHN(String txt) {
        if (StringUtils.isEmpty(txt)) {
            promptText.setVisibility(View.INVISIBLE);
        } else {
            promptText.setText(txt);
            promptText.setVisibility(View.VISIBLE);
            promptText.setBackgroundResource(R.color.color_transparent);
            promptText.setTextColor(getResources().getColor(R.color.color_gray_shallow));
        }
    }

    /**
     * Same as the one-argument form, but the text colour comes from the given color resource id.
     */
    public void setPromptTextForCHN(String txt, int resid) {
        if (StringUtils.isEmpty(txt)) {
            promptText.setVisibility(View.INVISIBLE);
        } else {
            promptText.setText(txt);
            promptText.setVisibility(View.VISIBLE);
            promptText.setBackgroundResource(R.color.color_transparent);
            promptText.setTextColor(getResources().getColor(resid));
        }
    }

    /**
     * Shows any non-empty text without changing the badge's background or colour.
     */
    public void setPromptTextForNew(String paramString) {
        if (StringUtils.isEmpty(paramString)) {
            this.promptText.setVisibility(View.INVISIBLE);
        } else {
            this.promptText.setText(paramString);
            this.promptText.setVisibility(View.VISIBLE);
        }
    }

    public void setTextForRight(String paramString) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(paramString);
    }

    public void setVersionText(String paramString) {
        versionText.setText(paramString);
        versionText.setVisibility(View.VISIBLE);
    }

    /**
     * The prompt and arrow are removed from the layout to make room for the switch. A later
     * notifyDataChange with an action shows the arrow again, so call this afterwards.
     */
    public void showSwitchButton() {
        switchButton.setVisibility(View.VISIBLE);
        promptText.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
    }
}
