package com.zoho.livechat.android.models;

/** One country of the phone card's code picker: dialling code (a) and country name (b). */
public class b_2 {
    public String a;
    public String b;

    public b_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
