/*
 * Builds a four-character code entry panel from a row of four code cells, a submit button, a close
 * image, an error text and an on-screen keypad. The constructor inflates the layout, fills
 * keyValues with twelve key labels, and binds a fresh KeyBoardAdapter and a click listener to the
 * keypad's grid. Key taps append to inputBuffer and fill cells left to right, and the delete key
 * empties the last filled cell. The tap listener and clearTextViewsAndBuf share inputIndex and
 * inputBuffer, and callers read the buffer through getStringBuffer.
 */
package com.my089.widgets.SecurityCodeView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PasswordView extends RelativeLayout {

    Context context;
    /**
     * Index 0 marks a filled cell and index 1 an empty one.
     */
    private static int[] bgDrawables = {R.drawable.bg_user_verify_code_blue,
            R.drawable.bg_user_verify_code_grey};

    /**
     * 输入的字母密码
     */
    private StringBuffer inputBuffer = new StringBuffer();

    /**
     * 跟键盘绑定的集合
     */
    private ArrayList<Map<String, String>> keyValues;

    /**
     * 密码文本
     */
    private TextView[] codeViews = new TextView[4];
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 网格布局
     */
    private GridView gridView;
    /**
     * 键盘视图
     */
    private VirtualKeyboardView keyboardView;
    /**
     * 底部密码布局
     */
    private LinearLayout codeLayout;
    /**
     * 退出按钮
     */
    private ImageView deleteImage;
    /**
     * 出错信息
     */
    private TextView errorInfo;

    /**
     * Index of the last filled code cell, where -1 means none, so inputBuffer's length stays
     * inputIndex + 1, from 0 to 4.
     */
    private int inputIndex = -1;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_popup_bottom, null);
        // 声明键盘
        keyboardView = (VirtualKeyboardView) view
                .findViewById(R.id.virtualKeyboardView);
        codeLayout = (LinearLayout) view.findViewById(R.id.ll_securityCode);
        deleteImage = (ImageView) view.findViewById(R.id.imgV_sCV_delete);
        submitButton = (Button) view.findViewById(R.id.btn_sCV_submit);
        errorInfo = (TextView) view.findViewById(R.id.tv_sCV_error_info);
        gridView = keyboardView.getGridView();
        initKeyValues();// 初始化键盘
        initCodeViews(view);
        // Must run after initKeyValues and initCodeViews, since the listener reads both keyValues
        // and codeViews.
        bindKeyboard();
        addView(view);
    }

    private void initCodeViews(View view) {
        codeViews[0] = (TextView) view.findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView) view.findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView) view.findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView) view.findViewById(R.id.item_code_iv4);
    }

    private void initKeyValues() {
        keyValues = new ArrayList<>();
        String s = "";
        // i runs from 1 to 12. Grid positions 0 to 8 get the labels "1" to "9", position 9 gets
        // "X", position 10 gets "0" and position 11 an empty label, which matches the adapter's
        // special cases for 9 and 11.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                s = String.valueOf(i);
                map.put("name", s);
            } else if (i == 10) {
                s = "X";
                map.put("name", s);
            } else if (i == 11) {
                s = String.valueOf(0);
                map.put("name", s);
            } else if (i == 12) {
                s = "";
                map.put("name", s);
            }
            keyValues.add(map);
        }
    }

    private void bindKeyboard() {
        KeyBoardAdapter adapter = new KeyBoardAdapter(context, keyValues);
        // Replaces the empty adapter that VirtualKeyboardView installs, so the grid shows these
        // twelve keys.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 10, including the "X" key at 9, add their label. At inputIndex 3
                // all four cells are full and further taps are ignored, so a fifth tap leaves the
                // buffer at four characters.
                if ((position < 11)) {
                    if (inputIndex >= -1 && inputIndex < 3) {
                        inputIndex++;
                        codeViews[inputIndex].setText(keyValues.get(position).get(
                                "name"));
                        codeViews[inputIndex].setBackgroundResource(bgDrawables[0]);
                        inputBuffer.append(keyValues.get(position).get(
                                "name"));
                    }
                } else {
                    if (position == 11) {
                        // Same as inputIndex >= 0. With nothing entered the delete key does
                        // nothing; otherwise it clears the cell and the buffer character at the
                        // same index.
                        if (inputIndex - 1 >= -1) {
                            codeViews[inputIndex].setText("");
                            codeViews[inputIndex].setBackgroundResource(bgDrawables[1]);
                            inputBuffer.deleteCharAt(inputIndex);
                            inputIndex = inputIndex - 1;
                        }
                    }
                }

                Log.d("PasswordView", "onItemClick: length=" + inputBuffer.length());
            }
        });
    }

    /**
     * 清除集合和text
     */
    public void clearTextViewsAndBuf() {
        // Returns to the state of a fresh view, so the next key tap fills cell 0 again.
        inputBuffer.delete(0, inputBuffer.length());
        inputIndex = -1;
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i].setText("");
            codeViews[i].setBackgroundResource(bgDrawables[1]);
        }
    }

    public Button getBtn_sCV_submit() {
        return submitButton;
    }

    public ImageView getImgV_sCV_delete() {
        return deleteImage;
    }

    public LinearLayout getLl_securityCode() {
        return codeLayout;
    }

    /**
     * Returns the live buffer itself, so later key taps change what the caller holds.
     */
    public StringBuffer getStringBuffer() {
        return inputBuffer;
    }

    public TextView getTv_sCV_error_info() {
        return errorInfo;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return keyboardView;
    }

    public void setOnFinishInput(final OnPasswordInputFinish pass) {
        // Setting a click listener on the submit button replaces any listener already there, such
        // as the one PopEnterPassword installs. The callback fires only when exactly four
        // characters are entered.
        submitButton.setOnClickListener(e -> {
            if (inputBuffer != null) {
                if (inputBuffer.length() == 4) {
                    pass.onInputFinish(inputBuffer.toString());
                }
            }
        });

    }
}
