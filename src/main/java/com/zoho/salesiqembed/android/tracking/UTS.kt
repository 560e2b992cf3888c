package com.zoho.salesiqembed.android.tracking

import work.WorkScheduler

/** Visitor tracking: the work scheduler its background work goes to, once one is handed over. */
class UTS {
    @Volatile
    var workScheduler: WorkScheduler? = null
        private set

    companion object {
        /** Hands the scheduler to the tracker. */
        @JvmStatic
        fun attachScheduler(uts: UTS, scheduler: WorkScheduler) {
            uts.workScheduler = scheduler
        }
    }
}
