/*
 * Vote option row with a title, a radio button, a progress bar and a count text, with the result
 * area always shown. Each constructor inflates the row layout into this view and caches its
 * children. setData fills them from one BBSVoteInfoItem and tags the radio button with the item's
 * id.
 */
package com.my089.widgets.bbsvote;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.result.BBSVoteInfoItem;
import com.my089.utils.Functions;

public class BBSVoteRadioButton extends LinearLayout {

    private TextView titleText;
    private RadioButton radioButton;
    private ProgressBar progressBar;
    private TextView infoText;
    private Context context;

    public BBSVoteRadioButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BBSVoteRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BBSVoteRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BBSVoteRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Called by every constructor; the inflated children are attached to this view so findViewById
     * can find them.
     */
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_bbs_vote_radiobtn, this);
        titleText = (TextView) findViewById(R.id.txt_bbs_vote_radioBtn_title);
        radioButton = (RadioButton) findViewById(R.id.radioBtn_bbs_vote);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_bbs_vote_radioBtn);
        infoText = (TextView) findViewById(R.id.txt_bbs_vote_radioBtn_info);

    }

    public void setData(int position, BBSVoteInfoItem item) {
        // Exceptions are swallowed, so a non-numeric percent leaves the bar and info text
        // unchanged while the title and tag are already set.
        try {
            titleText.setText(item.getTitle());
            radioButton.setTag(item.getVoidid());
            // Math.round on a float returns an int, so "33.5" gives 34; a non-numeric percent
            // throws here.
            progressBar.setProgress(Math.round(Float.parseFloat(item.getVotecountpercent())));
            // The drawable id comes from Functions.getVoteProgressBg(position), and unlike
            // BBSVoteCheckBox this always uses Resources.getDrawable.
            progressBar.setProgressDrawable(context.getResources().getDrawable(Functions.getVoteProgressBg(position)));
            // Shows the count, the vote unit string and the raw percent in parentheses.
            infoText.setText(item.getVotecount() + context.getString(R.string.str_bbs_vote_piao) + "(" +
                    item.getVotecountpercent() + "%)");
        }catch (Exception e){

        }

    }
}
