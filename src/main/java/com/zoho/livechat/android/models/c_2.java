package com.zoho.livechat.android.models;

/**
 * One place suggested by the map search: latitude (a), longitude (b), title (c), street (d),
 * city (e), country (f), address line (g) and label (h).
 */
public class c_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
}
