package com.zoho.livechat.android.modules.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import device.DeviceInfo

/** The SDK's text view: text in the chat's regular font. */
open class MobilistenTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        typeface = DeviceInfo.getFonts().regular
    }
}
