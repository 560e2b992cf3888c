/*
 * Attaches a PagerScrollingIndicator to a horizontal RecyclerView in a Robolectric activity. It
 * checks that the dot count follows the adapter's item count and the current position follows the
 * page scrolled into view.
 */
package livechat.common

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.commons.PagerScrollingIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pager.PagerAttacher

@RunWith(RobolectricTestRunner::class)
class PagerIndicatorTest {

    /**
     * The item count is a mutable field, so the test can grow it and then report the insertion.
     * Each page is 400 by 100, the size of the list, so one page fills it.
     */
    class Pages(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(400, 100) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = count
    }

    @Test
    fun dotsFollowThePagesAndThePageInView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pages = Pages(3)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = pages
        }
        activity.setContentView(list, ViewGroup.LayoutParams(400, 100))
        val indicator = PagerScrollingIndicator(activity)
        // Runs pending layout so the list has laid out its first page before the indicator is
        // attached.
        shadowOf(Looper.getMainLooper()).idle()

        indicator.attachToPager(list, PagerAttacher())
        assertEquals(3, indicator.dotCount)
        assertEquals(0, indicator.currentPosition)

        // The count is raised before notifyItemInserted, so the adapter already reports 4 items
        // when the indicator hears of the insertion.
        pages.count = 4
        pages.notifyItemInserted(3)
        assertEquals(4, indicator.dotCount)

        list.scrollToPosition(2)
        // Measuring and laying out by hand at 400 by 100 applies the pending scroll and brings
        // page 2 into view before the looper is idled.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, indicator.currentPosition)
    }
}
