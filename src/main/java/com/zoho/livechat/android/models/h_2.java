package com.zoho.livechat.android.models;

import com.google.gson.JsonArray;

/** One day of a time-slot card: the date (a) and its free times (b). */
public class h_2 {
    public String a;
    public JsonArray b;

    public h_2(String a, JsonArray b) {
        this.a = a;
        this.b = b;
    }
}
