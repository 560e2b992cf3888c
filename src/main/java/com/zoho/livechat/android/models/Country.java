package com.zoho.livechat.android.models;

/** One country of the phone card's code picker: its dialling code and its name. */
public class Country {
    public String dialCode;
    public String name;

    public Country(String dialCode, String name) {
        this.dialCode = dialCode;
        this.name = name;
    }
}
