/*
 * Writes and reads SDK preferences through PreferenceHelper's static methods, whose put calls
 * return objects finished by execute, save, persist or commit. Each test sets SdkState.application
 * first, so the helper has an application to store under. Three read rules are fixed here: strings
 * and string sets read back as written, the plain boolean getter reports whether the key exists,
 * and a missing long reads as -1.
 */
package app.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import sdk.SdkState;

import preferencekeys.ConfigKeys;
import store.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Before
    public void initialiseSdk() {
        SdkState.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storedValuesReadBackThroughTheSdkPreferences() {
        // execute(true) reports the write's success as true.
        assertTrue(PreferenceHelper.putStringPreference(ConfigKeys.VisitorName, "Ada").execute(true));
        HashSet<String> ids = new HashSet<>();
        ids.add("m1");
        PreferenceHelper.putStringSetPreference(ConfigKeys.OngoingConversationContextRequestedMessages, ids).save(true);

        assertEquals("Ada", PreferenceHelper.getStringPreference(ConfigKeys.VisitorName));
        // The same value sits in the underlying store under the raw key visitor_name.
        assertEquals("Ada", PreferenceStore.getPreferences().getString("visitor_name", null));
        assertEquals(ids, PreferenceHelper.getStringSetPreference(ConfigKeys.OngoingConversationContextRequestedMessages));

        PreferenceHelper.removePreference(ConfigKeys.VisitorName);
        // After removal the getter answers null, not an empty string.
        assertNull(PreferenceHelper.getStringPreference(ConfigKeys.VisitorName));
    }

    @Test
    public void booleanPreferenceTellsWhetherTheKeyExists() {
        ConfigKeys key = ConfigKeys.ShowFeedbackAfterSkip;
        // getBooleanPreference reports presence, so it is false while the key is unset. The
        // OrDefault variant hands back the given default, true.
        assertFalse(PreferenceHelper.getBooleanPreference(key));
        assertTrue(PreferenceHelper.getBooleanPreferenceOrDefault(key, true));

        PreferenceHelper.putBooleanPreference(key, false).persist(true);
        // Storing false makes getBooleanPreference true, since the key now exists. The OrDefault
        // variant now returns the stored false.
        assertTrue(PreferenceHelper.getBooleanPreference(key));
        assertFalse(PreferenceHelper.getBooleanPreferenceOrDefault(key, true));
    }

    @Test
    public void missingLongReadsAsMinusOne() {
        // -1 is the answer for a long that was never stored.
        assertEquals(-1L, PreferenceHelper.getLongPreference(ConfigKeys.KnowledgeBaseRecentlyViewedLimit));
    }
}
