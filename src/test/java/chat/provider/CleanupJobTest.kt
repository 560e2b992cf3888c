/*
 * Checks that running CleanupJob makes ExtrasSerializer.getClient build a new client: the same
 * instance comes back on repeated calls until the job has run on the IO dispatcher and finished.
 */
package chat.provider

import app.network.ExtrasSerializer
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import dispatchers.AppDispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CleanupJobTest {

    @Test
    fun cleanupDropsTheCachedRestClient() = runBlocking {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        val server = ChatServer().start().pointSdkHere()
        try {
            val client = ExtrasSerializer.getClient()
            assertSame(client, ExtrasSerializer.getClient())

            // join() waits until the returned job has finished, so the identity check below sees
            // the cleanup's effect.
            gf.v_2.n(AppDispatchers.io, null, null, CleanupJob(2, null), 3).join()

            assertNotSame(client, ExtrasSerializer.getClient())
        } finally {
            // Runs even when an assertion fails, so the server and static fields never carry over.
            server.stop()
            MobilistenInitProvider.application = null
            MobilistenInitProvider.a_4 = null
        }
    }
}
