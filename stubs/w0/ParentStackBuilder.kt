// Stands in for the core library's TaskStackBuilder under the name the notification code uses
// (the served androidx.core class keeps its intent list and context private): the intents are
// kept here and handed to a real TaskStackBuilder when the PendingIntent is made.
package w0

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder

class ParentStackBuilder(val sourceContext: Context) {
    val intents = ArrayList<Intent?>()

    /** Adds the component's declared parents (not the component) at the end of the stack. */
    fun addParentStack(component: ComponentName): ParentStackBuilder {
        val parents = TaskStackBuilder.create(sourceContext).addParentStack(component)
        for (i in 0 until parents.intentCount) intents.add(parents.editIntentAt(i))
        return this
    }

    fun getPendingIntent(requestCode: Int, flags: Int): PendingIntent? {
        val builder = TaskStackBuilder.create(sourceContext)
        intents.filterNotNull().forEach { builder.addNextIntent(it) }
        return builder.getPendingIntent(requestCode, flags)
    }
}
