package app.chat.ui;

import android.content.DialogInterface;

import app.net.SendMessageThread;

import com.zoho.livechat.android.models.SalesIQChat;

/**
 * Dialog click handler that, when sendVisitorInfo is set, starts a SendMessageThread carrying the
 * stored message for the current chat's visitor. The pressed button is not checked, so every
 * button behaves the same.
 */
public final class SendDialogClickListener implements DialogInterface.OnClickListener {

    public final ChatFragment chatFragment;

    public final String message;

    public final boolean sendVisitorInfo;

    public SendDialogClickListener(boolean sendVisitorInfo, ChatFragment chatFragment, String message) {
        this.sendVisitorInfo = sendVisitorInfo;
        this.chatFragment = chatFragment;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.sendVisitorInfo) {
            SalesIQChat salesIQChat = this.chatFragment.chat;
            // A missing chat sends with a null visitor id rather than skipping the send.
            new SendMessageThread(salesIQChat != null ? salesIQChat.getVisitorid() : null, this.message, true).start();
        }
    }
}
