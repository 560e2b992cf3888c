/*
 * Shows the departments in a vertical RecyclerView list through an adapter built on first use.
 * onCreateDialog builds an AlertDialog in place of the base dialog but installs the same show
 * listener, so onShown keeps working. A chosen row reaches onSelected first, then the dialog is
 * dismissed.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import livechat.widgets.DepartmentAdapter

/**
 * Lets the visitor pick a department: a row tap (ActionClickListener kind 2) calls
 * onDepartmentSelected with the way to dismiss this dialog.
 */
class DepartmentDialog : AppDialogFragment() {
    var departments: List<Channel.Department> = emptyList()

    var onSelected: ((Channel.Department) -> Unit)? = null

    val adapter: DepartmentAdapter by lazy { ProviderLambda(this).invoke() as DepartmentAdapter }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // The list is copied in once here, so departments must be set before the dialog is
        // created.
        adapter.departments = departments
        list.adapter = adapter
        return AlertDialog.Builder(requireContext()).setView(list).create().apply {
            setOnShowListener(DialogShowListener(this@DepartmentDialog, 0))
        }
    }

    fun onDepartmentSelected(department: Channel.Department, dismiss: () -> Any) {
        // With onSelected unset, the tap still dismisses the dialog.
        onSelected?.invoke(department)
        dismiss.invoke()
    }
}
