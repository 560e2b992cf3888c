/*
 * Each invoke builds a new DepartmentAdapter whose callback is a CallbackAdapter bound to the
 * dialog with mode 2.
 */
package app.dialog

import callbacks.CallbackAdapter
import kotlin.jvm.internal.Lambda
import livechat.widgets.DepartmentAdapter

class ProviderLambda(val dialog: AppDialogFragment) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val adapter = DepartmentAdapter()
        adapter.callback = CallbackAdapter(dialog, 2)
        return adapter
    }
}
