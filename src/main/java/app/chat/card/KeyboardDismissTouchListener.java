package app.chat.card;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * One class covers two touch behaviours, chosen by the type given at construction.
 */
public final class KeyboardDismissTouchListener implements View.OnTouchListener {
    public final int type;

    public KeyboardDismissTouchListener(int type) {
        this.type = type;
    }

    // Type 0 consumes the touch; any other type hides the keyboard and lets the touch through.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 0:
                {
                    int state = AudioMessageHolder.touchState;
                    // Returning true keeps the touch from reaching the view's own handling.
                    return true;
                }
            default:
                LiveChatUtil.hideKeyboard(view);
                return false;
        }
    }
}
