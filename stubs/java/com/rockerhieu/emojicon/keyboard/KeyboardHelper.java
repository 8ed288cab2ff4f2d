package com.rockerhieu.emojicon.keyboard;

/**
 * Stand-in for the emoji keyboard's KeyboardHelper callbacks (not in the served emojicon 1.3.1):
 * the two listener interfaces that EmojiKeyboardLayout reports to.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /** Asked when the emoji toggle is tapped; true means the tap is handled and the panel stays as it is. */
    public interface EmojiClickListener {
        boolean emojiClick();
    }

    /** Told when the soft keyboard appears or goes. */
    public interface KeyboardListener {
        void OnKeyboardVisibility(boolean visible);
    }
}
