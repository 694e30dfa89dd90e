/*
 * Static helpers for typed values in the app's default SharedPreferences. Every getter returns its
 * default when the key is absent, and every setter writes one key with apply.
 */
package voip.cunit.core.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default Android preferences by key.
 */
public class PrefUtils {

    private static SharedPreferences getPreferences(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static boolean getBooleanPreference(Context c, String key, boolean defaultValue) {
        return getPreferences(c).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context c, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after sees the new value.
        getPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static long getLongPreference(Context c, String key, long defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException rather
        // than return the default.
        return getPreferences(c).getLong(key, defaultValue);
    }

    public static void setLongPreference(Context c, String key, long value) {
        getPreferences(c).edit().putLong(key, value).apply();
    }

    public static int getIntPreference(Context c, String key, int defaultValue) {
        return getPreferences(c).getInt(key, defaultValue);
    }

    public static void setIntPreference(Context c, String key, int value) {
        getPreferences(c).edit().putInt(key, value).apply();
    }

    public static String getStringPreference(Context c, String key, String defaultValue) {
        return getPreferences(c).getString(key, defaultValue);
    }

    public static void setStringPreference(Context c, String key, String value) {
        getPreferences(c).edit().putString(key, value).apply();
    }
}
