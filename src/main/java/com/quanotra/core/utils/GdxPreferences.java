/*
 * Wraps the libGDX preferences file named "Preferences" for string and long values. Each put
 * flushes at once so the value is persisted. Getters return the default when the key is absent.
 * Gdx.app must already exist before the constructor runs.
 */
package com.quanotra.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GdxPreferences {

    Preferences prefs;

    public GdxPreferences() {
        prefs = Gdx.app.getPreferences("Preferences");
    }

    public void putString(String prefName, String value){
        prefs.putString(prefName, value);
        prefs.flush();
    }

    public String getString(String prefName, String defaultValue){
        return prefs.getString(prefName, defaultValue);
    }

    public void putLong(String prefName, long value){
        prefs.putLong(prefName, value);
        prefs.flush();
    }

    /**
     * The primitive read from prefs is boxed into a Long on return.
     */
    public Long getLong(String prefName, long defaultValue){
        return prefs.getLong(prefName, defaultValue);
    }
}
