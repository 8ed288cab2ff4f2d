package com.rockerhieu.emojicon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.keyboard.KeyboardHelper;

/**
 * Stand-in for the emoji keyboard layout (not in the served emojicon 1.3.1), built in code: a
 * row with an emoji toggle, the input and a send button, and below it an emoji panel that the
 * toggle opens (hiding the soft keyboard) and that inserts the tapped emoji at the cursor. Back
 * closes an open panel. setup watches the activity's window for the soft keyboard.
 */
public class EmojiKeyboardLayout extends LinearLayout {

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE18",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4E",
            "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764\uFE0F", "\uD83C\uDF89", "\uD83D\uDCB0"};

    private final Button emojiToggle;
    private final EditText editText;
    private final Button sendButton;
    private final GridView emojiPanel;
    private KeyboardHelper.KeyboardListener keyboardListener;
    private KeyboardHelper.EmojiClickListener emojiClickListener;
    private boolean keyboardVisible;

    public EmojiKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        emojiToggle = new Button(context);
        emojiToggle.setText(EMOJIS[2]);
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        // the library's id for it, which the app's click handlers compare with
        sendButton.setId(getResources().getIdentifier("send_btn", "id", context.getPackageName()));
        inputRow.addView(emojiToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emojiPanel = new GridView(context);
        emojiPanel.setNumColumns(6);
        emojiPanel.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOJIS));
        emojiPanel.setVisibility(GONE);
        addView(emojiPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emojiPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), EMOJIS[position]);
            }
        });
        emojiToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiClickListener != null && emojiClickListener.emojiClick()) {
                    return;
                }
                if (emojiPanel.getVisibility() == VISIBLE) {
                    emojiPanel.setVisibility(GONE);
                    editText.requestFocus();
                    inputMethodManager().showSoftInput(editText, 0);
                } else {
                    inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    emojiPanel.setVisibility(VISIBLE);
                }
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Watches the layouts of rootView: when the activity window's visible height is more than a
     * quarter short of its full height, the soft keyboard is taken as shown.
     */
    public void setup(Activity activity, View rootView) {
        final View root = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean visibleNow = root.getHeight() - visible.height() > root.getHeight() / 4;
                if (visibleNow != keyboardVisible) {
                    keyboardVisible = visibleNow;
                    if (keyboardListener != null) {
                        keyboardListener.OnKeyboardVisibility(visibleNow);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardHelper.KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setEmojiClickListener(KeyboardHelper.EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    public EditText getEditText() {
        return editText;
    }

    public View getSendButton() {
        return sendButton;
    }

    public void setSendBtnVisibility(int visibility) {
        sendButton.setVisibility(visibility);
    }

    public void setEmojiToggleViewVisibility(int visibility) {
        emojiToggle.setVisibility(visibility);
    }

    /** Closes the emoji panel if it is open; true when the back press was used for that. */
    public boolean onBackPressed() {
        if (emojiPanel.getVisibility() == VISIBLE) {
            emojiPanel.setVisibility(GONE);
            return true;
        }
        return false;
    }
}
