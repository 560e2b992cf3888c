package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/** Lays its children out in rows, starting a new row where the next child no longer fits. */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlexboxLayout(context, attrs) {
    init {
        flexWrap = FlexWrap.WRAP
    }
}
