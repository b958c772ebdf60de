/*
 * Checks the set-valued preference: twelve ids, 10 through 21, are stored one call at a time under
 * the key ids, and reading them back must give eleven, with 20 gone but 10 and 21 kept.
 */
package gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

public class MyPreferenceManagerTest extends AppTest {

    @Test
    public void arrayValueStoresEachValueAndDropsTheGreatestPastTen() {
        MyPreferenceManager preferences = MyPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 10; i <= 21; i++) preferences.setArrayValue("ids", "" + i);

        Set<String> ids = preferences.getArrayValue("ids");
        assertEquals(11, ids.size());
        assertTrue(ids.contains("10"));
        assertTrue(ids.contains("21"));
        assertFalse(ids.contains("20"));
    }
}
