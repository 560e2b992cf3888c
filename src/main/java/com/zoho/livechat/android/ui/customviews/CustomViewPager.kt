package com.zoho.livechat.android.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The list activity's tab pager; swiping between tabs can be turned off (while searching). */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var isSwipeEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isSwipeEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = isSwipeEnabled && super.onTouchEvent(ev)
}
