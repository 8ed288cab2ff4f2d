/*
 * Vote option row with a title, a checkbox and an optional result area showing a progress bar and
 * a count text. Every constructor inflates the row layout into this view and caches its child
 * views, and setData then fills them from one BBSVoteInfoItem. The checkbox carries the item's id
 * as its tag and passes changes to the caller's listener. When results are public, the bar shows
 * the rounded percentage with a drawable chosen by position.
 */
package com.my089.widgets.bbsvote;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.BBSVoteInfoItem;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

public class BBSVoteCheckBox extends LinearLayout {
    private final String logTag = BBSVoteCheckBox.class.getSimpleName();
    private Logger logger = Logger.getInstance();

    private TextView titleText;
    private CheckBox voteCheckBox;
    private LinearLayout publicInfoLayout;
    private ProgressBar progressBar;
    private TextView infoText;
    private Context context;

    public BBSVoteCheckBox(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BBSVoteCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BBSVoteCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Available only on API 21 and above, matching the four-argument LinearLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BBSVoteCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated children directly, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_bbs_vote_checkbox, this);
        titleText = (TextView) findViewById(R.id.txt_bbs_vote_checkbox_title);
        voteCheckBox = (CheckBox) findViewById(R.id.checkbox_bbs_vote);
        publicInfoLayout = (LinearLayout) findViewById(R.id.linLayout_bbs_vote_isPublicInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_bbs_vote_checkbox);
        infoText = (TextView) findViewById(R.id.txt_bbs_vote_checkbox_info);
    }

    /**
     *
     * @param position 用来获取不同的进度条颜色的
     * @param item
     * @param isPublic
     */
    public void setData(int position, BBSVoteInfoItem item, boolean isPublic, CompoundButton.OnCheckedChangeListener changeListener) {
        // Any exception is logged and the progress and info are cleared, so a row that fails to
        // fill shows no values left over from earlier data.
        try {
            titleText.setText(item.getTitle());
            // The tag lets a shared change listener tell which option was toggled.
            voteCheckBox.setTag(item.getVoidid());
            voteCheckBox.setOnCheckedChangeListener(changeListener);
            if (isPublic) {
                publicInfoLayout.setVisibility(View.VISIBLE);
                // The percent string is parsed and rounded, so "33.6" gives 34; a non-numeric
                // value throws and lands in the catch.
                progressBar.setProgress((int) Math.round(Double.parseDouble(item.getVotecountpercent())));
                int progressDrawableId = Functions.getVoteProgressBg(position);
                logger.debug(logTag, "setData ::: index = " + position + " ::: progressDrawableId= " + progressDrawableId);
                // Context.getDrawable exists from API 21, and older devices go through
                // Resources.getDrawable.
                progressBar.setProgressDrawable(Build.VERSION.SDK_INT >= 21 ? context.getDrawable(progressDrawableId)
                        : context.getResources().getDrawable(progressDrawableId));
                // Reads as the count, the vote unit string, then the raw percent in parentheses,
                // e.g. 12 followed by the unit and "(33.6%)".
                infoText.setText(item.getVotecount() + context.getString(R.string.str_bbs_vote_piao) + "(" +
                        item.getVotecountpercent() + "%)");
            } else {
                // With hidden results the bar and text keep earlier values but are not shown.
                publicInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e){
            logger.debug(logTag, "setData failed ::: index = " + position + " ::: " + e);
            progressBar.setProgress(0);
            infoText.setText("");
        }

    }
}
