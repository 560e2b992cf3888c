/*
 * Writes a string, a flag, a long and a double through KeyValueRepository's job-returning methods,
 * joining each job before the next, then reads them all back.
 */
package storage

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueRepositoryTest {

    @Test
    fun jobsWriteTheirValuesToTheDataStore() = runBlocking {
        val repository = KeyValueRepository(RuntimeEnvironment.getApplication())
        repository.save("greeting", "hello").join()
        // After this job is joined, the key is expected to hold the second argument: greeting
        // reads "replaced", not "hello".
        repository.delete("greeting", "replaced").join()
        repository.putFlag("seen", true).join()
        repository.putLong("count", 7L).join()
        repository.putDouble("ratio", 0.5).join()

        assertEquals("replaced", repository.getString("greeting"))
        assertEquals(true, repository.getFlag("seen"))
        assertEquals(7L, repository.getLong("count"))
        assertEquals(0.5, repository.getDouble("ratio")!!, 0.0)
    }
}
