/*
 * Shows the department dialog with two departments and finds its RecyclerView by walking the
 * dialog window's view tree. It lays the list out by hand so that rows exist, then taps the second
 * row. The tap must report that department through onSelected and remove the dialog.
 */
package app.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tap on a department row of the department dialog picks that department and closes the dialog. */
@RunWith(RobolectricTestRunner::class)
class DepartmentDialogTest {
    @Test
    fun tappingADepartmentPicksItAndDismissesTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = DepartmentDialog()
        dialog.departments = listOf(
            Channel.Department("d1", "Sales", "Sales", true, false, 0L, 0L),
            Channel.Department("d2", "Support &amp; billing", "Support", false, false, 0L, 0L)
        )
        val picked = ArrayList<String?>()
        dialog.onSelected = { picked.add(it.id) }
        dialog.show(activity.supportFragmentManager, "department")
        // The dialog and its list only exist once the looper has run past show().
        shadowOf(Looper.getMainLooper()).idle()
        val list = findList(dialog.requireDialog().window!!.decorView)!!
        // An explicit measure and layout makes the adapter bind rows, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)

        val row = list.findViewHolderForAdapterPosition(1)!!
        // The department name with the &amp; entity is shown decoded, as &.
        assertEquals("Support & billing", (row.itemView.findViewById<android.widget.TextView>(com.simpfy.R.id.siq_category_title)).text.toString())
        row.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("d2"), picked)
        assertFalse(dialog.isAdded)
    }

    /**
     * A depth-first search that returns the first RecyclerView it meets, or null if the tree has
     * none.
     */
    private fun findList(view: android.view.View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
