package com.zoho.wms.common.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The canary the live connection's work setup enqueues: it only runs when the app's WorkManager
 * can create the SDK's workers, and then reports "SUCCESS" under "wms_canary_result".
 */
class WmsCanaryWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result = Result.success(Data.Builder().putString(KEY_RESULT, "SUCCESS").build())

    companion object {
        const val KEY_RESULT = "wms_canary_result"
    }
}
