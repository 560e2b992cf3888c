package com.zoho.livechat.android.models;

/** One option of the attachment picker: its label (a) and its icon's drawable id (b). */
public class e_2 {
    public String a;
    public int b;

    public e_2(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
