package com.zoho.livechat.android.listeners;

/** The outcome of unregistering the visitor. */
public interface UnRegisterListener {
    void onSuccess();

    void onFailure(int code, String message);
}
