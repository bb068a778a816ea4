/*
 * Checks the typed preference wrappers over a SharedPreferences-backed storage under Robolectric.
 * A value written through one storage reads back through a second storage on the same preferences
 * file, clear() brings back the constructor's default, and toggle() flips a boolean. Every test
 * gets its preferences from prefs(), so all of the storages share one file by name.
 */
package com.fenvetro.dxmarket.client.settings.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStorageTest {

    /**
     * Looks the file up by the same name on each call, so storages built from separate calls still
     * share one file.
     */
    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("!DXprefs!", Context.MODE_PRIVATE);
    }

    @Test
    public void valuesWrittenAreReadBackThroughAnotherStorageOnTheSameFile() {
        PreferenceStorage writer = new SharedPreferencesStorage(prefs());
        new StringPreference(writer, ".key_last_login").set("demo");
        new IntPreference(writer, ".key_selected_account_id").set(102);
        new LongPreference(writer, ".key_last_event_timestamp").set(1700000000000L);

        // A fresh storage over the same file: the reads pass only if the writer's values reached
        // the preferences themselves.
        PreferenceStorage reader = new SharedPreferencesStorage(prefs());
        assertEquals("demo", new StringPreference(reader, ".key_last_login").get());
        assertEquals(102, new IntPreference(reader, ".key_selected_account_id").get());
        assertEquals(1700000000000L, new LongPreference(reader, ".key_last_event_timestamp").get());
    }

    @Test
    public void clearMakesTheNextReadFallBackToTheDefault() {
        // The third argument is the default: 7 is read before any set, and again after clear.
        IntPreference language = new IntPreference(new SharedPreferencesStorage(prefs()), ".key_app_language", 7);
        assertEquals(7, language.get());
        language.set(2);
        assertEquals(2, language.get());
        language.clear();
        assertEquals(7, language.get());
    }

    @Test
    public void toggleReturnsTheOldValueAndStoresItsOpposite() {
        BooleanPreference debugMode = new BooleanPreference(new SharedPreferencesStorage(prefs()), ".key_debug_mode");
        // toggle returns the value from before the flip, so the unset flag gives false and then
        // stores true; the second toggle returns that true and stores false.
        assertFalse(debugMode.toggle());
        assertTrue(debugMode.get());
        assertTrue(debugMode.toggle());
        assertFalse(debugMode.get());
    }
}
