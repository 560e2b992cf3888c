package com.zoho.livechat.android.models;

/** One option of the attachment picker: its label and its icon's drawable id. */
public class AttachmentOption {
    public String label;
    public int iconResId;

    public AttachmentOption(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }
}
