/*
 * Checks how TriggerResolver picks a trigger from a TriggersRepository for each TriggerDataSource.
 * It covers a cached response per action type, and per key for custom actions, and a stored click
 * trigger used only while no click response is cached. It also covers error 6 "Trigger not found"
 * when nothing is cached, and an empty success when a custom-action entry exists only under
 * another key.
 */
package triggers

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkState
import support.TimeFormatter
import triggerdata.TriggersRepository
import triggertypes.TriggerActionType

@RunWith(RobolectricTestRunner::class)
class TriggerResolverTest {
    private lateinit var repository: TriggersRepository
    private lateinit var resolver: TriggerResolver

    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Before
    fun setUp() {
        // The application is set and the triggers in TimeFormatter's store are emptied before the
        // repository is built, so each test starts from an empty state.
        SdkState.application = RuntimeEnvironment.getApplication()
        TimeFormatter.getStore().triggers.value = emptyMap()
        repository = TriggersRepository(RuntimeEnvironment.getApplication())
        resolver = TriggerResolver(repository)
    }

    @Test
    fun aCachedResponseResolvesToItsTrigger() {
        repository.cacheResponse(TriggerActionType.Clicked, json("""{"id":"t1","name":"Welcome","message":"Hi!"}"""), null)
        repository.cacheResponse(TriggerActionType.PerformedCustomAction, json("""{"id":"t2","message":"Need help with checkout?"}"""), "checkout")

        val clicked = resolver.getTrigger(TriggerActionType.Clicked, null, TriggerDataSource.Cache)
        val custom = resolver.getTrigger(TriggerActionType.PerformedCustomAction, "checkout", TriggerDataSource.CacheAndPreferences)

        assertEquals("Hi!", clicked.data!!.message)
        assertEquals("t2", custom.data!!.id)
    }

    @Test
    fun theStoredClickTriggerIsUsedOnlyWithoutACachedResponse() {
        repository.storeClickTrigger(json("""{"id":"stored","message":"Back again?"}"""))

        // While no Clicked response is cached, both Preferences and CacheAndPreferences give the
        // stored click trigger.
        assertEquals("stored", resolver.getTrigger(TriggerActionType.Clicked, null, TriggerDataSource.Preferences).data!!.id)
        assertEquals("stored", resolver.getTrigger(TriggerActionType.Clicked, null, TriggerDataSource.CacheAndPreferences).data!!.id)

        repository.cacheResponse(TriggerActionType.Clicked, json("""{"id":"cached"}"""), null)
        // Once a Clicked response is cached, CacheAndPreferences returns it ("cached") instead of
        // the stored trigger.
        assertEquals("cached", resolver.getTrigger(TriggerActionType.Clicked, null, TriggerDataSource.CacheAndPreferences).data!!.id)
    }

    @Test
    fun withoutACacheEntryTheTriggerIsNotFound() {
        val result = resolver.getTrigger(TriggerActionType.PerformedCustomAction, "checkout", TriggerDataSource.Cache)

        assertTrue(!result.isSuccess())
        assertEquals(6, result.error!!.code)
        assertEquals("Trigger not found", result.error!!.message)
    }

    @Test
    fun aCacheEntryWithoutTheKeysResponseIsAnEmptySuccess() {
        repository.cacheResponse(TriggerActionType.PerformedCustomAction, json("""{"id":"t2"}"""), "checkout")

        // The entry is cached under the key checkout but looked up with cart. The test expects
        // success with null data, not the not-found error that an empty cache gives.
        val result = resolver.getTrigger(TriggerActionType.PerformedCustomAction, "cart", TriggerDataSource.Cache)

        assertTrue(result.isSuccess())
        assertNull(result.data)
    }
}
