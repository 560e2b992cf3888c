package com.zoho.livechat.android.listeners;

/** The outcome of registering the visitor under the host app's user id. */
public interface RegisterListener {
    void onSuccess();

    void onFailure(int code, String message);
}
