package app.tasks

import androidx.lifecycle.LifecycleOwner

/** An activity that hosts SDK work and whose lifecycle that work follows. */
interface ActivityHost : LifecycleOwner
