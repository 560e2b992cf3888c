package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Builds the SDK's dialogs (AppCompat alert dialogs in the chat's theme). */
object GdprDialogBuilder {
    @JvmStatic
    fun create(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    @JvmStatic
    fun newBuilder(context: Context): DialogBuilder = DialogBuilder(context)
}
