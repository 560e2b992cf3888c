package pager

import androidx.viewpager.widget.ViewPager

/**
 * Stands in for ViewPager.OnPageChangeListener under the name its callers use; their
 * onPageScrolled takes (offset, offsetPixels), so the real three-argument call hands on to it.
 */
interface PageChangeListener : ViewPager.OnPageChangeListener {
    fun onPageScrolled(offset: Float, offsetPixels: Int)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        onPageScrolled(positionOffset, positionOffsetPixels)
}
