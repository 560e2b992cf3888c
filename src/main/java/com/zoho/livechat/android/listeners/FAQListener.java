package com.zoho.livechat.android.listeners;

import java.util.ArrayList;

import com.zoho.livechat.android.models.SalesIQArticle;

/** Told the knowledge-base articles, or why they could not be had. */
public interface FAQListener {
    void onSuccess(ArrayList<SalesIQArticle> articles);

    void onFailure(int code, String message);
}
