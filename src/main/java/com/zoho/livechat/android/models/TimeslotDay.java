package com.zoho.livechat.android.models;

import com.google.gson.JsonArray;

/** One day of a time-slot card: the date and its free times. */
public class TimeslotDay {
    public String date;
    public JsonArray times;

    public TimeslotDay(String date, JsonArray times) {
        this.date = date;
        this.times = times;
    }
}
