package com.zoho.livechat.android.modules.messages.ui.adapters

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.zoho.livechat.android.models.ChatImage
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

/** The image viewer's pages: one full-screen image each, which the visitor can zoom. */
class ImageViewerAdapter : PagerAdapter() {
    var messages: List<ChatImage> = emptyList()

    /** The pager's own observer, which PagerAdapter keeps private; notifyDataSetChanged tells it first. */
    val viewPagerObserver: DataSetObserver?
        get() = privateField("mViewPagerObserver") as DataSetObserver?

    /** The observers registered with registerDataSetObserver. */
    val observable: DataSetObservable
        get() = privateField("mObservable") as DataSetObservable

    private fun privateField(name: String): Any? =
        PagerAdapter::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    override fun getCount(): Int = messages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = messages[position]
        val page = ZoomableImageView(container.context)
        page.contentDescription = image.fileName
        Glide.with(page).load(image.file).into(page)
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    // A new list may move images, so every page is rebuilt.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
