package com.zoho.livechat.android.models;

/** One place suggested by the map search. */
public class LocationSuggestion {
    public String latitude;
    public String longitude;
    public String title;
    public String street;
    public String city;
    public String country;
    public String addressLine;
    public String label;
}
