/*
 * A dialog offering delete or cancel that spans the full screen width at the bottom of the window,
 * reports the choice as an index to OnLetterDeleteClick and then closes itself.
 */
package com.my089.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Common;

public class LetterDeleteDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView deleteView;
    private TextView cancelView;
    private OnLetterDeleteClick clickListener;


    /**
     * The context must be an Activity; its window manager supplies the screen width used for the
     * dialog.
     */
    public LetterDeleteDialog(Context context, OnLetterDeleteClick clickListener) {
        super(context, R.style.NewDialog2);
        this.context = context;
        this.clickListener = clickListener;
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.dialog_letterdelete, null);
        setContentView(rootView);
        //初始化界面控件
        initViews(rootView);
        //设置窗口的大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying by 5/5 keeps the full screen width.
        lp.width = Common.getScreenMetrics(((Activity)context).getWindowManager()).widthPixels * 5/5; // 宽度
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

    }

    private void initViews(View view) {
        deleteView = (TextView) view.findViewById(R.id.txt_delete);
        cancelView = (TextView) view.findViewById(R.id.txt_cancle);
        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Delete reports 0 and cancel reports 1; any click then dismisses the dialog, after the
        // listener has run.
        switch (v.getId()) {
            case R.id.txt_delete:
                clickListener.onOptionSelected(0);
                break;
            case R.id.txt_cancle:
                clickListener.onOptionSelected(1);
                break;
        }
        dismiss();
    }

    public interface OnLetterDeleteClick {
        public void onOptionSelected(int optionPosition);
    }

}
