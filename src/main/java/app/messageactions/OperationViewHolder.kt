package app.messageactions

import androidx.recyclerview.widget.RecyclerView
import app.task.OperationItemBinding

/** One row of the message options menu; a tap hands the row's operation to the fragment. */
class OperationViewHolder(
    adapter: MessageOperationAdapter,
    val binding: OperationItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(ActionClickListener(adapter.fragment, adapter, this, 0))
    }
}
