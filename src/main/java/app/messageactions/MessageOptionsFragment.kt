package app.messageactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.FunctionDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * The options of one message (long-press in the chat): a sheet listing the operations that
 * buildOperations chose; the picked one goes to [onOperation].
 */
class MessageOptionsFragment(
    private val onOperation: (MessageOperationData) -> Unit
) : BottomSheetDialogFragment() {
    var currentChat: SalesIQChat? = null
    var message: Message? = null

    /** The form Android uses when it recreates the sheet; a recreated sheet has lost its message and goes away. */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    val adapter: MessageOperationAdapter by lazy { FunctionDispatcher(this, 4).invoke() as MessageOperationAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@MessageOptionsFragment.adapter
        }

    /** Shows the operations; with none to offer, nothing is shown. */
    fun showFastMenu(operations: ArrayList<MessageOperationData>, fragmentManager: FragmentManager, anchorView: View?) {
        if (operations.isEmpty() || isAdded) return
        adapter.items = operations
        show(fragmentManager, TAG)
    }

    /** Takes the sheet away at once. */
    fun dismissNow() {
        parentFragmentManager.beginTransaction().remove(this).commitNow()
    }

    fun onOperationSelected(operation: MessageOperationData) {
        onOperation(operation)
    }

    companion object {
        const val TAG = "MessageOptionsFragment"
    }
}
