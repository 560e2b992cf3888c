/*
 * Reads and writes the SDK's preferences file by each ConfigKeys string. Reads fall back to the
 * caller's default whenever DeviceConfig has no preferences object. Writes go through a
 * PreferenceBatch built over the same preferences.
 */
package preferences;

import android.content.SharedPreferences;

import builders.PreferenceBatch;
import device.DeviceConfig;
import preferencekeys.ConfigKeys;

/** Typed access to the SDK's preferences file by ConfigKeys. */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static PreferenceBatch edit() {
        return new PreferenceBatch(DeviceConfig.getPreferences());
    }

    /**
     * Starts a fresh batch on each call; further puts chained on the returned batch join the same
     * one.
     */
    public static PreferenceBatch put(ConfigKeys key, Object value) {
        return edit().put(key, value);
    }

    public static String getString(ConfigKeys key, String defaultValue) {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? defaultValue : preferences.getString(key.key, defaultValue);
    }

    public static int getInt(ConfigKeys key, int defaultValue) {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? defaultValue : preferences.getInt(key.key, defaultValue);
    }
}
