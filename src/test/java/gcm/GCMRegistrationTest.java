/*
 * Tests that REGISTER_GCM_SERVICE posts the registration id to the server just once. The outcome
 * is recorded in the "gcm" preference: 1 after the server accepts, and 0 after a failed post, even
 * when it was 2 before.
 */
package gcm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

public class GCMRegistrationTest extends AppTest {

    @Test
    public void postsTheRegistrationIdOnceAndRemembersTheServersYes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);

        new GCMRegistration(activity).REGISTER_GCM_SERVICE();

        idleUntil(() -> GCMRegistration.getPref("gcm", activity) == 1);
        assertEquals(1, server.registeredDevices.size());
        assertEquals(PreferenceManager.getDefaultSharedPreferences(activity).getString("registration_id", null),
                server.registeredDevices.get(0));

        // A second registration is given time to run (a sleep, then one idle pass) and must not
        // post again, so the count stays 1.
        new GCMRegistration(activity).REGISTER_GCM_SERVICE();
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(1, server.registeredDevices.size());
    }

    @Test
    public void aFailedPostLeavesZero() throws Exception {
        stopServerNow();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Preset to 2 so that reaching 0 shows the failure path wrote the value.
        GCMRegistration.putPref("gcm", 2, activity);

        new GCMRegistration(activity).REGISTER_GCM_SERVICE();

        idleUntil(() -> GCMRegistration.getPref("gcm", activity) == 0);
    }
}
