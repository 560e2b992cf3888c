package com.zoho.livechat.android.listeners;

import java.util.ArrayList;

/** Receives the visitor's chats (a list of chat models), or why they could not be read. */
public interface ConversationListener {
    void onSuccess(ArrayList items);

    void onFailure(int code, String message);
}
