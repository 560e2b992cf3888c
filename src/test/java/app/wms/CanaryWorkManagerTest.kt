package app.wms

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import app.task2.SdkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The WorkManager check before the live connection's background work: an app with its own
 * WorkerFactory gets a canary worker, and the canary observer answers from the worker's outcome.
 */
@RunWith(RobolectricTestRunner::class)
class CanaryWorkManagerTest {
    /** A factory that makes the SDK's workers (null: WorkManager's own creation). */
    private class PassingFactory : WorkerFactory() {
        override fun createWorker(context: Context, className: String, parameters: WorkerParameters): ListenableWorker? = null
    }

    /** A factory that answers every class name with a worker of its own, which fails. */
    private class MisconfiguredFactory : WorkerFactory() {
        override fun createWorker(context: Context, className: String, parameters: WorkerParameters): ListenableWorker =
            object : Worker(context, parameters) {
                override fun doWork(): Result = Result.failure()
            }
    }

    private fun check(factory: WorkerFactory): Pair<List<WorkManager>, Int> {
        WorkManager.initialize(
            RuntimeEnvironment.getApplication(),
            Configuration.Builder().setWorkerFactory(factory).build()
        )
        val ready = ArrayList<WorkManager>()
        var failures = 0
        SdkUtils.initWorkManager("WMS", null, { ready.add(it) }, { failures++ })
        val end = System.currentTimeMillis() + 10_000
        while (ready.isEmpty() && failures == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return ready to failures
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aFactoryThatRunsTheCanaryMakesWorkManagerReady() {
        val (ready, failures) = check(PassingFactory())
        assertSame(WorkManagerImpl.getInstance(), ready.single())
        assertEquals(0, failures)
    }

    @Test
    fun aFactoryThatBreaksTheCanaryIsAFailure() {
        val (ready, failures) = check(MisconfiguredFactory())
        assertEquals(emptyList<WorkManager>(), ready)
        assertEquals(1, failures)
    }
}
