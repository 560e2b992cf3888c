/*
 * Runs follow-up work for a chat row once its animation ends: the layout's height is freed, an
 * attachment preview is loaded for the message into the view holder, and the list may scroll to
 * the bottom. All inputs are fixed at construction, and start, repeat and cancel do nothing.
 */
package app.chat.ui;

import android.animation.Animator;

import androidx.constraintlayout.widget.ConstraintLayout;

import chatview.ChatViewHolder;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final ConstraintLayout layout;

    public final boolean scrollToBottom;

    public final ChatFragment chatFragment;

    public final Message message;

    public final ChatViewHolder callback;

    public AnimationEndListener(ConstraintLayout constraintLayout, boolean scrollToBottom, ChatFragment chatFragment, Message message, ChatViewHolder chatViewHolder) {
        this.layout = constraintLayout;
        this.scrollToBottom = scrollToBottom;
        this.chatFragment = chatFragment;
        this.message = message;
        this.callback = chatViewHolder;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * Android also calls this after a cancel, so the height reset, preview load and optional
     * scroll still run when the animation is cut short.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        ConstraintLayout constraintLayout = this.layout;
        // -2 is LayoutParams.WRAP_CONTENT, so the height held during the animation is released and
        // the layout measures to its content once requestLayout runs.
        constraintLayout.getLayoutParams().height = -2;
        constraintLayout.requestLayout();
        ChatFragment.loadAttachmentPreview(this.message, this.callback);
        if (this.scrollToBottom) {
            this.chatFragment.scrollToBottom(false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
