package com.zoho.livechat.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The image viewer's pager: one page per image of the chat. */
class ImagePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
