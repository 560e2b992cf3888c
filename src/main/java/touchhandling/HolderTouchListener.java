package touchhandling;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * An audio row's seek bar while it can be moved (kind 1): the list may not take over the drag,
 * the keyboard goes, and the seek bar handles the touch itself.
 */
public final class HolderTouchListener implements View.OnTouchListener {
    public final Object holder;
    public final int kind;

    public HolderTouchListener(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LiveChatUtil.hideKeyboard(view);
        }
        return false;
    }
}
