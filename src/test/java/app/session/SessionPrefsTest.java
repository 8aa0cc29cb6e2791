/*
 * Robolectric test that writes a string through the session store and a boolean through the
 * preferences store. It then checks that each value landed in its own SharedPreferences file and
 * is absent from the other.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session store and the default preferences store, each in its own file.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionPrefsTest {

    @Test
    public void eachStoreReadsAndWritesItsOwnFile() {
        Application app = RuntimeEnvironment.getApplication();
        SessionPrefs.getSession().putString("prefer_book_ids", "a,b");
        SessionPrefs.getPreferences().putBoolean("popup_shown", true);

        // Reads the raw file by name, to show the session store writes to zssq_session and not
        // only to itself.
        assertEquals("a,b", app.getSharedPreferences("zssq_session", 0).getString("prefer_book_ids", null));
        assertEquals("a,b", SessionPrefs.getSession().getString("prefer_book_ids"));
        // Each store misses the other's key, which shows the two do not share a file.
        assertEquals("", SessionPrefs.getPreferences().getString("prefer_book_ids"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("popup_shown", false));
        assertFalse(SessionPrefs.getSession().getBoolean("popup_shown", false));
    }
}
