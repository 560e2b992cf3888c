package com.zoho.livechat.android.listeners;

import loader.LoaderType;

/**
 * Told of a loader countdown: each second left, and its end.
 */
public interface LoaderTimerListener {
    void onTick(int secondsLeft);

    void onFinish(LoaderType type);
}
